/*
 * Keeps the dictionary's pairs of spoken text and replacement in one SQLite table, with the spoken
 * text as primary key. Reads list rows in rowid order. Each write goes through the helper's
 * writable database. The schema is at version 1, and onUpgrade does nothing.
 */
package com.weltatec.speechtexter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltatec.speechtexter.model.DictionaryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the dictionary's spoken replacements; an entry's spoken text is its key.
 */
public class DictionaryStore extends SQLiteOpenHelper {

    public DictionaryStore(Context context) {
        super(context, "dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because spoken is the primary key, inserting a spoken text that already exists is
        // rejected; SQLiteDatabase.insert returns -1 instead of throwing.
        db.execSQL("CREATE TABLE dictionary (spoken TEXT PRIMARY KEY, replacement TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // All entries, oldest first
    public List<DictionaryEntry> getAllEntries() {
        List<DictionaryEntry> entries = new ArrayList<>();
        // Ordering by rowid gives insertion order, so new pairs come last and an updated row keeps
        // its place.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT spoken, replacement FROM dictionary ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            entries.add(new DictionaryEntry(cursor.getString(0), cursor.getString(1)));
        }
        // The loop stops when moveToNext returns false, so an empty table gives an empty list.
        cursor.close();
        return entries;
    }

    public void addEntry(DictionaryEntry entry) {
        getWritableDatabase().insert("dictionary", null, toValues(entry.getSpokenText(), entry.getReplacement()));
    }

    public void deleteEntry(String spokenText) {
        // Since spoken is the key, this removes at most one row, and an unknown text removes
        // nothing.
        getWritableDatabase().delete("dictionary", "spoken = ?", new String[]{spokenText});
    }

    // The entry whose spoken text is original gets the new pair; another entry with that text goes
    public void updateEntry(String original, String spokenText, String replacement) {
        // UPDATE OR REPLACE: if spokenText already belongs to another row, that row is deleted and
        // the edited row keeps its rowid. Example: editing "Exclamation point" to "Question mark"
        // in [Exclamation point, Period, Question mark] leaves [Question mark, Period].
        getWritableDatabase().updateWithOnConflict("dictionary", toValues(spokenText, replacement), "spoken = ?",
                new String[]{original}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ContentValues toValues(String spokenText, String replacement) {
        ContentValues values = new ContentValues();
        values.put("spoken", spokenText);
        values.put("replacement", replacement);
        return values;
    }
}
