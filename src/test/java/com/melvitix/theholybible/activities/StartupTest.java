/*
 * Checks the start-up path through Launch.splash and Activity_Splash. A first start installs the
 * Bible database, and an older database is upgraded with its bookmarks and highlights carried
 * over. The splash opens the main screen only after its delay, and only while it is still in
 * front. Launch.splash returns the intent that start-up ends in, whose component the tests compare
 * with Activity_Main. Tests that need an installed database call it first.
 */
package com.melvitix.theholybible.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.theholybible.Launch;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.BibleDatabase;
import com.melvitix.theholybible.helpers.LegacyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the row count and closes the cursor, so a cursor passed here cannot be read
     * afterwards. The checks below therefore walk the rows first and count last.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void firstStartInstallsTheBibleAndReachesTheMainScreen() {
        // Each test starts without the database file, so the splash must install it.
        assertFalse(new BibleDatabase(context).exists());

        assertEquals(Activity_Main.class.getName(), Launch.splash(null).getComponent().getClassName());
        BibleDatabase db = new BibleDatabase(context);
        db.open();
        assertEquals(BibleDatabase.VERSION, db.getVersion());
        assertEquals(8, count(db.getVerses(1, 1)));
        db.close();
    }

    @Test
    public void olderDatabaseKeepsItsMarksThroughTheLegacyDatabase() {
        Launch.splash(null);
        // Writes straight into the installed file (flags 0 opens it read-write), adds marks, and
        // lowers the stored version by one, so the next start sees an out-of-date database.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(new BibleDatabase(context).getFile().getPath(), null, 0);
        old.execSQL("INSERT INTO bookmarks VALUES (2), (9)");
        old.execSQL("INSERT INTO highlights VALUES (4)");
        old.setVersion(BibleDatabase.VERSION - 1);
        old.close();

        // The second start must upgrade: Toast_Update is shown, the version is current again,
        // bookmarks 2 and 9 are kept in that order, and highlight 4 is kept.
        assertEquals(Activity_Main.class.getName(), Launch.splash(null).getComponent().getClassName());

        assertEquals(context.getString(R.string.Toast_Update), ShadowToast.getTextOfLatestToast());
        BibleDatabase db = new BibleDatabase(context);
        db.open();
        assertEquals(BibleDatabase.VERSION, db.getVersion());
        Cursor bookmarks = db.getBookmarks();
        assertTrue(bookmarks.moveToFirst());
        assertEquals(2, bookmarks.getInt(0));
        assertTrue(bookmarks.moveToNext());
        assertEquals(9, bookmarks.getInt(0));
        assertEquals(2, count(bookmarks));
        Cursor highlights = db.getHighlights();
        assertTrue(highlights.moveToFirst());
        assertEquals(4, highlights.getInt(0));
        assertEquals(1, count(highlights));
        db.close();
        // The legacy database must hold none of the marks afterwards: its bookmark and highlight
        // counts sum to 0.
        LegacyDatabase legacy = new LegacyDatabase(context);
        legacy.open();
        assertEquals(0, count(legacy.getBookmarks()) + count(legacy.getHighlights()));
        legacy.close();
    }

    @Test
    public void currentDatabaseLaunchesTheMainScreenAfterOneAndAHalfSeconds() {
        Launch.splash(null);
        ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class).setup();
        // The launch is due at 1500 ms: nothing has started at 1400 ms, the main screen starts 100
        // ms later, and the splash is then finishing.
        Launch.idle(1400);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        Launch.idle(100);
        assertEquals(Activity_Main.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void leavingTheSplashWithinTheDelayCancelsTheLaunch() {
        Launch.splash(null);
        ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class).setup();
        Launch.idle(1000);
        // Leaving at 1000 ms and waiting until 2000 ms, past the 1500 ms point, must still start
        // nothing.
        splash.pause().stop();
        Launch.idle(1000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
