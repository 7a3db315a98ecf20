/*
 * Shows a splash layout, and on each resume runs a startup step chosen by the application's
 * database state before opening Activity_Main. State 1 copies highlights and bookmarks from
 * BibleDatabase into LegacyDatabase, deletes App_Database, then runs the step again. State 0
 * copies legacy data back into BibleDatabase, clears the legacy tables and schedules the launch
 * 1500 ms later. State 2 calls VerseEditor.start instead. onPause removes the pending launch, and
 * the next resume schedules it again.
 */
package com.melvitix.theholybible.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.melvitix.theholybible.Aplication_Bible;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.helpers.BibleDatabase;
import com.melvitix.theholybible.helpers.LegacyDatabase;
import com.melvitix.theholybible.helpers.Preferences;
import com.melvitix.theholybible.helpers.VerseEditor;

public class Activity_Splash extends AppCompatActivity {

    /**
     * Shared by runStartupStep, which posts the launch, and onPause, which removes it.
     */
    private Handler handler = new Handler();

    /**
     * Records the verse to open at launch and starts Activity_Main, then finishes the splash with
     * a fade transition.
     */
    private Runnable launchRunnable = new Runnable() {
        public void run() {

            Intent intent = new Intent(Activity_Splash.this, Activity_Main.class);
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // getInt returns 0 when the key is absent, which is the same value the branch
                // without extras stores.
                int verseId = extras.getInt("verseId");
                Preferences.setLaunchVerseId(Activity_Splash.this, verseId);

                // makeRestartActivityTask builds an intent that clears the task and starts
                // Activity_Main as its root.
                Intent restartIntent = Intent.makeRestartActivityTask(intent.getComponent());
                startActivity(restartIntent);
            } else {
                Preferences.setLaunchVerseId(Activity_Splash.this, 0);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };

    private void runStartupStep() {
        // Attempt to delete the old database
        deleteDatabase(getString(R.string.App_OldDatabase));

        // Requires the application object to be an Aplication_Bible, or this cast fails.
        int appState = ((Aplication_Bible) getApplicationContext()).getDatabaseState();
        switch (appState) {
            case 0:
                // Copy leftover data, then launch the main screen after a short delay
                migrateDatabaseContents();
                handler = new Handler();
                handler.postDelayed(launchRunnable, 1500);
                break;
            case 1:
                migrateOldDatabase();
                // Runs the switch again with whatever state getDatabaseState reports after the
                // copy.
                runStartupStep();
                break;
            case 2:
                VerseEditor.start(this);
                break;
        }
    }

    private void migrateDatabaseContents() {

        BibleDatabase db = new BibleDatabase(this);
        LegacyDatabase legacyDb = new LegacyDatabase(this);

        legacyDb.open();

        Cursor highlightsCursor = legacyDb.getHighlights();
        Cursor bookmarksCursor = legacyDb.getBookmarks();

        // These two cursors only test whether either legacy table has rows; the insert calls below
        // get fresh cursors from new queries.
        if (bookmarksCursor.moveToFirst() || highlightsCursor.moveToFirst()) {

            db.open();
            db.insertHighlights(legacyDb.getHighlights());
            db.insertBookmarks(legacyDb.getBookmarks());
            db.close();

            Toast.makeText(this, getString(R.string.Toast_Update), Toast.LENGTH_SHORT).show();
        }
        highlightsCursor.close();
        bookmarksCursor.close();

        // The legacy tables are cleared whether or not anything was copied.
        legacyDb.clearHighlights();

        legacyDb.clearBookmarks();

        legacyDb.close();

    }

    private void migrateOldDatabase() {
        BibleDatabase db = new BibleDatabase(this);
        LegacyDatabase legacyDb = new LegacyDatabase(this);

        // If any step throws, both databases are closed and App_Database is not deleted.
        try {

            db.open();
            legacyDb.open();

            legacyDb.insertHighlights(db.getHighlights());
            legacyDb.insertBookmarks(db.getBookmarks());

            db.close();
            legacyDb.close();

            deleteDatabase(getString(R.string.App_Database));

        } catch (Exception e) {
            db.close();
            legacyDb.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
    }

    @Override
    public void onPause() {
        // Removing the callback stops a pending launch from starting Activity_Main after the
        // splash has left the foreground.
        handler.removeCallbacks(launchRunnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        runStartupStep();
    }
}
