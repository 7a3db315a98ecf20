/*
 * A separate SQLite file, created by SQLiteOpenHelper, holding two one-column tables of verse ids.
 * open() must come before any other call. Ids are read out as cursors, added from any cursor whose
 * first column is a verse id, or cleared. insertVerseIds is shared with BibleDatabase, so both
 * files copy ids the same way.
 */
package com.melvitix.theholybible.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the highlights and bookmarks, as verse ids, while the Bible database is replaced.
 */
public class LegacyDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public LegacyDatabase(Context context) {
        // The helper's version 1 means onCreate runs only when legacy.db is first created.
        super(context, "legacy.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE highlights (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Sets the connection that every other method uses; it stays null until this runs.
        database = getWritableDatabase();
    }

    public Cursor getHighlights() {
        // Returns every stored id, in no guaranteed order.
        return database.query("highlights", new String[]{"_id"}, null, null, null, null, null);
    }

    public Cursor getBookmarks() {
        return database.query("bookmarks", new String[]{"_id"}, null, null, null, null, null);
    }

    public void insertHighlights(Cursor cursor) {
        insertVerseIds(database, "highlights", cursor);
    }

    public void insertBookmarks(Cursor cursor) {
        insertVerseIds(database, "bookmarks", cursor);
    }

    public void clearHighlights() {
        // A null where clause deletes every row.
        database.delete("highlights", null, null);
    }

    public void clearBookmarks() {
        database.delete("bookmarks", null, null);
    }

    /** Adds the verse id in the cursor's first column of each row to the table, then closes the cursor. */
    static void insertVerseIds(SQLiteDatabase database, String table, Cursor cursor) {
        // The loop reads from the cursor's current position, so a fresh cursor yields all its
        // rows. _id is the primary key and conflicts are ignored, so ids 5, 5 and 7 store two
        // rows.
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("_id", cursor.getLong(0));
            database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // The cursor is closed here, so callers must not read it afterwards.
        cursor.close();
    }
}
