/*
 * Two actions with no shared state. start builds the Bible database from the bundled bible.sql
 * asset and restarts the activity. openEditor shows a checklist of the share options, which saves
 * each toggle and redraws the picture in Activity_Share. After start, the stored version matches
 * BibleDatabase.VERSION, so Aplication_Bible.getDatabaseState reports the database as current.
 */
package com.melvitix.theholybible.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.theholybible.R;
import com.melvitix.theholybible.activities.Activity_Share;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class VerseEditor {

    /**
     * Installs the Bible database from the bundled script, one statement a line, then recreates the
     * splash so that its startup step runs again.
     */
    public static void start(Activity activity) {
        File file = new BibleDatabase(activity).getFile();
        // The databases directory may not exist yet on a fresh install.
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        // One transaction makes the import all or nothing: if a read or a statement fails, the
        // flag is never set and endTransaction rolls everything back.
        database.beginTransaction();
        try (BufferedReader script = new BufferedReader(new InputStreamReader(activity.getAssets().open("bible.sql"),
                "UTF-8"))) {
            String line;
            while ((line = script.readLine()) != null) {
                // Each line runs as one complete statement, so statements cannot span lines; blank
                // lines and lines starting with "--" are skipped.
                if (!line.trim().isEmpty() && !line.startsWith("--"))
                    database.execSQL(line);
            }
            // Set inside the transaction, so the version commits only together with the data.
            database.setVersion(BibleDatabase.VERSION);
            database.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("The bundled Bible cannot be read", e);
        } finally {
            // Always reached, committing or rolling back, and the connection is closed before
            // recreate.
            database.endTransaction();
            database.close();
        }
        activity.recreate();
    }

    /** Lets the user switch the share options, rebuilding the picture at each change. */
    public static void openEditor(final Activity_Share activity) {
        String[] labels = activity.getResources().getStringArray(R.array.Share_Options);
        // The dialog opens with the stored values; there must be no more labels than the five
        // stored options.
        boolean[] checked = new boolean[labels.length];
        for (int i = 0; i < labels.length; i++)
            checked[i] = Preferences.getShareOption(activity, i);

        new AlertDialog.Builder(activity)
                .setTitle(R.string.Action_Modify)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> {
                    Preferences.setShareOption(activity, which, isChecked);
                    activity.reloadImage();
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
