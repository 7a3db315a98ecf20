/*
 * Chooses the single row that the home page lists: a stored launch verse if there is one, or else
 * one random verse.
 */
package com.melvitix.theholybible.fragments;

import android.database.Cursor;

import com.melvitix.theholybible.helpers.BibleDatabase;
import com.melvitix.theholybible.helpers.BibleUtils;
import com.melvitix.theholybible.helpers.Preferences;

/** The verse that the widget opened the app on, or else a verse of the day of the widget's type. */
public class Fragment_Home extends Fragment_Verses {

    @Override
    protected Cursor query(BibleDatabase db) {
        // 0 is the stored default and means no launch verse. Any other id is looked up directly;
        // otherwise the widget type picks the condition, e.g. type 2 gives "verses.book > 39".
        int verseId = Preferences.getLaunchVerseId(getActivity());
        return verseId != 0 ? db.getVerse(verseId) : db.getDailyVerse(BibleUtils.getVerseSelection(getActivity()));
    }
}
