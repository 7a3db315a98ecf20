package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain interstitial builder (obfuscated as h_2). Ads are not rebuilt: it loads
 * and shows nothing.
 */
public class h_2 {

    /** A builder. */
    public static h_2 a() {
        return new h_2();
    }

    /** Sets the ad id. */
    public h_2 a(a_2 adId) {
        return this;
    }

    /** Preloads. */
    public h_2 a(Context context) {
        return this;
    }

    /** Shows the interstitial: none is there. */
    public boolean b(Context context) {
        return false;
    }
}
