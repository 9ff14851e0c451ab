/*
 * Keeps deal records in a "deals" table of the local SQLite file deals.db. onCreate builds the
 * table with an _id column and eleven text columns. insertNotification adds one row from eleven
 * strings, and getAllDealData reads every row back into CDealDBModel objects. When the version
 * changes, onUpgrade drops the table and rebuilds it, so the stored deals are lost.
 */
package reward.RewardDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import reward.RewardModel.CDealDBModel;

public class CDealDataBaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "deals.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which wipes the deals table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "deals";
    private static final String COLUMN_ID = "_id";

    public CDealDataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every deal field, including points and dates, is stored as TEXT; insertNotification
        // never supplies _id.
        String createTable = "CREATE TABLE "+TABLE_NAME+"("+COLUMN_ID+ " INTERGER PRIMARY KEY, dealCode TEXT, dealTitle TEXT, dealDescription TEXT, dealPoints TEXT, " +
                "dealCondition TEXT, dealComplitionState TEXT, dealPostBack TEXT, dealIcon TEXT, dealStartDate TEXT, dealEndDate TEXT, dealProvider TEXT)";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        // Re-running onCreate after the drop leaves an empty table with the current schema.
        onCreate(sqLiteDatabase);
    }

    /**
     * The ContentValues keys must match the column names in onCreate exactly, including the
     * spelling "dealComplitionState"; provider is stored in the dealProvider column.
     */
    public boolean insertNotification (String dealCode, String dealTitle, String dealDescription, String dealPoints, String dealCondition, String dealCompletionState, String dealPostBack, String dealIcon, String dealStartDate, String dealEndDate, String provider) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dealCode",dealCode);
        contentValues.put("dealTitle",dealTitle);
        contentValues.put("dealDescription",dealDescription);
        contentValues.put("dealPoints",dealPoints);
        contentValues.put("dealCondition",dealCondition);
        contentValues.put("dealComplitionState",dealCompletionState);
        contentValues.put("dealPostBack",dealPostBack);
        contentValues.put("dealIcon",dealIcon);
        contentValues.put("dealStartDate",dealStartDate);
        contentValues.put("dealEndDate",dealEndDate);
        contentValues.put("dealProvider",provider);
        // The method returns true whatever db.insert reports, even though that call returns -1
        // when a row cannot be added.
        db.insert(TABLE_NAME,null,contentValues);
        return true;
    }

    public ArrayList<CDealDBModel> getAllDealData() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList <CDealDBModel> listItems = new ArrayList<>();
        String selectQuery = "SELECT * from "+TABLE_NAME;
        // An empty argument array is passed because the query has no placeholders.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{});
        // moveToFirst returns false on an empty table, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                CDealDBModel dealDBModel = new CDealDBModel();
                // Columns are found by name, so the table's column order does not matter, but the
                // names must match those in onCreate.
                dealDBModel.setDealCode(cursor.getString(cursor.getColumnIndex("dealCode")));
                dealDBModel.setDealTitle(cursor.getString(cursor.getColumnIndex("dealTitle")));
                dealDBModel.setDealDescription(cursor.getString(cursor.getColumnIndex("dealDescription")));
                dealDBModel.setDealPoints(cursor.getString(cursor.getColumnIndex("dealPoints")));
                dealDBModel.setDealConditions(cursor.getString(cursor.getColumnIndex("dealCondition")));
                dealDBModel.setDealCompletionState(cursor.getString(cursor.getColumnIndex("dealComplitionState")));
                dealDBModel.setDealPostBack(cursor.getString(cursor.getColumnIndex("dealPostBack")));
                dealDBModel.setDealIcon(cursor.getString(cursor.getColumnIndex("dealIcon")));
                dealDBModel.setDealStartDate(cursor.getString(cursor.getColumnIndex("dealStartDate")));
                dealDBModel.setDealEndDate(cursor.getString(cursor.getColumnIndex("dealEndDate")));
                dealDBModel.setDealProvider(cursor.getString(cursor.getColumnIndex("dealProvider")));
                listItems.add(dealDBModel);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row is copied, so the returned models do not depend on
        // it.
        cursor.close();
        return listItems;
    }
}
