/*
 * Stores file-wipe settings (frequency, strength and summary) in one SQLite table through
 * CDataSource. addEntries inserts a row and updateNotifSettings rewrites the row keyed by the
 * currently stored frequency. Both run inside a transaction that is only marked successful after
 * the write, so a failure is logged and rolled back. getFileWipingDetails reads the table back
 * into an inner CFileWipeStrength object. Updating needs that read to find a row first.
 */
package com.pridazo.batterybooster.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridazo.batterybooster.db.CDataSource;

public class CFileWipeTableManager implements CDataSource.DbOperations {

    /**
     * The table name is final, but the column-name keys are mutable statics, so code that
     * reassigns them changes every later query.
     */
    public static final String TABLE_FILE_WIPE_STRENGTH = "file_wipe_table";
    public static String KEY_STRENGTH = "wiping_strength";
    public static String KEY_WIPING_FREQUENCY = "wiping_frequency";
    public static String KEY_WIPE_SUMMARY = "file_wipe_summary";
    private static String TAG = CFileWipeTableManager.class.getSimpleName();
    private SQLiteDatabase m_sqLiteDatabase;
    private CDataSource oCDataSource;

    public CFileWipeTableManager(Context oContext) {
        // Only keeps the shared CDataSource; each read opens its own database handle.
        oCDataSource = CDataSource.getInstance(oContext);
    }

    @Override
    public void addEntries(SQLiteDatabase oSQLiteDb, Object classObject) {
        // An object of the wrong type reaches the casts inside the try, so its ClassCastException
        // is logged and rolled back like any other failure.
        assert classObject instanceof CFileWipeStrength;
        oSQLiteDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_WIPING_FREQUENCY, ((CFileWipeStrength)classObject).getWipingFrequency());
            values.put(KEY_STRENGTH, ((CFileWipeStrength)classObject).getWipingStrength());
            values.put(KEY_WIPE_SUMMARY, ((CFileWipeStrength)classObject).getWipingSummary());
            // insertOrThrow raises an exception on a failed insert instead of returning -1, so the
            // catch below sees it and setTransactionSuccessful is skipped.
            oSQLiteDb.insertOrThrow(TABLE_FILE_WIPE_STRENGTH, null, values);
            Log.d("TAG",""+values);
            oSQLiteDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error while adding file wiping details into table", e);
        } finally {
            // Ending the transaction without setTransactionSuccessful rolls the insert back.
            oSQLiteDb.endTransaction();
        }
    }

    @Override
    public void updateNotifSettings(SQLiteDatabase oSQLiteDb, Object classObject) {
        // Reads the stored row first, because its frequency is the WHERE key below. On an empty
        // table this returns null and the next line throws outside the try.
        CFileWipeStrength cFileWipeStrength = getFileWipingDetails();
        int frequency = cFileWipeStrength.getWipingFrequency();
        assert classObject instanceof CFileWipeStrength;
        oSQLiteDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_WIPING_FREQUENCY, ((CFileWipeStrength)classObject).getWipingFrequency());
            values.put(KEY_STRENGTH, ((CFileWipeStrength)classObject).getWipingStrength());
            values.put(KEY_WIPE_SUMMARY, ((CFileWipeStrength)classObject).getWipingSummary());
            // Matches rows by the old frequency and overwrites all three columns. If the stored
            // frequency is 7 and the new one is 14, the row with 7 becomes 14. When nothing
            // matches, zero rows change and no error is raised.
            oSQLiteDb.update(TABLE_FILE_WIPE_STRENGTH, values, KEY_WIPING_FREQUENCY + " = ?",
                    new String[]{String.valueOf(frequency)});
            Log.d("TAG","update: "+values);
            oSQLiteDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Error while updating wiping details into table", e);
        } finally {
            oSQLiteDb.endTransaction();
        }
    }

    /**
     * Non-static inner class, so creating one from outside needs an existing CFileWipeTableManager
     * instance.
     */
    public class CFileWipeStrength {
        private int m_nWipingFrequency;
        private String m_szWipingSummary;
        private String m_szWipingStrength;

        public CFileWipeStrength() {
        }

        public CFileWipeStrength(int nWipingFrequency, String szWipingSummary, String szWipingStrength) {
            m_szWipingSummary = szWipingSummary;
            m_szWipingStrength = szWipingStrength;
            m_nWipingFrequency = nWipingFrequency;
        }

        public String getWipingSummary() {
            return m_szWipingSummary;
        }

        public void setWipingSummary(String m_szWipingSummary) {
            this.m_szWipingSummary = m_szWipingSummary;
        }

        public String getWipingStrength() {
            return m_szWipingStrength;
        }

        public void setWipingStrength(String m_szWipingStrength) {
            this.m_szWipingStrength = m_szWipingStrength;
        }

        public int getWipingFrequency() {
            return m_nWipingFrequency;
        }

        public void setWipingFrequency(int m_nWipingFrequency) {
            this.m_nWipingFrequency = m_nWipingFrequency;
        }
    }

    /**
     * Builds a fresh object for each row and keeps only the last, so with several rows the result
     * is whichever SQLite returns last; an empty table gives null.
     */
    public CFileWipeStrength getFileWipingDetails() {
        CFileWipeStrength cFileWipeStrength = null;
        String select_query = "SELECT * FROM " + CFileWipeTableManager.TABLE_FILE_WIPE_STRENGTH;
        // Keeps the readable handle in a field; the method does not close the database, only the
        // cursor.
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(select_query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    cFileWipeStrength = new CFileWipeStrength();
                    cFileWipeStrength.setWipingStrength(cursor.getString(cursor.getColumnIndex(KEY_STRENGTH)));
                    cFileWipeStrength.setWipingSummary(cursor.getString(cursor.getColumnIndex(KEY_WIPE_SUMMARY)));
                    cFileWipeStrength.setWipingFrequency(cursor.getInt(cursor.getColumnIndex(KEY_WIPING_FREQUENCY)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cFileWipeStrength;
    }

}
