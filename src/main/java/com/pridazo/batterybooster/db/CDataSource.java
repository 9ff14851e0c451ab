/*
 * Keeps one shared CDataSource and one shared SQLiteOpenHelper for the notification_bank database,
 * whose five tables are defined by the SQL strings here. Callers get the CDataSource through
 * getInstance, then call openWritable or openReadable, which fetch the process-wide DatabaseHelper
 * and remember the handle it returns; closeDB and isDBOpen act on that remembered handle.
 * DatabaseHelper creates every table on first open and, when DATABASE_VERSION rises, drops and
 * recreates them all.
 */
package com.pridazo.batterybooster.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridazo.batterybooster.Model.CFileWipeTableManager;
import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.Model.CalibrationTableManager;

public class CDataSource {

	private static final String DATABASE_NAME = "notification_bank";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which empties
	 * every table below.
	 */
	private static final int DATABASE_VERSION = 1;
	private static CDataSource m_oInstance;
    private final static Object m_oInstanceMonitor = CDataSource.class;

	/**
	 * It is public and not final, but each CREATE string below reads it once during class
	 * initialization, so a later change does not alter the schema.
	 */
	public static String KEY_ID = "id";
	private static final String m_s_szkTABLE_JUNK_CREATE = "CREATE TABLE IF NOT EXISTS "
			+ "junk_table("
			+ KEY_ID
			+ " integer primary key autoincrement, "
			+ "junk_date text ," + "junk_daily integer )";
	/**
	 * Column names come from CFileWipeTableManager, and IF NOT EXISTS leaves an existing table
	 * untouched, so renaming one there needs a version bump to reach installed databases.
	 */
	private static final String TABLE_FILE_WIPE_STRENGTH = "CREATE TABLE IF NOT EXISTS "+ "file_wipe_table(" + KEY_ID + " integer primary key autoincrement, "+ CFileWipeTableManager.KEY_WIPING_FREQUENCY + " integer not null," + CFileWipeTableManager.KEY_STRENGTH + " text,"+CFileWipeTableManager.KEY_WIPE_SUMMARY+" text )";
	private static final String CREATE_PROFILES_TABLE="CREATE TABLE IF NOT EXISTS "+"Profiles ( "+ KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,Profile_Name TEXT,Wifi_State INTEGER,Data_State INTEGER,Bluetooth_State INTEGER,Auto_Sync INTEGER,Vibration_State INTEGER,Silence_State INTEGER,VibrateOnTouch INTEGER,Brightness INTEGER,Sleep_Time INTEGER )";
	private SQLiteDatabase m_sqLiteDatabase;
	private Context m_context;
	

	private static final String CREATE_NOTIFICATION_SETTINGS_TABLE = "CREATE TABLE IF NOT EXISTS "+ "notification_settings_table(" + KEY_ID  + " integer primary key autoincrement, "+ CNotificationSettingTableManager.KEY_FREQUENCY + " integer not null," + CNotificationSettingTableManager.KEY_NOTIFICATION_TYPE + " integer not null,"+CNotificationSettingTableManager.KEY_SETTING_SUMMARY +" text )";
	private static final String CREATE_CALIBRATION_SUMMARY_TABLE = "CREATE TABLE IF NOT EXISTS "+ "charging_cycle_manager(" + KEY_ID  + " integer primary key autoincrement, "+ CalibrationTableManager.KEY_CHARGING_CYCLE + " integer not null," + CalibrationTableManager.KEY_STATUS + " text )";


	private DatabaseHelper m_DatabaseHelper;

	public CDataSource(Context context) {
		m_context = context;
	}

    /**
     * Only the first call's context is kept, and later calls ignore their argument. The null check
     * and creation sit inside the lock, so two threads cannot each build an instance.
     */
    public static CDataSource getInstance(Context context) {
        synchronized (m_oInstanceMonitor ) {
            if (m_oInstance == null) {
                m_oInstance = new CDataSource(context);
                return m_oInstance;
            }
        }
        return m_oInstance;
    }

	public synchronized SQLiteDatabase openWritable() throws SQLException {
		// Fetching the helper on each open is cheap because getInstance returns the same object
		// after the first call. The handle is saved so that closeDB can close it.
		m_DatabaseHelper = DatabaseHelper.getInstance(m_context);
		m_sqLiteDatabase = m_DatabaseHelper.getWritableDatabase();
		return m_sqLiteDatabase;
	}
	
	public synchronized SQLiteDatabase openReadable() throws SQLException {
		m_DatabaseHelper = DatabaseHelper.getInstance(m_context);
		m_sqLiteDatabase = m_DatabaseHelper.getReadableDatabase();
		return m_sqLiteDatabase;
	}

	public void closeDB() {
		// openReadable runs first so both fields are set even if nothing was opened before. Then
		// the handle and the helper are both closed.
		openReadable();
		if (m_sqLiteDatabase != null && m_sqLiteDatabase.isOpen()) {
			m_sqLiteDatabase.close();
		}

		if (m_DatabaseHelper != null) {
			m_DatabaseHelper.close();
		}
	}

	public boolean isDBOpen() {
		openReadable();
		if (m_sqLiteDatabase != null && m_sqLiteDatabase.isOpen()) {
			return true;
		} else {
			return false;
		}
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		private static DatabaseHelper oInstance;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null , DATABASE_VERSION);
		}

		/**
		 * This is synchronized at class level so that concurrent first calls build only one
		 * helper. The application context is used so the helper does not hold an Activity.
		 */
		public synchronized static DatabaseHelper getInstance(Context context) {
			if (oInstance == null) {
				oInstance = new DatabaseHelper(context.getApplicationContext());
			}
			return oInstance;
		}

		/**
		 * SQLiteOpenHelper calls this when the database file is first created, and onUpgrade calls it
		 * again after dropping the tables; IF NOT EXISTS keeps a repeated run from failing on
		 * existing tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase p_sqlDatabase) {
			p_sqlDatabase.execSQL(m_s_szkTABLE_JUNK_CREATE);
			p_sqlDatabase.execSQL(TABLE_FILE_WIPE_STRENGTH);
			p_sqlDatabase.execSQL(CREATE_PROFILES_TABLE);
			p_sqlDatabase.execSQL(CREATE_NOTIFICATION_SETTINGS_TABLE);
			p_sqlDatabase.execSQL(CREATE_CALIBRATION_SUMMARY_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase p_sqlDatabase, int oldVersion,
				int newVersion) {
			// All five tables are dropped before onCreate rebuilds them, so every stored row is
			// lost on a version change.
			p_sqlDatabase.execSQL("DROP TABLE IF EXISTS "
					+ "junk_table");
			p_sqlDatabase.execSQL("DROP TABLE IF EXISTS "
					+ "file_wipe_table");
			p_sqlDatabase.execSQL("DROP TABLE IF EXISTS "
					+ "Profiles");
			p_sqlDatabase.execSQL("DROP TABLE IF EXISTS "
					+ "notification_settings_table");
			p_sqlDatabase.execSQL("DROP TABLE IF EXISTS "
					+ "charging_cycle_manager");
			onCreate(p_sqlDatabase);
		}
	}

	/**
	 * Rows arrive as Object, so each implementation must cast to its own model type. The caller
	 * supplies a database that is already open.
	 */
	public interface DbOperations {
		void addEntries(SQLiteDatabase p_oSQLBase, Object object);
		void updateNotifSettings(SQLiteDatabase p_oSQLBase, Object object);
	}
}
