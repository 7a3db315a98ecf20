package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (obfuscated as k). Analytics are not rebuilt.
 */
public class k {

    /** Initialises the SDK. */
    public static void a(Context context) {
    }
}
