/*
 * Reports whether the Bible database file is current, outdated or missing by comparing the version
 * stored in the file with the version the app bundles.
 */
package com.melvitix.theholybible;

import android.app.Application;

import com.melvitix.theholybible.helpers.BibleDatabase;

public class Aplication_Bible extends Application {

    /**
     * 0 when the Bible database is current, 1 when it is there but older than the data the app
     * ships, 2 when it is not installed. Read afresh at each call.
     */
    public int getDatabaseState() {
        // The file is checked before opening because open() asks only for read-write access
        // without the create flag, so opening a missing file would fail.
        BibleDatabase db = new BibleDatabase(this);
        if (!db.exists())
            return 2;

        db.open();
        int version = db.getVersion();
        db.close();
        // For example, a stored version of 0 against VERSION 1 gives 1.
        return version < BibleDatabase.VERSION ? 1 : 0;
    }
}
