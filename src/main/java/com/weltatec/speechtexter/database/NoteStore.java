/*
 * Keeps saved notes in one SQLite table keyed by title, with the content and a date string beside
 * it. Reads list notes in rowid order, oldest first. insertNote adds a row, updateNote rewrites
 * the row that has the same title, and deleteText removes a row by title. The schema is at version
 * 1, and onUpgrade does nothing.
 */
package com.weltatec.speechtexter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltatec.speechtexter.model.SavedText;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the saved notes; a note's title is its key.
 */
public class NoteStore extends SQLiteOpenHelper {

    public NoteStore(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With title as primary key, inserting a second note under an existing title is rejected,
        // and insert returns -1.
        db.execSQL("CREATE TABLE notes (title TEXT PRIMARY KEY, content TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // All notes, oldest first
    public List<SavedText> getAllNotes() {
        List<SavedText> notes = new ArrayList<>();
        // Columns are read as content, title, date, which is the argument order of the SavedText
        // constructor.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT content, title, date FROM notes ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            notes.add(new SavedText(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return notes;
    }

    public void insertNote(SavedText note) {
        getWritableDatabase().insert("notes", null, toValues(note));
    }

    // The note with this title gets the new content and date
    public void updateNote(SavedText note) {
        // The row is matched by the note's own title, so this cannot rename a note; a title that
        // has no row changes nothing.
        getWritableDatabase().update("notes", toValues(note), "title = ?", new String[]{note.getTitle()});
    }

    public void deleteText(String title) {
        getWritableDatabase().delete("notes", "title = ?", new String[]{title});
    }

    private ContentValues toValues(SavedText note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("content", note.getContent());
        values.put("date", note.getDate());
        return values;
    }
}
