/*
 * Binds the verse rows of one chapter to plain text rows and keeps them in step with the verse
 * selection held by Activity_Share. A tap toggles that row's flag in the activity's array, has the
 * activity redraw its picture, and rebinds the list so the highlight follows.
 */
package com.melvitix.theholybible.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.melvitix.theholybible.activities.Activity_Share;

/**
 * One row per verse of the chapter: its number and text. A tap flips the verse in the screen's
 * selection and rebuilds its picture; picked rows show the picture's accent colour.
 */
public class VerseCursorAdapter extends CursorAdapter {

    /**
     * Owns the selection array, indexed by cursor position, and the accent colour, so the array
     * needs at least one entry per row.
     */
    private final Activity_Share activity;

    public VerseCursorAdapter(Activity_Share activity, Cursor cursor) {
        super(activity, cursor, 0);
        this.activity = activity;
    }

    public Cursor getVerseCursor() {
        return getCursor();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        TextView row = new TextView(context);
        row.setPadding(32, 16, 32, 16);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The position is captured because the cursor moves on as other rows bind; the listener
        // must not read the cursor. Columns 3 and 4 are verse and text in the getVerses layout.
        final int position = cursor.getPosition();
        ((TextView) view).setText(cursor.getInt(3) + "  " + cursor.getString(4));
        view.setBackgroundColor(activity.getSelectedVerses()[position] ? activity.getAccentColor() : Color.TRANSPARENT);
        view.setOnClickListener(v -> {
            activity.getSelectedVerses()[position] = !activity.getSelectedVerses()[position];
            activity.reloadImage();
            // Rebinding every row repaints the backgrounds from the updated flags.
            notifyDataSetChanged();
        });
    }
}
