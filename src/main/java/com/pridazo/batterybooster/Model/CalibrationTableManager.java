/*
 * Stores charging cycle and status pairs in one SQLite table reached through CDataSource.
 * addEntries and updateNotifSettings write to a database passed in by the caller, each inside its
 * own transaction. getCalibrationDetails opens a readable database itself and returns the last row
 * it reads. updateNotifSettings depends on that read: it first fetches the stored cycle and then
 * rewrites the rows that carry it.
 */
package com.pridazo.batterybooster.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridazo.batterybooster.db.CDataSource;

public class CalibrationTableManager implements CDataSource.DbOperations
{
    public static final String TABLE_CHARGING_CYCLE_MANAGER = "charging_cycle_manager";
    public static String KEY_STATUS = "charging_status";
    public static String KEY_CHARGING_CYCLE = "charging_cycle";

    private CDataSource oCDataSource;
    private static String TAG = CalibrationTableManager.class.getSimpleName();
    /**
     * Reassigned on each getCalibrationDetails call; the write methods use their parameter
     * instead.
     */
    private SQLiteDatabase m_sqLiteDatabase;


    public CalibrationTableManager(Context oContext)
    {
        oCDataSource = CDataSource.getInstance(oContext);
    }

    /**
     * To insert database values in table
     *
     * @param oSQLiteDb   database to be used
     * @param classObject values to be inserted
     */

    @Override
    public void addEntries(SQLiteDatabase oSQLiteDb, Object classObject)
    {
        // Checked only when assertions are on; otherwise a wrong type throws at the cast inside
        // the try, where it is caught and logged.
        assert classObject instanceof CCalibrationDetails;

        oSQLiteDb.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(KEY_CHARGING_CYCLE, ((CCalibrationDetails) classObject).getChargingCycle());
            values.put(KEY_STATUS, ((CCalibrationDetails) classObject).getStatus());
            // insertOrThrow throws on failure, so setTransactionSuccessful is skipped and
            // endTransaction in the finally block rolls the insert back.
            oSQLiteDb.insertOrThrow(TABLE_CHARGING_CYCLE_MANAGER, null, values);
            Log.d("TAG", "" + values);
            oSQLiteDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error while adding file wiping details into table", e);

        }
        finally
        {
            oSQLiteDb.endTransaction();
        }
    }

    @Override
    public void updateNotifSettings(SQLiteDatabase oSQLiteDb, Object classObject)
    {
        // Read before the transaction starts, on the connection that CDataSource opens; the table
        // must already hold at least one row here.
        CCalibrationDetails calibrationDetails = getCalibrationDetails();
        int cycle = calibrationDetails.getChargingCycle();
        assert classObject instanceof CCalibrationDetails;

        oSQLiteDb.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            values.put(KEY_CHARGING_CYCLE, ((CCalibrationDetails) classObject).getChargingCycle());
            values.put(KEY_STATUS, ((CCalibrationDetails) classObject).getStatus());
            // Rewrites every row holding the previous cycle: with a stored cycle of 3 and an
            // object carrying cycle 4 and status 1, those rows become 4 and 1.
            oSQLiteDb.update(TABLE_CHARGING_CYCLE_MANAGER, values, KEY_CHARGING_CYCLE + " = ?", new String[]{String.valueOf(cycle)});

            Log.d("TAG", "update: " + values);
            oSQLiteDb.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error while updating CCalibrationDetails into table", e);

        }
        finally
        {
            oSQLiteDb.endTransaction();
        }
    }


    /**
     * To get the information of the calibration table
     *
     * @return details of the last row of the table, or null if the table is empty
     */
    public CCalibrationDetails getCalibrationDetails()
    {
        CCalibrationDetails calibrationDetails = null;
        String select_query = "SELECT * FROM " + TABLE_CHARGING_CYCLE_MANAGER;
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(select_query, null);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                // Each pass replaces calibrationDetails, so only the last row in the query's
                // unordered result survives.
                do
                {
                    calibrationDetails = new CCalibrationDetails();
                    calibrationDetails.setChargingCycle(cursor.getInt(cursor.getColumnIndex(KEY_CHARGING_CYCLE)));

                    calibrationDetails.setStatus(cursor.getInt(cursor.getColumnIndex(KEY_STATUS)));
                }
                while (cursor.moveToNext());
            }
            // Only the cursor is closed; the database stays open.
            cursor.close();
        }
        return calibrationDetails;
    }

    /**
     * Holds the calibration details of the calibration table
     */
    public class CCalibrationDetails
    {
        /**
         * Inner class, so each instance is tied to an enclosing manager; the no-argument
         * constructor leaves both values at 0.
         */
        private int nChargingCycle;
        private int nStatus;

        public CCalibrationDetails()
        {

        }

        public CCalibrationDetails(int chargingCycle, int status)
        {
            this.nChargingCycle = chargingCycle;
            this.nStatus = status;
        }

        public int getChargingCycle()
        {
            return this.nChargingCycle;
        }

        public void setChargingCycle(int nChargingCycle)
        {
            this.nChargingCycle = nChargingCycle;
        }

        public int getStatus()
        {
            return this.nStatus;
        }

        public void setStatus(int nStatus)
        {
            this.nStatus = nStatus;
        }
    }
}
