package com.appbrain;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AppBrain ads helper (obfuscated as c_2). Ads are not rebuilt: there is no offer wall.
 */
public class c_2 {

    /** Hands the view to the offer wall. */
    public void a(Context context, View view) {
    }
}
