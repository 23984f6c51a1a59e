/*
 * An SQLite store for push notifications: MyFirebaseMessagingService adds rows,
 * NotificationActivity lists them and marks them seen, and GetNoti counts the unseen ones. Each
 * method opens the database, does one operation and closes it again, so no connection is held
 * between calls. Rows are stamped with the local time as text when stored.
 */
package com.dornenix.gsshostel.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The notifications received on this device, with a seen flag for the home screen's badge.
 */
public class DbHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "notifications.db";
    private static final String TABLE = "notifications";

    public DbHandler(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table with every stored
        // notification before recreating it.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so ordering by id gives insertion order; seen starts at 0, meaning
        // unseen.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " message TEXT, date TEXT, seen INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addNotification(String title, String message) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        // The stamp is 12-hour text in day-month-year order with AM or PM, so this column can't be
        // sorted chronologically; the listing orders by id instead.
        values.put("date", new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date()));
        values.put("seen", 0);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE, null, values);
        db.close();
    }

    /** The number of notifications not yet seen. */
    public int GetNoti() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries counts the rows with seen = 0, and its long result is cast to int.
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE, "seen = ?", new String[]{"0"});
        db.close();
        return count;
    }

    /** Each notification as title, message and date on three lines, newest first. */
    public ArrayList<String> getNotifications() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // id DESC puts the most recent insert first.
        Cursor cursor = db.query(TABLE, new String[]{"title", "message", "date"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0) + "\n" + cursor.getString(1) + "\n" + cursor.getString(2));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void setAllSeen() {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        SQLiteDatabase db = getWritableDatabase();
        // Only rows that are still unseen are touched, and each is set to 1.
        db.update(TABLE, values, "seen = ?", new String[]{"0"});
        db.close();
    }

    public void DeleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; with AUTOINCREMENT, SQLite keeps counting ids
        // from where it left off.
        db.delete(TABLE, null, null);
        db.close();
    }
}
