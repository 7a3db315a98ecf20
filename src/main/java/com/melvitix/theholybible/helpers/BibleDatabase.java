/*
 * Wraps the installed SQLite Bible file: locating it, opening and closing one connection, and
 * running fixed queries. Queries return cursors for callers to read and close, except getBookName,
 * which reads and closes its own. The verse queries share the VERSES prefix so that
 * Fragment_Verses can read any of them by index. A caller must call open() before any query and
 * close() when done.
 */
package com.melvitix.theholybible.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvitix.theholybible.R;

import java.io.File;

/**
 * The installed Bible (books and verses) with the user's highlights and bookmarks, in the file named
 * by App_Database. Verse rows carry _id, name, book, chapter, verse, text in that order.
 */
public class BibleDatabase {

    /** The version of the bundled data; an installed database with a lower version is older. */
    public static final int VERSION = 1;

    /**
     * The trailing space lets each query append a WHERE clause directly.
     */
    private static final String VERSES = "SELECT verses._id, books.name, verses.book, verses.chapter, verses.verse, "
            + "verses.text FROM verses JOIN books ON books._id = verses.book ";

    private final Context context;
    /**
     * Null until open() is called; every query method needs it set.
     */
    private SQLiteDatabase database;

    public BibleDatabase(Context context) {
        this.context = context;
    }

    public File getFile() {
        return context.getDatabasePath(context.getString(R.string.App_Database));
    }

    public boolean exists() {
        return getFile().exists();
    }

    /**
     * Opens read-write without creating, so the file must already exist, as installed by
     * VerseEditor.start.
     */
    public void open() {
        database = SQLiteDatabase.openDatabase(getFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        // Safe to call even if open() was never called.
        if (database != null)
            database.close();
    }

    /**
     * This is SQLite's stored user version, which VerseEditor.start sets to VERSION.
     */
    public int getVersion() {
        return database.getVersion();
    }

    /** The verses of a chapter: _id, book, chapter, verse, text. */
    public Cursor getVerses(int book, int chapter) {
        return database.rawQuery("SELECT _id, book, chapter, verse, text FROM verses WHERE book = ? AND chapter = ? "
                + "ORDER BY verse", new String[]{String.valueOf(book), String.valueOf(chapter)});
    }

    /** One random verse among those the selection allows. */
    public Cursor getDailyVerse(String selection) {
        // The selection must be an SQL condition over the joined columns, as getVerseSelection
        // returns. "1" matches every verse. The cursor is empty when nothing matches.
        return database.rawQuery(VERSES + "WHERE " + selection + " ORDER BY RANDOM() LIMIT 1", null);
    }

    public Cursor getVerse(int verseId) {
        return database.rawQuery(VERSES + "WHERE verses._id = ?", new String[]{String.valueOf(verseId)});
    }

    /** The first verse of each chapter, with verse 0 and no text. */
    public Cursor getChapters() {
        // MIN(_id) gives each chapter the id of its first verse. The constant verse 0 and empty
        // text keep the six-column layout, so chapters list like verses.
        return database.rawQuery("SELECT MIN(verses._id) AS _id, books.name, verses.book, verses.chapter, 0 AS verse, "
                + "'' AS text FROM verses JOIN books ON books._id = verses.book GROUP BY verses.book, verses.chapter "
                + "ORDER BY verses.book, verses.chapter", null);
    }

    public String getBookName(int book) {
        Cursor cursor = database.rawQuery("SELECT name FROM books WHERE _id = ?", new String[]{String.valueOf(book)});
        // A book id with no row gives an empty name.
        String name = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return name;
    }

    public Cursor getHighlights() {
        // The highlights table holds only verse ids; this join turns them into full verse rows.
        return database.rawQuery(VERSES + "WHERE verses._id IN (SELECT _id FROM highlights) ORDER BY verses._id", null);
    }

    public Cursor getBookmarks() {
        return database.rawQuery(VERSES + "WHERE verses._id IN (SELECT _id FROM bookmarks) ORDER BY verses._id", null);
    }

    public void insertHighlights(Cursor cursor) {
        // Ids already in the table are skipped, and the cursor is closed afterwards.
        LegacyDatabase.insertVerseIds(database, "highlights", cursor);
    }

    public void insertBookmarks(Cursor cursor) {
        LegacyDatabase.insertVerseIds(database, "bookmarks", cursor);
    }
}
