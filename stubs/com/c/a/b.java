package com.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for a rate-this-app prompt library (obfuscated as b): it counts launches and, once enough
 * are counted, asks for a rating until the user rates or declines for good.
 */
public class b {

    /** Launches counted before the prompt shows. */
    public static final int LAUNCHES_UNTIL_PROMPT = 5;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
    }

    /** Counts this launch. */
    public static void a(Context context) {
        SharedPreferences preferences = preferences(context);
        preferences.edit().putInt("launches", preferences.getInt("launches", 0) + 1).apply();
    }

    /** Shows the rate dialog with the theme once enough launches are counted. */
    public static void a(final Context context, int theme) {
        final SharedPreferences preferences = preferences(context);
        if (preferences.getBoolean("done", false) || preferences.getInt("launches", 0) < LAUNCHES_UNTIL_PROMPT)
            return;
        new AlertDialog.Builder(context, theme)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    preferences.edit().putBoolean("done", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton("Later", (dialog, which) -> preferences.edit().putInt("launches", 0).apply())
                .setNegativeButton("Never", (dialog, which) -> preferences.edit().putBoolean("done", true).apply())
                .show();
    }
}
