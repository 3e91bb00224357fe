// Stand-in for the Google Mobile Ads SDK (not served here): the banner's callbacks; b() is the ad-loaded one.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToLoad(int code) {
    }
}
