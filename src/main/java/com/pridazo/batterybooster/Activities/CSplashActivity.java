/*
 * On launch, shows the splash layout and, after a two-second delay, sends the user on. A returning
 * user goes to the home screen or the login intro, depending on the login session. A first launch
 * seeds the database with default rows, stores today's date as the app start date and opens the
 * walkthrough. PrefManager's first-launch flag picks the branch, and launchMainScreen clears it.
 * The delayed work is posted through a Handler field so that onDestroy can drop it.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pridazo.batterybooster.Model.CFileWipeTableManager;
import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.Model.CProfilTableManager;
import com.pridazo.batterybooster.Model.CSavingPlan;
import com.pridazo.batterybooster.Model.CalibrationTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.PrefManager;
import com.pridazo.batterybooster.db.CDataSource;
import com.pridazo.batterybooster.helper.CAppUsedCountPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

import reward.RewardHelper.CLoginSessionManager;

public class CSplashActivity extends AppCompatActivity {

    private Context mContext;
    private String TAG = CSplashActivity.class.getSimpleName();
    private PrefManager prefManager;
    private CAppUsedCountPreference appUsedCountPreference;
    private CLoginSessionManager m_ologinSession;
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mContext = CSplashActivity.this;
        m_ologinSession = new CLoginSessionManager(mContext);
        prefManager = new PrefManager(this);
        // The Handler is created on the main thread, so the posted Runnable also runs there and
        // may start activities directly.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If its 1st time user
                try {
                    // The first-launch branch does not clear the flag itself, so initDB runs on
                    // each launch until setFirstTimeLaunch(false) is called, as launchMainScreen
                    // does.
                    if (!prefManager.isFirstTimeLaunch()) {

                        launchMainScreen();
                        finish();
                    } else {
                        initDB();

                        // This must be created before setAppSatrtDate, which writes through this
                        // field and would hit a null reference otherwise.
                        appUsedCountPreference = new CAppUsedCountPreference(mContext);
                        setAppSatrtDate();

                        Intent intent = new Intent(mContext, WalkThroughActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Throwable throwable) {
                    System.out.println(throwable);
                }
            }
        }, 2000);
    }


    /**
     * Formats the current time with the default locale and time zone as a two-digit day, two-digit
     * month and four-digit year joined by slashes, logs it, and saves that string as the app start
     * date.
     */
    private void setAppSatrtDate() {
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("dd/MM/yyyy");
        Log.e(TAG, "Current date::" + ft.format(dNow));
        appUsedCountPreference.setAppStartDate(ft.format(dNow));
    }


    /**
     * Clears the first-launch flag, then opens HomeScreenActivity when the login session reports a
     * logged-in user and LoginIntroActivity otherwise. Either way this activity finishes, so Back
     * does not return to the splash.
     */
    public void launchMainScreen() {
        prefManager.setFirstTimeLaunch(false);
        if (m_ologinSession.isLogin()) {
            Intent intent = new Intent(mContext, HomeScreenActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, LoginIntroActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Takes one writable connection from the CDataSource singleton and passes it to every table
     * manager. It inserts one calibration row, three saving plans, one file-wipe strength and nine
     * notification settings, then closes the connection if it is still open. All inserts share
     * this handle, so the close must stay after the last addEntries call.
     */
    public void initDB() {
        CDataSource cDataSource = CDataSource.getInstance(mContext);
        SQLiteDatabase oSqlitedb = cDataSource.openWritable();

        CFileWipeTableManager cFileWipeTableManager = new CFileWipeTableManager(mContext);
        CProfilTableManager cProfilTableManager = new CProfilTableManager(mContext);
        CNotificationSettingTableManager cNotificationSettingTableManager = new CNotificationSettingTableManager(mContext);
        CalibrationTableManager calibrationTableManager = new CalibrationTableManager(mContext);

        // CCalibrationDetails and the other row types below are inner classes, so each is built
        // through its manager instance with the outer.new syntax.
        calibrationTableManager.addEntries(oSqlitedb, calibrationTableManager.new CCalibrationDetails(0, 1));

        cProfilTableManager.addEntries(oSqlitedb, new CSavingPlan(mContext,
                "Classic Mode",
                (short) 128,
                30000, (short) -1, (short) 1, (short) 0, (short) -1, (short) 0, (short) 0, (short) 0));

        cProfilTableManager.addEntries(oSqlitedb, new CSavingPlan(mContext,
                "Sleep Mode",
                (short) 51,
                15000, (short) -1, (short) 1, (short) 0, (short) 0, (short) 0, (short) 0, (short) -1));

        cProfilTableManager.addEntries(oSqlitedb, new CSavingPlan(mContext,
                "Advance Mode",
                (short) 26,
                15000, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) -1));


        cFileWipeTableManager.addEntries(oSqlitedb, cFileWipeTableManager.new CFileWipeStrength(0,
                "Zero fill \nSingle pass. \nFastest wiping, data can be recovered.", ""));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 998, "Off"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 956, "Off"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 153, "Notify when battery has fully charged"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(1, 893, "Remind after completion of 30 smart charging cycles"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 198, "Off"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 929, "Off"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 166, "Off"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 586, "Remind when phone storage consumption will reach more than 80% of total storage space"));

        cNotificationSettingTableManager.addEntries(oSqlitedb,
                cNotificationSettingTableManager.new CNotificationSettings(0, 376, "Off"));

        if (cDataSource.isDBOpen()) {
            cDataSource.closeDB();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending splash Runnable if the activity is destroyed within the two seconds,
        // so it cannot seed the database or start another screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
