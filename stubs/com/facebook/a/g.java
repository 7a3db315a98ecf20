package com.facebook.a;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's app events logger (obfuscated as g). Analytics are not rebuilt.
 */
public class g {

    /** Activates the app. */
    public static void a(Context context) {
    }
}
