/*
 * Base for the drawer pages that list rows from BibleDatabase. Each subclass supplies only the
 * query. onCreateView opens the database, runs the query, forces the rows into memory and closes
 * the database, then shows the rows in a ListView. Tapping a row starts Activity_Share with the
 * row's book, chapter and verse. The cursor stays open for the life of the view and is closed in
 * onDestroyView.
 */
package com.melvitix.theholybible.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvitix.theholybible.activities.Activity_Share;
import com.melvitix.theholybible.helpers.BibleDatabase;

/**
 * A drawer page that lists verses, or chapters as verse 0; a tap opens the share screen on the row.
 */
public abstract class Fragment_Verses extends Fragment {

    /** The rows, with the columns _id, name, book, chapter, verse, text in that order. */
    protected abstract Cursor query(BibleDatabase db);

    /**
     * Shared by the adapter, the click listener and onDestroyView; it is set in onCreateView.
     */
    private Cursor cursor;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BibleDatabase db = new BibleDatabase(getActivity());
        db.open();
        // The subclass's cursor must follow the column order documented on query, since rows are
        // read by index.
        cursor = query(db);
        // Counting fills the cursor's window, which stays readable once the database is closed.
        cursor.getCount();
        db.close();

        ListView list = new ListView(getActivity());
        list.setAdapter(new CursorAdapter(getActivity(), cursor, 0) {
            @Override
            public View newView(Context context, Cursor row, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, which the cast in bindView relies on.
                return inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor row) {
                // A row with verse 0 shows only book name and chapter. Otherwise, book name
                // "Name", chapter 3, verse 16 reads "Name 3:16  " followed by the text.
                String place = row.getString(1) + " " + row.getInt(3);
                ((TextView) view).setText(row.getInt(4) == 0 ? place
                        : place + ":" + row.getInt(4) + "  " + row.getString(5));
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter moves the shared cursor while binding, so it is moved back to the tapped
            // row before reading. Chapter rows pass verse 0.
            cursor.moveToPosition(position);
            startActivity(new Intent(getActivity(), Activity_Share.class)
                    .putExtra("verseBook", cursor.getInt(2))
                    .putExtra("verseChapter", cursor.getInt(3))
                    .putExtra("verseNumber", cursor.getInt(4)));
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        // The rows stay open for the list until its view goes.
        cursor.close();
        // Closing before the superclass call ends the rows together with the list that shows them.
        super.onDestroyView();
    }
}
