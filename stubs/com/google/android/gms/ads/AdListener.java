// Stand-in for the Google Mobile Ads SDK (not served here): the banner's callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code) {
    }
}
