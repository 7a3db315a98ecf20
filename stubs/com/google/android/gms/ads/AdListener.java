package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener. Ads are not rebuilt.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
