/*
 * Gives Fragment_Verses the bookmark rows, ordered by verse id, for it to list and open.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;

import com.melvitix.theholybible.helpers.BibleDatabase;

/** The bookmarked verses. */
public class Fragment_Bookmarks extends Fragment_Verses {

    @Override
    protected Cursor query(BibleDatabase db) {
        return db.getBookmarks();
    }
}
