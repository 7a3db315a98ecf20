/*
 * Returns the display's density scale, which converts dp values to pixels.
 */
package utils.display;

import android.content.Context;

public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
