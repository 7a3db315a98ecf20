/*
 * Wraps one private SharedPreferences file holding the widget's verse type and refresh choice, the
 * verse the widget last launched, the drawer page to restore, and five share options. Setters
 * write through apply(); getters supply a default when a key was never written. The share options
 * are addressed by index, matching the Share_Options labels that VerseEditor.openEditor lists.
 */
package com.melvitix.theholybible.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /** The share options in the order of the Share_Options labels, and their defaults. */
    private static final String[] SHARE_OPTIONS = {"showQuotes", "showReference", "showAppName", "alternateFont",
            "showVerseNumbers"};
    /**
     * Kept parallel to SHARE_OPTIONS; an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final boolean[] SHARE_DEFAULTS = {true, true, true, false, true};

    /**
     * Every accessor reads the same file, named "preferences".
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, but the new value is visible to getters at once.
     */
    private static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getLaunchVerseId(Context context) {
        // 0 means no launch verse, which sends Fragment_Home to a random verse.
        return get(context).getInt("launchVerseId", 0);
    }

    public static void setLaunchVerseId(Context context, int verseId) {
        putInt(context, "launchVerseId", verseId);
    }

    public static int getWidgetType(Context context) {
        // Defaults to 0, the type that getVerseSelection maps to every verse.
        return get(context).getInt("widgetType", 0);
    }

    public static void setWidgetType(Context context, int type) {
        putInt(context, "widgetType", type);
    }

    /** 0 to 4: every 1, 4, 8, 12 or 24 hours. */
    public static int getWidgetRefresh(Context context) {
        // Fragment_Settings stores its radio button id minus one here.
        return get(context).getInt("widgetRefresh", 0);
    }

    public static void setWidgetRefresh(Context context, int refresh) {
        putInt(context, "widgetRefresh", refresh);
    }

    /** The drawer page to open at the next start, 0 for none. */
    public static int getLastPage(Context context) {
        return get(context).getInt("lastPage", 0);
    }

    public static void setLastPage(Context context, int page) {
        putInt(context, "lastPage", page);
    }

    public static boolean getShareOption(Context context, int option) {
        // An option never written returns its default; option 3, for example, gives false.
        return get(context).getBoolean(SHARE_OPTIONS[option], SHARE_DEFAULTS[option]);
    }

    public static void setShareOption(Context context, int option, boolean value) {
        get(context).edit().putBoolean(SHARE_OPTIONS[option], value).apply();
    }

    public static boolean showQuotes(Context context) {
        // The indices in these wrappers must follow the order of SHARE_OPTIONS.
        return getShareOption(context, 0);
    }

    public static boolean showReference(Context context) {
        return getShareOption(context, 1);
    }

    public static boolean showAppName(Context context) {
        return getShareOption(context, 2);
    }

    public static boolean useAlternateFont(Context context) {
        return getShareOption(context, 3);
    }

    public static boolean showVerseNumbers(Context context) {
        return getShareOption(context, 4);
    }
}
