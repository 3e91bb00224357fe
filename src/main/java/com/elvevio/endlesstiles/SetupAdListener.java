/*
 * Ad callbacks for the setup screen: a loaded ad makes the activity's status view visible, while a
 * failed load leaves it unchanged.
 */
package com.elvevio.endlesstiles;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class SetupAdListener extends AdListener {
    final SetupActivity activity;

    SetupAdListener(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void onAdFailedToLoad(int code) {
    }

    @Override
    public void onAdLoaded() {
        activity.statusView.setVisibility(View.VISIBLE);
    }

}
