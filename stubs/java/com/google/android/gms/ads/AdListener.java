package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: its methods do nothing by themselves.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
