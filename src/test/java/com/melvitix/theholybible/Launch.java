/*
 * Robolectric helpers that reproduce a launch. The splash is built and run, the main looper's
 * clock is advanced past its step, and the intent it started is used to build Activity_Main. Tests
 * thus get the same extras the splash would pass.
 */
package com.melvitix.theholybible;

import android.content.Intent;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does: the splash, then the main screen that it hands over to. */
public class Launch {

    public static void idle(long millis) {
        // Advances the paused main looper's clock and runs any tasks that fall due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The intent that the splash started once its step ran out, or null. */
    public static Intent splash(Intent intent) {
        ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class, intent).setup();
        // 1500 ms is enough for the splash's delayed step to run.
        idle(1500);
        // Returns null if the splash started nothing.
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    public static ActivityController<Activity_Main> main() {
        // The intent from the splash is passed on, so the main screen starts as it would after the
        // splash.
        return Robolectric.buildActivity(Activity_Main.class, splash(null)).setup();
    }
}
