package com.pridazo.batterybooster.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pridazo.batterybooster.db.CDataSource;

import java.util.ArrayList;
import java.util.List;

public class JunkDataModel implements CDataSource.DbOperations
{
    SQLiteDatabase mSqlBaseHelper;
    public static final String m_s_szkTABLE_JUNK_DETAILS = "junk_table";

    public static final String m_s_szkJUNK_CLEANED_DATE = "junk_date";
    public static final String m_s_szkJUNK_CLEANED_DAILY = "junk_daily";

    /**
     * To insert database values in table
     *
     * @param oSQLiteDb   database to be used
     * @param classObject values to be inserted
     */


    @Override
    public void addEntries(SQLiteDatabase oSQLiteDb, Object classObject)
    {
        assert classObject instanceof JunkListAtom;//check the type of the passed object

        ContentValues contentValues = new ContentValues();

        contentValues.put(m_s_szkJUNK_CLEANED_DATE, ((JunkListAtom) classObject).getDate());
        contentValues.put(m_s_szkJUNK_CLEANED_DAILY, ((JunkListAtom) classObject).getJunkDaily());
        oSQLiteDb.insert(m_s_szkTABLE_JUNK_DETAILS, null, contentValues);
    }

    /**
     * A method updating values
     *
     * @param oSQLiteDb   database to be used
     * @param classObject values to be inserted
     */
    @Override
    public void updateNotifSettings(SQLiteDatabase oSQLiteDb, Object classObject)
    {
        assert classObject instanceof JunkListAtom;//check the type of the passed object

        ContentValues contentValues = new ContentValues();
        contentValues.put(m_s_szkJUNK_CLEANED_DATE, ((JunkListAtom) classObject).getDate());
        contentValues.put(m_s_szkJUNK_CLEANED_DAILY, ((JunkListAtom) classObject).getJunkDaily());
        oSQLiteDb.update(m_s_szkTABLE_JUNK_DETAILS, contentValues, "TRIM(" + m_s_szkJUNK_CLEANED_DATE + ") = ?", new String[]{((JunkListAtom) classObject).getDate().trim()});
    }

    /**
     * To get the latest Junk details, returned in ascending id order.
     *
     * @param oContext context of calling activity
     * @param limit    maximum number of latest rows to read
     * @return list of the read junk details
     */
    public List<JunkListAtom> getAllJunkDetails(Context oContext, int limit)
    {
        CDataSource m_s_oInstance = CDataSource.getInstance(oContext);
        mSqlBaseHelper = m_s_oInstance.openWritable();

        List<JunkListAtom> junk_list = new ArrayList<>();

        String selectQuery = "select * from (select * from " + JunkDataModel.m_s_szkTABLE_JUNK_DETAILS + " order by id DESC limit " + limit + " ) order by id ASC";
        Log.e("", selectQuery);
        Cursor c = mSqlBaseHelper.rawQuery(selectQuery, null);
        if (c.moveToFirst())
        {
            do
            {
                JunkDataModel junkDataModel = new JunkDataModel();
                JunkListAtom junkListAtom = junkDataModel.new JunkListAtom();

                junkListAtom.setId(c.getInt(c.getColumnIndex(CDataSource.KEY_ID)));
                junkListAtom.setDate(c.getString(c.getColumnIndex(m_s_szkJUNK_CLEANED_DATE)));
                junkListAtom.setJunkDaily(c.getInt(c.getColumnIndex(m_s_szkJUNK_CLEANED_DAILY)));

                junk_list.add(junkListAtom);
            }
            while (c.moveToNext());
        }

        c.close();
        return junk_list;
    }

    /**
     * A class structure to store values of junk file
     */
    public class JunkListAtom
    {
        int m_id;

        String m_date;
        int m_junk_daily;
        int m_junk_total;

        public JunkListAtom(String date, int junk_daily)
        {
            this.m_date = date;
            this.m_junk_daily = junk_daily;
        }

        public void setId(int m_d)
        {
            this.m_id = m_d;
        }

        public void setDate(String date)
        {
            this.m_date = date;
        }

        public void setJunkDaily(int junk_daily)
        {
            this.m_junk_daily = junk_daily;
        }


        public int getId()
        {
            return this.m_id;
        }

        public String getDate()
        {
            return this.m_date;
        }

        public int getJunkDaily()
        {
            return this.m_junk_daily;
        }

        public JunkListAtom()
        {
        }

    }
}
