/*
 * Drives one launch: the splash is built and drawn, the looper is advanced so it starts
 * Activity_Main, and the main screen is built from that intent. The drawer is then opened through
 * the home item. After each step the decor view is drawn to a bitmap saved as a PNG, and the file
 * name is printed.
 */
package com.melvitix.theholybible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.activities.Activity_Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the splash in Robolectric, lets it hand over to the main screen, opens the menu
 * drawer, and prints each screen and writes its picture under target/. Run by the README's start
 * command; surefire's name patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the splash can be drawn straight away.
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        show(splash, "splash");

        Launch.idle(1500);
        // Activity_Main is built from this intent rather than a fresh one, so it receives the
        // splash's extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, next).setup().get();
        // Picasso loads the menu's header picture on its own threads.
        Thread.sleep(1000);
        // Runs on the main looper what the other threads posted during the sleep.
        Launch.idle(1000);
        show(main, "main");

        // The home item is what opens the drawer, as a tap on the toolbar icon would.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Gives the drawer time to slide fully open before the picture is taken.
        Launch.idle(1000);
        show(main, "main-drawer");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size, so the view must have been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or the FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + ": target/" + name + ".png");
    }
}
