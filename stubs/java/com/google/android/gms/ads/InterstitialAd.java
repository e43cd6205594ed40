package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Stand-in for the Google Mobile Ads interstitial, with no ad network: without an active network a
 * load fails with code 2 (network error), otherwise the ad counts as loaded. Showing a loaded ad
 * draws nothing and closes it at once.
 */
public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignored here; the real class requires the ad unit id before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is known at once here; the real load is asynchronous.
        loaded = cm.getActiveNetworkInfo() != null;
        if (!loaded && listener != null) {
            listener.onAdFailedToLoad(2);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
