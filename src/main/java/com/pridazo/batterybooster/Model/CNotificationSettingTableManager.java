/*
 * Stores per-notification-type settings (a frequency, a summary text and the type code) in one
 * SQLite table, reached through the shared CDataSource instance. Writes go through addEntries,
 * updateNotifSetting or updateNotificationTable. Each wraps a single insert or update in a
 * transaction that is committed only when no exception occurs; failures are logged and not
 * rethrown. Reads open the readable database and map cursor rows onto the inner
 * CNotificationSettings holder. getNotificationSummary and getFrequency also call closeDB on the
 * data source once they have read.
 */
package com.pridazo.batterybooster.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridazo.batterybooster.db.CDataSource;

public class CNotificationSettingTableManager implements CDataSource.DbOperations{
    private static final String TAG = CNotificationSettingTableManager.class.getSimpleName();
    /**
     * Reassigned by every read method to the handle returned by openReadable, so it holds whatever
     * the most recent read opened.
     */
    private SQLiteDatabase m_sqLiteDatabase;
    private CDataSource oCDataSource;
    /**
     * Kept so that updateNotificationTable can fetch the data source and open a writable database
     * itself.
     */
    private Context mContext;

    /**
     * These column names are public static but not final, so reassigning one elsewhere changes the
     * column that every query in this class uses.
     */
    public static String  KEY_FREQUENCY = "notification_frequency";
    public static String  KEY_SETTING_SUMMARY = "notification_summary";
    public static String KEY_NOTIFICATION_TYPE = "notification_type";

    public static final String NOTIFICATION_SETTINGS_TABLE  = "notification_settings_table";

    public static final int NOTIF_CHARGING_COMPLETED = 153;
    public static final int NOTIF_CACHE_CLEANER = 166;
    public static final int NOTIF_REMOVE_BLACKLISTED_NOTIF = 376;
    public static final int NOTIF_CPU_OVERHEATING = 198;
    public static final int NOTIF_LOW_SPACE = 586;
    public static final int NOTIF_HIGH_RAM_USAGE = 929;
    public static final int NOTIF_CALIBRATION_REQUIRED = 893;
    public static final int NOTIF_ENABLE_BATTERY_SAVER = 956;
    public static final int NOTIF_JUNK_CLEANER = 998;

    public CNotificationSettingTableManager (Context oContext){
        oCDataSource = CDataSource.getInstance(oContext);
        mContext = oContext;
    }
    @Override
    public void addEntries(SQLiteDatabase oSQLiteDb, Object classObject) {
        // The assert runs only when assertions are enabled. Otherwise a wrong type fails at the
        // casts inside the try with a ClassCastException, which the catch logs, and nothing is
        // committed.
        assert classObject instanceof CNotificationSettingTableManager.CNotificationSettings;
        oSQLiteDb.beginTransaction();
        try {

            ContentValues values = new ContentValues();

            values.put(KEY_FREQUENCY, ((CNotificationSettings) classObject).getFrequency());
            values.put(KEY_SETTING_SUMMARY, ((CNotificationSettings) classObject).getSummary());
            values.put(KEY_NOTIFICATION_TYPE, ((CNotificationSettings) classObject).getNotificationType());

            // insertOrThrow raises an SQLException on a constraint failure; the catch logs it and
            // the transaction rolls back.
            oSQLiteDb.insertOrThrow(NOTIFICATION_SETTINGS_TABLE, null, values);
            Log.d("TAG", values + "");
            // Marks the work for commit. endTransaction in finally commits only if this line was
            // reached, and otherwise rolls back.
            oSQLiteDb.setTransactionSuccessful();
        } catch (Exception oException) {
            Log.e(TAG, "Error while adding NOTIFICATION_SETTINGS_TABLE", oException);
        } finally {
            oSQLiteDb.endTransaction();
        }
    }

    @Override
    public void updateNotifSettings(SQLiteDatabase oSQLiteDb, Object classObject) {

    }

    /**
     * Rewrites every row whose notification_type equals notif_type. The new values also set
     * notification_type from the object, so a row can change type: with notif_type 153 and an
     * object of type 166, the row ends up under 166.
     */
    public void updateNotifSetting(SQLiteDatabase oSQLiteDb, Object classObject,int notif_type) {
        assert classObject instanceof CNotificationSettings;
        oSQLiteDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FREQUENCY, ((CNotificationSettings) classObject).getFrequency());
            values.put(KEY_NOTIFICATION_TYPE, ((CNotificationSettings) classObject).getNotificationType());
            values.put(KEY_SETTING_SUMMARY, ((CNotificationSettings) classObject).getSummary());
            oSQLiteDb.update(NOTIFICATION_SETTINGS_TABLE, values, KEY_NOTIFICATION_TYPE + " = ?",
                    new String[]{String.valueOf(notif_type)});
            Log.d("TAG", "update: " + values);

            oSQLiteDb.setTransactionSuccessful();

        } catch (Exception oException) {
            Log.e(TAG, "Error while updating NOTIFICATION_SETTINGS_TABLE", oException);
        } finally {
            oSQLiteDb.endTransaction();
        }
    }

    /**
     * Does the same update as updateNotifSetting, but opens the writable database itself from the
     * data source instead of taking one from the caller. It does not close that database.
     */
    public void updateNotificationTable(CNotificationSettings oCNotificationSettings, int notificationType) {
        CDataSource oCDataSource = CDataSource.getInstance(mContext);
        SQLiteDatabase oSqlitedb = oCDataSource.openWritable();
        oSqlitedb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_FREQUENCY, oCNotificationSettings.getFrequency());
            values.put(KEY_SETTING_SUMMARY, oCNotificationSettings.getSummary());
            values.put(KEY_NOTIFICATION_TYPE, oCNotificationSettings.getNotificationType());
            oSqlitedb.update(NOTIFICATION_SETTINGS_TABLE, values ,KEY_NOTIFICATION_TYPE + " = ?",
                    new String[] { String.valueOf(notificationType) });
            Log.d("TAG", "update: " + values);
            oSqlitedb.setTransactionSuccessful();
        } catch (Exception oException) {
            Log.e(TAG, "Error while updating NOTIFICATION_SETTINGS_TABLE", oException);

        } finally {
            oSqlitedb.endTransaction();
        }
    }

    /**
     * Walks every row and overwrites a fresh holder each time, so the returned object carries the
     * values of the last row the cursor yields. Returns null when the table is empty.
     */
    public CNotificationSettings getNotifSettingDetails()  {
        CNotificationSettings notificationSettings = null;
        String select_query = "SELECT * FROM " +NOTIFICATION_SETTINGS_TABLE;
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(select_query, null);
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                notificationSettings = new CNotificationSettings();
                notificationSettings.setFrequency(cursor.getInt(cursor.getColumnIndex(KEY_FREQUENCY)));
                notificationSettings.setNotificationType(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_TYPE)));
                notificationSettings.setSummary(cursor.getString(cursor.getColumnIndex(KEY_SETTING_SUMMARY)));
            } while(cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return notificationSettings;
    }

    /**
     * Performs the same full-table scan as getNotifSettingDetails, with the setters in another
     * order, so it gives the same last-row result or null.
     */
    public CNotificationSettings getSettingSummary() {
        CNotificationSettings notificationSummary = null;
        String select_query = "SELECT * FROM " + NOTIFICATION_SETTINGS_TABLE;
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(select_query, null);
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                notificationSummary = new CNotificationSettings();
                notificationSummary.setFrequency(cursor.getInt(cursor.getColumnIndex(KEY_FREQUENCY)));
                notificationSummary.setSummary(cursor.getString(cursor.getColumnIndex(KEY_SETTING_SUMMARY)));
                notificationSummary.setNotificationType(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_TYPE)));
            }while(cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return notificationSummary;
    }

    /**
     * Returns the summary of the first row matching notif_type, or null when no row matches.
     */
    public String getNotificationSummary(int notif_type) {
        Cursor oCursor = null;
        String summary = null;
        m_sqLiteDatabase = oCDataSource.openReadable();
        String query = "SELECT " + (KEY_SETTING_SUMMARY) + " FROM " + NOTIFICATION_SETTINGS_TABLE + " WHERE " +KEY_NOTIFICATION_TYPE + "=?";

        oCursor = m_sqLiteDatabase.rawQuery(query, new String[] {"" + notif_type});

        if (null != oCursor) {
            if (oCursor.getCount() > 0) {
                oCursor.moveToFirst();
                summary = oCursor.getString(0);
                // The cursor is nulled after closing so the check below does not close it twice;
                // that later check only closes the cursor when no row was found.
                oCursor.close();
                oCursor = null;
            }
        }
        if (null != oCursor) {
            oCursor.close();
        }

        // Unlike the two whole-table readers above, this closes the database through the data
        // source after the read.
        if (null != oCDataSource) {
            oCDataSource.closeDB();
        }
        return summary;
    }

    /**
     * Returns 0 when no row has this notif_type, so a result of 0 also covers "not found".
     */
    public int getFrequency(int notif_type) {
        Cursor oCursor = null;
        int frequency = 0;
        m_sqLiteDatabase = oCDataSource.openReadable();
        String query = "SELECT " + (KEY_FREQUENCY) + " FROM " + NOTIFICATION_SETTINGS_TABLE + " WHERE " +KEY_NOTIFICATION_TYPE + "=?";
        oCursor = m_sqLiteDatabase.rawQuery(query, new String[] {"" + notif_type});
        if (null != oCursor) {
            if (oCursor.getCount() > 0) {
                oCursor.moveToFirst();
                frequency = oCursor.getInt(0);
                oCursor.close();
                oCursor = null;
            }
        }
        if (null != oCursor) {
            oCursor.close();
        }

        if (null != oCDataSource) {
            oCDataSource.closeDB();
        }
        return frequency;

    }
    /*Model class*/
    public class CNotificationSettings {
        private int nFrequency;
        private int nNotificationType;
        private String szSummary;

        public CNotificationSettings() {

        }
        public CNotificationSettings(int nFrequency, int nNotificationType, String szSummary){
            this.nFrequency = nFrequency;
            this.nNotificationType = nNotificationType;
            this.szSummary = szSummary;
        }

        public int getFrequency() {
            return nFrequency;
        }

        public void setFrequency(int nFrequency) {
            this.nFrequency = nFrequency;
        }

        public int getNotificationType() {
            return nNotificationType;
        }

        public void setNotificationType(int nNotificationWht) {
            nNotificationType = nNotificationWht;
        }

        public String getSummary() {
            return szSummary;
        }

        public void setSummary(String szSummary) {
            this.szSummary = szSummary;
        }
    }
}
