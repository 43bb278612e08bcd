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
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id only grows, so ordering by it puts the newest row first
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, "
                        + "iframe TEXT, poster TEXT, voice TEXT, isSerial TEXT, year TEXT, rating TEXT, "
                        + "nameBase TEXT, runtime TEXT)");
            }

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
        values.put("id", history.realmGet$id());
        values.put("name", history.realmGet$name());
        values.put("iframe", history.realmGet$iframe());
        values.put("poster", history.realmGet$poster());
        values.put("voice", history.realmGet$voice());
        values.put("isSerial", history.realmGet$isSerial());
        values.put("year", history.realmGet$year());
        values.put("rating", history.realmGet$rating());
        values.put("nameBase", history.realmGet$nameBase());
        values.put("runtime", history.realmGet$runtime());
        db.beginTransaction();
        try {
            db.delete(TABLE, "id = ?", new String[]{history.realmGet$id()});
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
        Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            HistoryRealm history = new HistoryRealm();
            history.realmSet$id(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            history.realmSet$name(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            history.realmSet$iframe(cursor.getString(cursor.getColumnIndexOrThrow("iframe")));
            history.realmSet$poster(cursor.getString(cursor.getColumnIndexOrThrow("poster")));
            history.realmSet$voice(cursor.getString(cursor.getColumnIndexOrThrow("voice")));
            history.realmSet$isSerial(cursor.getString(cursor.getColumnIndexOrThrow("isSerial")));
            history.realmSet$year(cursor.getString(cursor.getColumnIndexOrThrow("year")));
            history.realmSet$rating(cursor.getString(cursor.getColumnIndexOrThrow("rating")));
            history.realmSet$nameBase(cursor.getString(cursor.getColumnIndexOrThrow("nameBase")));
            history.realmSet$runtime(cursor.getString(cursor.getColumnIndexOrThrow("runtime")));
            list.add(history);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteHistoryVideo(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, "id = ?", new String[]{id});
        db.close();
    }

    public void cleanHistory() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE, null, null);
        db.close();
    }
}
