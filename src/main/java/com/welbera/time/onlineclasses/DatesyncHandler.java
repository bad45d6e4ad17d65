/*
 * SQLite store for date-sync entries, each an ID-card number kept with a date and a time as text.
 * The open helper creates the single table on first use. The add, lookup, delete and count methods
 * each open the database themselves, so callers only construct the handler with a context and then
 * call them in any order. Lookup and delete both match on the card number, not on the row id.
 */
package com.welbera.time.onlineclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatesyncHandler extends  SQLiteOpenHelper{

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 12;

    // Database Name
    private static final String DATABASE_NAME = "datesyncmanager";

    // Datesync table name
    private static final String TABLE_CONTACTS = "datesync";

    // Datesync Table Columns names
    private static final String KEY_ID = "id";
    private static final String IDCARD = "idcardno";
    private static final String Date = "date";
    private static final String Time = "time";

    public DatesyncHandler(Context context) {
        // Raising DATABASE_VERSION makes the helper call onUpgrade on the next open, which drops
        // the table and recreates it empty, so every stored entry is lost.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The card number column has no uniqueness constraint, so adding the same card twice
        // stores two separate rows.
        String CREATE_DATESYNC_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + IDCARD + " TEXT,"
                + Date + " TEXT,"
                + Time + " TEXT" + ")";
        db.execSQL(CREATE_DATESYNC_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }

    // Adding new Id card
    public void add_Idcard_Contact(DatesyncContact datesync) {
        // The row id is left out of the values so that AUTOINCREMENT assigns it; any id set on the
        // passed object is ignored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(IDCARD, datesync.get_idcardno());
        values.put(Date, datesync.get_date());
        values.put(Time, datesync.get_time());

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }

    // Getting single contact
    public DatesyncContact getContact(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only card number, date and time are selected, so the returned contact always has _id 0;
        // if a card number occurs twice, the first row the cursor yields wins, since there is no
        // ORDER BY.
        try (Cursor cursor = db.query(TABLE_CONTACTS, new String[] { IDCARD,
                        Date,Time}, IDCARD + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null)) {

            if(cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();

                // Indices 0 to 2 follow the projection in the query above, not the table's column
                // order.
                DatesyncContact contact = new DatesyncContact(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2));
                // return contact
                return contact;
            } else {
                // Null means no row has this card number, and callers must check for it before
                // use.
                return null;
            }
        }
    }

    // Deleting single contact
    public void deleteContact(DatesyncContact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every row with the given card number, not just one.
        db.delete(TABLE_CONTACTS, IDCARD + " = ?",
                new String[]{String.valueOf(contact.get_idcardno())});
        db.close();
    }

    // Getting datesync row count
    public int getDatesyncCount() {
        // The count comes from fetching all rows and reading the cursor size; an empty table gives
        // 0.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(countQuery, null)) {

            if(cursor != null && cursor.getCount()>0) {
                // return count
                return cursor.getCount();
            } else {
                return 0;
            }
        }

    }
}
