package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat (obfuscated as s).
 */
public class s {

    /** Sets the view's elevation. */
    public static void a(View view, float elevation) {
        view.setElevation(elevation);
    }
}
