/*
 * Gives Fragment_Verses one row per chapter with verse 0, so each row shows only book and chapter.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;

import com.melvitix.theholybible.helpers.BibleDatabase;

/** The chapters of every book in the database. */
public class Fragment_Books extends Fragment_Verses {

    @Override
    protected Cursor query(BibleDatabase db) {
        return db.getChapters();
    }
}
