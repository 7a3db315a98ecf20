package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the AppBrain ads SDK's entry point (obfuscated as d_2). Ads are not rebuilt.
 */
public class d_2 {

    /** Initialises the SDK. */
    public static void a(Context context) {
    }

    /** The ads helper. */
    public static c_2 a() {
        return new c_2();
    }
}
