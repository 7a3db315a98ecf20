package utils.screen;

import android.content.Context;

/**
 * Treats a device as a tablet when its smallest width is at least 600dp, so 599 gives false in
 * either orientation.
 */
public class ScreenUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
