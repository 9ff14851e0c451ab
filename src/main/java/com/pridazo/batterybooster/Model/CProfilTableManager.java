/*
 * Manages the Profiles table of power-saving profiles. Each row holds a name plus wifi, data,
 * bluetooth, auto-sync, vibration, silent, vibrate-on-touch, brightness and sleep-time settings.
 * addEntries maps one CSavingPlan onto a row inside a transaction, and the readers open the
 * readable database from the shared CDataSource to map rows back. Only getSavingPlanDetails fills
 * every field; the other readers return just the id and name, or the name alone. No method here
 * closes the database.
 */
package com.pridazo.batterybooster.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridazo.batterybooster.db.CDataSource;

import java.util.ArrayList;
import java.util.List;

public class CProfilTableManager implements CDataSource.DbOperations {
    public static final String TABLE_NAME = "Profiles";
    public static final String KEY_PROFILE_NAME= "Profile_Name";
    public static final String KEY_WIFI = "Wifi_State";
    public static final String KEY_DATA = "Data_State";
    public static final String KEY_BLUETOOTH = "Bluetooth_State";
    public static final String KEY_AUTOSYNC = "Auto_Sync";
    public static final String KEY_VIBRATION = "Vibration_State";
    public static final String KEY_SILENCE = "Silence_State";
    public static final String KEY_VOT = "VibrateOnTouch";
    public static final String KEY_BRIGHTNESS = "Brightness";
    public static final String KEY_SLEEP_TIME ="Sleep_Time";

    private CDataSource oCDataSource;
    /**
     * Reassigned by every read method to the handle returned by openReadable.
     */
    private SQLiteDatabase m_sqLiteDatabase;

    public CProfilTableManager(Context oContext) {
        oCDataSource = CDataSource.getInstance(oContext);
    }

    @Override
    public void addEntries(SQLiteDatabase oSQLiteDb, Object classObject) {
        // The assert runs only when assertions are enabled. Otherwise a wrong type fails at a cast
        // inside the try, where the exception is logged and the transaction rolls back.
        assert classObject instanceof CSavingPlan;
        oSQLiteDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_PROFILE_NAME,((CSavingPlan) classObject).getProfileName());
            values.put(KEY_WIFI, ((CSavingPlan) classObject).getWIFI());
            values.put(KEY_DATA,((CSavingPlan) classObject).getDATA());
            values.put(KEY_BLUETOOTH, ((CSavingPlan) classObject).getBluetooth());
            values.put(KEY_AUTOSYNC,((CSavingPlan) classObject).getAutoSync());
            values.put(KEY_VIBRATION, ((CSavingPlan) classObject).getVibration());
            values.put(KEY_SILENCE,((CSavingPlan) classObject).getSilent());
            values.put(KEY_VOT, ((CSavingPlan) classObject).getVibrateOnTouch());
            values.put(KEY_BRIGHTNESS,((CSavingPlan) classObject).getBrightness());
            values.put(KEY_SLEEP_TIME, ((CSavingPlan) classObject).getSleepTime());

            // insertOrThrow raises an SQLException on a constraint failure. The catch logs it, and
            // endTransaction then rolls back because setTransactionSuccessful was skipped.
            oSQLiteDb.insertOrThrow(TABLE_NAME, null, values);
            Log.d("TAG", values + "");
            oSQLiteDb.setTransactionSuccessful();

        } catch (Exception oException) {
            Log.e("TAG", "Error while adding file wiping details into table", oException);
        } finally {
            oSQLiteDb.endTransaction();
        }
    }

    @Override
    public void updateNotifSettings(SQLiteDatabase oSQLiteDb, Object classObject) {

    }

    /**
     * Each row replaces the previous plan, so the result holds only the id and name of the last
     * row. Returns null when the table is empty.
     */
    public CSavingPlan getPowerSavingPlan()  {
        CSavingPlan powerSavingPlan = null;
        String select_query = "SELECT * FROM " +TABLE_NAME;
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(select_query, null);
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                powerSavingPlan = new CSavingPlan();
                powerSavingPlan.setProfileId(cursor.getInt(cursor.getColumnIndex(CDataSource.KEY_ID)));
                powerSavingPlan.setProfileName(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_NAME)));
            }while(cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return powerSavingPlan;
    }

    /**
     * The caller must pass a profile name that exists in the table. moveToFirst's result is not
     * checked, so the getters below read the first matching row, and reading an empty cursor
     * throws. If several rows share the name, the first one the query returns is used.
     */
    public CSavingPlan getSavingPlanDetails(String lastCheckedRadio) {
        m_sqLiteDatabase = oCDataSource.openReadable();

        Cursor cursor = m_sqLiteDatabase.query(TABLE_NAME, new String[]{CDataSource.KEY_ID,
                        KEY_PROFILE_NAME, KEY_WIFI,KEY_DATA,KEY_BLUETOOTH,KEY_AUTOSYNC,KEY_VIBRATION, KEY_SILENCE,KEY_VOT,KEY_BRIGHTNESS,KEY_SLEEP_TIME},
                KEY_PROFILE_NAME+"=?",
                new String[]{lastCheckedRadio}, null, null, null, null);
        // If we got results , get the first one
        if (cursor != null)
            cursor.moveToFirst();

        assert cursor != null;
        CSavingPlan planDetails = new CSavingPlan();
        planDetails.setProfileId(cursor.getInt(cursor.getColumnIndex(CDataSource.KEY_ID)));
        planDetails.setProfileName(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_NAME)));
        planDetails.setWIFI(cursor.getShort(cursor.getColumnIndex(KEY_WIFI)));
        planDetails.setDATA(cursor.getShort(cursor.getColumnIndex(KEY_DATA)));
        planDetails.setBluetooth(cursor.getShort(cursor.getColumnIndex(KEY_BLUETOOTH)));
        planDetails.setAutoSync(cursor.getShort(cursor.getColumnIndex(KEY_AUTOSYNC)));
        planDetails.setVibration(cursor.getShort(cursor.getColumnIndex(KEY_VIBRATION)));
        planDetails.setSilent(cursor.getShort(cursor.getColumnIndex(KEY_SILENCE)));
        planDetails.setVibrateOnTouch(cursor.getShort(cursor.getColumnIndex(KEY_VOT)));
        planDetails.setBrightness(cursor.getShort(cursor.getColumnIndex(KEY_BRIGHTNESS)));
        planDetails.setSleepTime(cursor.getInt(cursor.getColumnIndex(KEY_SLEEP_TIME)));
        cursor.close();

        return planDetails;
    }


    /**
     * Returns an empty list when the table has no rows, and otherwise one plan per row carrying
     * only the id and name.
     */
    public List<CSavingPlan> getAllModes() {
        List<CSavingPlan> profileList = new ArrayList<CSavingPlan>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor cursor = m_sqLiteDatabase.rawQuery(selectQuery, null);


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                CSavingPlan cSavingPlan = new CSavingPlan();
                // Reads by position, relying on SELECT * returning the id as column 0 and the name
                // as column 1. The id is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                cSavingPlan.setProfileId(Integer.parseInt(cursor.getString((0))));
                cSavingPlan.setProfileName(cursor.getString(1));
                profileList.add(cSavingPlan);
            } while (cursor.moveToNext());
        }
        Log.d("ProfileTableManager", " Profile Names are :" + profileList);
        cursor.close();
        return profileList;
    }

    /**
     * Returns the name of the profile whose Id equals uid, or null when no row matches.
     */
    public String getAProfileName(int uid) {
        m_sqLiteDatabase = oCDataSource.openReadable();
        Cursor mCursor = null;
        String profile =null;
        // The Id column is named literally here, while the other readers use CDataSource.KEY_ID.
        // Both must name the same column for lookups with ids from getAllModes to match. The uid
        // is concatenated into the SQL as an int.
        mCursor = m_sqLiteDatabase.rawQuery("SELECT " + KEY_PROFILE_NAME + " FROM " + TABLE_NAME + " WHERE Id= " + uid,null);
        if (mCursor != null && (mCursor.getCount() > 0)) {
            mCursor.moveToFirst();
            profile = mCursor.getString(0);
        }
        if (mCursor != null)
            mCursor.close();
        return profile;
    }
}
