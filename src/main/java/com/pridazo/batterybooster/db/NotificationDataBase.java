/*
 * Stores captured notifications and deletion counts in a separate Notifications.db file, which has
 * its own SQLiteOpenHelper. Writers add rows with insertNotification and
 * insertNotificationDeleteCount. Readers get row counts or rebuild model lists from cursors, and
 * removal goes by title or clears the whole table. Each method gets its own handle from the
 * helper, so no earlier open call is needed. The notifications table has an autoincrement _id,
 * four text columns and an image blob; notificationDelete holds a single integer column with no
 * key.
 */
package com.pridazo.batterybooster.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.pridazo.batterybooster.Model.CDeletedNotifcationModel;
import com.pridazo.batterybooster.Model.CNotficationModel;

import java.util.ArrayList;

/**
 * This Will Provide the Data Base Operations
 */

public class NotificationDataBase extends SQLiteOpenHelper implements BaseColumns {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "Notifications.db";
    // Notification Table Name
    private static final String NOTIFICATION_TABLE_NAME = "notifications";
    // Deleted Notification Count Table Name
    private static final String NOTIFICATION_DELETED_TABLE = "notificationDelete";
    //id Column
    private static final String KEY_ID = "_id";
    // Table Columns names
    static final String NOTIFICATION_IMAGE = "image";
    static final String NOTIFICATION_CONTENT_COLUMN = "text";
    static final String NOTIFICATION_TITLE_COLUMN = "title";
    static final String NOTIFICATION_PACKAGE_COLUMN = "package";
    /**
     * Dates are stored as TEXT exactly as the caller formats them, so sorting or comparing them
     * depends on that format.
     */
    static final String NOTIFICATION_DATE_COLUMN = "time";
    static final String NOTIFICATION_DELETED_COUNT= "notificationDeletedCount";


    public NotificationDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This uses plain CREATE TABLE without IF NOT EXISTS. It runs only on a new file or after
        // onUpgrade has dropped both tables, so the tables do not exist yet at this point.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " +
                NOTIFICATION_TABLE_NAME +
                "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                NOTIFICATION_TITLE_COLUMN + " TEXT, " +
                NOTIFICATION_PACKAGE_COLUMN + " TEXT, " +
                NOTIFICATION_CONTENT_COLUMN + " TEXT, " +
                NOTIFICATION_DATE_COLUMN+ " TEXT, " +
                NOTIFICATION_IMAGE + " BLOB)";

        // The table has no key column, so each insertNotificationDeleteCount call adds a separate
        // row, even when the value repeats.
        String CREATE_DELETED_NOTIFICATION = "CREATE TABLE " +
                NOTIFICATION_DELETED_TABLE +
                "(" + NOTIFICATION_DELETED_COUNT + " INTEGER)";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_DELETED_NOTIFICATION);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate runs again, so stored notifications and counts
        // are discarded on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_DELETED_TABLE);
        // Create tables again
        onCreate(db);
    }


    /**
     * Inserting new notification into database
     */
    public void insertNotification(String title,String packageName,String notificationText,String notificationDate,byte[] notificationImage) {
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_TITLE_COLUMN, title);
        values.put(NOTIFICATION_PACKAGE_COLUMN, packageName);
        values.put(NOTIFICATION_CONTENT_COLUMN, notificationText);
        values.put(NOTIFICATION_DATE_COLUMN,notificationDate);
        values.put(NOTIFICATION_IMAGE,notificationImage);
        // _id is left out of the values, so SQLite assigns the next autoincrement id; a null
        // title, text or image is stored as SQL NULL.
        db.insert(NOTIFICATION_TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }




    /**
     * Getting Notification count
     */
    public long getRecordsCount()
    {   long count;
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries runs a COUNT over the table, so the result is the number of stored
        // notifications, or 0 when the table is empty.
        count = DatabaseUtils.queryNumEntries(db, NOTIFICATION_TABLE_NAME);
        db.close();
        return count;
    }


    /**
     * Insert Deleted Count
     */
    public void insertNotificationDeleteCount(int notificationDeletedCount) {
        //Open connection to write data
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NOTIFICATION_DELETED_COUNT,notificationDeletedCount );
        db.insert(NOTIFICATION_DELETED_TABLE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Getting the number of deleted count entries
     */
    public long getDeleteCount()
    {   long count;

        SQLiteDatabase db = this.getReadableDatabase();
        // This counts the rows in notificationDelete, not the sum of their values: after inserting
        // 3 and then 5, the result is 2.
        count = DatabaseUtils.queryNumEntries(db, NOTIFICATION_DELETED_TABLE);
        db.close();
        return count;
    }

    /**
     * Delete notifications with the given title
     */
    public void removeSingleNotification(String title){
        SQLiteDatabase database=this.getWritableDatabase();
        // The title is bound as a parameter, and every row with an exactly equal title is removed,
        // so duplicates go together. A null title matches no row because = NULL is never true.
        database.execSQL("DELETE FROM notifications WHERE title= ?", new Object[]{title});
        database.close();
    }

    /**
     * Delete all
     */
    public void removeAll(){
        SQLiteDatabase database=this.getWritableDatabase();
        // A null where clause deletes every row. AUTOINCREMENT keeps its counter, so new rows do
        // not reuse old ids.
        database.delete(NOTIFICATION_TABLE_NAME, null, null);
    }

    /**
     * Fetching all notifications
     */
    public ArrayList<CNotficationModel> getAllNotificationsData() {
        ArrayList<CNotficationModel> listItems = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + NOTIFICATION_TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false for an empty table, so the loop is skipped and an empty list
        // is returned.
        if(cursor.moveToFirst()){
            do{
                CNotficationModel recyclerItem = new CNotficationModel();
                // Column indexes are looked up by name, so the order of columns returned by SELECT
                // * does not matter.
                recyclerItem.setNotiifcationTitle(cursor.getString(cursor.getColumnIndex(NOTIFICATION_TITLE_COLUMN)));
                recyclerItem.setNotificationPackageName(cursor.getString(cursor.getColumnIndex(NOTIFICATION_PACKAGE_COLUMN)));
                recyclerItem.setNotificationText(cursor.getString(cursor.getColumnIndex(NOTIFICATION_CONTENT_COLUMN)));
                recyclerItem.setNotificationDate(cursor.getString(cursor.getColumnIndex(NOTIFICATION_DATE_COLUMN)));
                // The blob comes back as the bytes that were stored, or null if none were given.
                recyclerItem.setNotificationImage(cursor.getBlob(cursor.getColumnIndex(NOTIFICATION_IMAGE)));
                listItems.add(recyclerItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return listItems;
    }

    /**
     * Fetching all deleted notification counts
     */
    public ArrayList<CDeletedNotifcationModel> getAllDeletedNotificationCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<CDeletedNotifcationModel> cDeletedNotifcationModels=new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * from notificationDelete", new String[]{});
        if (cursor.moveToFirst()) {
            do {
                CDeletedNotifcationModel cDeletedNotificationCountModel = new CDeletedNotifcationModel();
                // Each row becomes one model holding that row's single count value.
                cDeletedNotificationCountModel.setNotificationDeleteCount(cursor.getInt(cursor.getColumnIndex(NOTIFICATION_DELETED_COUNT)));
                cDeletedNotifcationModels.add(cDeletedNotificationCountModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cDeletedNotifcationModels;
    }
}
