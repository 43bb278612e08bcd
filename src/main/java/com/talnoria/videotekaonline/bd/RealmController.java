/*
 * Stores the watch history in one SQLite table through SQLiteOpenHelper, which creates the table
 * on first use. Each of the four data methods opens the database, does one job and closes it
 * again, so nothing stays open between calls. addToHistoryVideo keeps one row per video id and
 * makes that row the newest. getHistoryVideo reads every row back as HistoryRealm objects, newest
 * first. The two delete methods remove either one video or everything.
 */
package com.talnoria.videotekaonline.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch history, kept in the device's SQLite database (one table, one row per video id).
 * Each init returns a new controller over the same database file.
 */
public class RealmController {

    private static final String DB_NAME = "history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    private final SQLiteOpenHelper dbHelper;

    private RealmController(Context context) {
        // Uses the application context, so the helper does not hold a reference to an activity.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            // SQLiteOpenHelper calls this only when the database file does not exist yet, on the
            // first getWritableDatabase or getReadableDatabase.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id only grows, so ordering by it puts the newest row first
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, "
                        + "iframe TEXT, poster TEXT, voice TEXT, isSerial TEXT, year TEXT, rating TEXT, "
                        + "nameBase TEXT, runtime TEXT)");
            }

            // While DB_VERSION stays at 1 this is not called. If the version is raised, this runs
            // and leaves the table layout unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static RealmController init(Context context) {
        return new RealmController(context);
    }

    /**
     * Adds the row as the newest one. An older row with the same video id is removed first.
     */
    public void addToHistoryVideo(HistoryRealm history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", history.getId());
        values.put("name", history.getName());
        values.put("iframe", history.getIframe());
        values.put("poster", history.getPoster());
        values.put("voice", history.getVoice());
        values.put("isSerial", history.getIsSerial());
        values.put("year", history.getYear());
        values.put("rating", history.getRating());
        values.put("nameBase", history.getNameBase());
        values.put("runtime", history.getRuntime());
        // The delete and the insert run in one transaction, so a failure keeps the old row instead
        // of losing it. Example: with rows A (_id 1) and B (_id 2), adding A again deletes _id 1
        // and inserts _id 3, so the list reads A, B.
        db.beginTransaction();
        try {
            db.delete(TABLE, "id = ?", new String[]{history.getId()});
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * All rows, the newest first.
     */
    public List<HistoryRealm> getHistoryVideo() {
        List<HistoryRealm> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // There is no selection, so every row is returned; an empty table gives an empty list.
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            HistoryRealm history = new HistoryRealm();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the result.
            history.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            history.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            history.setIframe(cursor.getString(cursor.getColumnIndexOrThrow("iframe")));
            history.setPoster(cursor.getString(cursor.getColumnIndexOrThrow("poster")));
            history.setVoice(cursor.getString(cursor.getColumnIndexOrThrow("voice")));
            history.setIsSerial(cursor.getString(cursor.getColumnIndexOrThrow("isSerial")));
            history.setYear(cursor.getString(cursor.getColumnIndexOrThrow("year")));
            history.setRating(cursor.getString(cursor.getColumnIndexOrThrow("rating")));
            history.setNameBase(cursor.getString(cursor.getColumnIndexOrThrow("nameBase")));
            history.setRuntime(cursor.getString(cursor.getColumnIndexOrThrow("runtime")));
            list.add(history);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteHistoryVideo(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An unknown id deletes nothing, and this is not reported to the caller.
        db.delete(TABLE, "id = ?", new String[]{id});
        db.close();
    }

    public void cleanHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where clause deletes every row; the table itself stays.
        db.delete(TABLE, null, null);
        db.close();
    }
}
