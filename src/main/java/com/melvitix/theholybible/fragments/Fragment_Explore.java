/*
 * Gives Fragment_Verses the highlighted verse rows, ordered by verse id, for it to list.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;

import com.melvitix.theholybible.helpers.BibleDatabase;

/** The highlighted verses. */
public class Fragment_Explore extends Fragment_Verses {

    @Override
    protected Cursor query(BibleDatabase db) {
        return db.getHighlights();
    }
}
