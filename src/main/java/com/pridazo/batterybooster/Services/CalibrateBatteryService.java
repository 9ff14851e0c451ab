/*
 * Registers a receiver for the battery-changed broadcast when created and unregisters it when
 * destroyed. Each broadcast passes the charge status to countChargingCycle. That method reads the
 * calibration row and applies the status change. It writes the row only when a value changed, and
 * sends the reminder on the step that brings the count to 30.
 */
package com.pridazo.batterybooster.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.Model.CalibrationTableManager;
import com.pridazo.batterybooster.Tasks.CTaskDispatcher;
import com.pridazo.batterybooster.db.CDataSource;

/**
 * Counts smart charging cycles: each charge that reaches "full" adds one to the charging_cycle
 * row of the calibration table. The row's charging_status is 1 while a full charge may be
 * counted and 0 once the current charge was counted, until the charger is unplugged. The 30th
 * cycle sends the calibration reminder when setting 893 is on.
 */
public class CalibrateBatteryService extends Service {

    private BroadcastReceiver mBatteryReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The status is -1 when the extra is missing; that matches no case below, so the
                // row is left as it is.
                countChargingCycle(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
            }
        };
        // Battery-changed is a sticky broadcast, so registering delivers the latest status at
        // once, as well as later changes.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void countChargingCycle(int batteryStatus) {
        CalibrationTableManager calibrationTableManager = new CalibrationTableManager(this);
        CalibrationTableManager.CCalibrationDetails details = calibrationTableManager.getCalibrationDetails();
        // Without a calibration row, nothing is counted.
        if (details == null) {
            return;
        }
        int cycle = details.getChargingCycle();
        int status = details.getStatus();
        // A full charge counts only while status is 1, so repeated full broadcasts during one
        // charge add a single cycle. For example, cycle 29 with status 1 becomes cycle 30 with
        // status 0.
        if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL && status == 1) {
            cycle++;
            status = 0;
        } else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
                || batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            // Discharging or not charging re-arms counting; other statuses, such as charging,
            // leave status as it is.
            status = 1;
        }
        // Writes only on a change, since most broadcasts repeat the same status.
        if (cycle != details.getChargingCycle() || status != details.getStatus()) {
            calibrationTableManager.updateNotifSettings(CDataSource.getInstance(this).openWritable(),
                    calibrationTableManager.new CCalibrationDetails(cycle, status));
        }
        // Fires only on the step from 29 to 30, not on later broadcasts while the count stays at
        // 30.
        if (cycle == 30 && cycle != details.getChargingCycle() && new CNotificationSettingTableManager(this)
                .getFrequency(CNotificationSettingTableManager.NOTIF_CALIBRATION_REQUIRED) == 1) {
            new CTaskDispatcher(this).sendEmptyMessage(CTaskDispatcher.m_knCALLIBRATION);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so counting
        // resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBatteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
