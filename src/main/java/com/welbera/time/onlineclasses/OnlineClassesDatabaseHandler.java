/*
 * SQLite store for online-class entries, kept in one table with an autoincrement id, an integer
 * class id and text columns. addContact inserts a row, and getAllContacts reads back one row per
 * class id into a list that is also kept in a field. deleteContact removes rows by class id, and
 * deleteAllContacts empties the table. Each method opens the database itself, and a version bump
 * drops and recreates the table, so stored rows are discarded.
 */
package com.welbera.time.onlineclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class OnlineClassesDatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 13;

    // Database Name
    private static final String DATABASE_NAME = "onlineclassesmanager";

    // Onlineclasses table name
    private static final String TABLE_CONTACTS = "onlineclasses";

    // Onlineclasses Table Columns names
    private static final String KEY_ID = "id";
    private static final String Cls_ID = "cid";
    private static final String Title = "title";
    private static final String Videoid = "videoid";
    private static final String Type = "type";
    private static final String Webinar_link = "webinar_link";
    private static final String Std_pdf = "std_pdf";
    private static final String Date = "date";
    private static final String Time = "time";
    /**
     * Filled afresh by each getAllContacts call, which returns it.
     */
    List<OnlineClassesContact> onlineClassesContactList = new ArrayList<OnlineClassesContact>();

    public OnlineClassesDatabaseHandler(Context context) {
        // At version 13, raising the number makes onUpgrade run on the next open, which deletes
        // all rows and rebuilds the empty table.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here sets the indices 0 to 8 that getAllContacts reads from SELECT *,
        // so adding or reordering columns means updating those reads too.
        String CREATE_ONLINECLASSES_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + Cls_ID + " INTEGER,"
                + Title + " TEXT,"
                + Videoid + " TEXT,"
                + Type + " TEXT,"
                + Webinar_link + " TEXT,"
                + Std_pdf + " TEXT,"
                + Date + " TEXT,"
                + Time + " TEXT" + ")";
        db.execSQL(CREATE_ONLINECLASSES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }

    // Adding new onlineclasses
    public void addContact(OnlineClassesContact contact) {
        // The id is not put, so AUTOINCREMENT assigns it and any id set on the contact is ignored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Cls_ID, contact.get_cid());
        values.put(Title, contact.get_title());
        values.put(Videoid, contact.get_videoid());
        values.put(Type, contact.get_type());
        values.put(Webinar_link, contact.get_webinar_link());
        values.put(Std_pdf, contact.get_std_pdf());
        values.put(Date, contact.get_date());
        values.put(Time, contact.get_time());
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }

    // Getting All Contacts, one per class id
    public List<OnlineClassesContact> getAllContacts() {

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " GROUP BY " + Cls_ID;
        // The GROUP BY on cid with bare columns makes SQLite return one row per class id, taking
        // the other columns from some row of that group; with stored cids 5, 5 and 7, the list
        // gets two entries while getOnlineClassesCount reports 3.
        onlineClassesContactList = new ArrayList<OnlineClassesContact>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                OnlineClassesContact contact = new OnlineClassesContact();
                // Both ids are read as strings and parsed, so a null in the id or cid column would
                // make parseInt throw NumberFormatException.
                contact.set_id(Integer.parseInt(cursor.getString(0)));
                contact.set_cid(Integer.parseInt(cursor.getString(1)));
                contact.set_title(cursor.getString(2));
                contact.set_videoid(cursor.getString(3));
                contact.set_type(cursor.getString(4));
                contact.set_webinar_link(cursor.getString(5));
                contact.set_std_pdf(cursor.getString(6));
                contact.set_date(cursor.getString(7));
                contact.set_time(cursor.getString(8));
                // Adding contact to list
                onlineClassesContactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return onlineClassesContactList;
    }

    // Delete all rows
    public List<OnlineClassesContact> deleteAllContacts() {

        // The returned list is always empty, because the rows are removed without being read
        // first.
        List<OnlineClassesContact> allDelete = new ArrayList<OnlineClassesContact>();
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_CONTACTS;
        db.execSQL(deleteQuery);
        return allDelete;
    }


    // Deleting single contact
    public void deleteContact(OnlineClassesContact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This deletes every row with the contact's class id, so all entries grouped under it go
        // at once.
        db.delete(TABLE_CONTACTS, Cls_ID + " = ?",
                new String[]{String.valueOf(contact.get_cid())});
        db.close();
    }


    // Getting onlineclasses Count
    public int getOnlineClassesCount() {
        // This counts every row, including several rows sharing a class id, unlike getAllContacts,
        // which collapses them into one.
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
