/*
 * Handles interstitial ad events for MainActivity. When an exit was requested, either closing the
 * ad or a failed load finishes the activity and clears the flag; a plain close loads the next ad.
 */
package com.valremex.mfaces;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

        if(MainActivity.exitRequested)
        {
            activity.finish();
            MainActivity.exitRequested = false;
        }
        else {
            activity.loadInterstitialAd();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if(MainActivity.exitRequested)
        {
            activity.finish();
            MainActivity.exitRequested = false;
        }
    }
}
