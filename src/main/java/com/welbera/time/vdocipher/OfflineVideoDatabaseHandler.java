package com.welbera.time.vdocipher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite record of the downloaded videos: one row per video, with the three area levels it was
 * downloaded from.
 */
public class OfflineVideoDatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "offlinevideosmanager";
    private static final String TABLE_CONTACTS = "offlinevideos";
    private static final String KEY_ID = "id";
    private static final String Levelone = "levelone";
    private static final String Leveltwo = "leveltwo";
    private static final String Levelthree = "levelthree";
    private static final String Videostatus = "videostatus";
    private static final String Onlinevideoid = "onlinevideoid";
    private static final String Offlinevideoid = "offlinevideoid";

    public OfflineVideoDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + Levelone + " TEXT,"
                + Leveltwo + " TEXT," + Levelthree + " TEXT," + Videostatus + " TEXT,"
                + Onlinevideoid + " TEXT," + Offlinevideoid + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }

    public void addContact(OfflineVideoContact contact) {
        ContentValues values = new ContentValues();
        values.put(Levelone, contact.get_levelone());
        values.put(Leveltwo, contact.get_leveltwo());
        values.put(Levelthree, contact.get_levelthree());
        values.put(Videostatus, contact.get_videostatus());
        values.put(Onlinevideoid, contact.get_onlinevideoid());
        values.put(Offlinevideoid, contact.get_offlinevideoid());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }

    // One record per area (levelone) that has downloads.
    public List<OfflineVideoContact> getLevelone() {
        return query(null, null, Levelone);
    }

    // The downloaded videos of one area (levelone).
    public List<OfflineVideoContact> getLevelthree(String levelone) {
        return query(Levelone + "=?", new String[]{levelone}, null);
    }

    // The record of a downloaded video, or null when it is not downloaded.
    public OfflineVideoContact getContact(String videoid) {
        List<OfflineVideoContact> contacts = query(Onlinevideoid + "=?", new String[]{videoid}, null);
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    public void deleteContact(OfflineVideoContact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, Onlinevideoid + "=?", new String[]{contact.get_onlinevideoid()});
        db.close();
    }

    private List<OfflineVideoContact> query(String selection, String[] args, String groupBy) {
        List<OfflineVideoContact> contacts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CONTACTS, null, selection, args, groupBy, null, KEY_ID);
        while (cursor.moveToNext()) {
            contacts.add(new OfflineVideoContact(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                    cursor.getString(cursor.getColumnIndex(Levelone)),
                    cursor.getString(cursor.getColumnIndex(Leveltwo)),
                    cursor.getString(cursor.getColumnIndex(Levelthree)),
                    cursor.getString(cursor.getColumnIndex(Videostatus)),
                    cursor.getString(cursor.getColumnIndex(Onlinevideoid)),
                    cursor.getString(cursor.getColumnIndex(Offlinevideoid))));
        }
        cursor.close();
        return contacts;
    }
}
