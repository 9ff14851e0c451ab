/*
 * Tests the battery alerts of NotificationService and the calibration reminder. The service's own
 * Timer is cancelled, and its TimerTask is run by hand after each broadcast, so each check covers
 * exactly one tick. text(id) inflates the posted notification's RemoteViews into a FrameLayout and
 * reads tv_notif_content. The second test combines a settings row, a calibration row and
 * CalibrateBatteryService, and expects the reminder to be posted as notification 7.
 */
package com.pridazo.batterybooster.Services;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.Model.CalibrationTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // the settings database helpers are process-wide singletons holding an earlier test's context
        TestDatabase.fresh();
    }

    /**
     * Sends level, status, plug type and temperature. EXTRA_TEMPERATURE is in tenths of a degree
     * Celsius, so 450 is 45.0 °C and 300 is 30.0 °C.
     */
    private void battery(int level, int status, int plugged, int temperature) {
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        Notification notification = shadowOf(manager).getNotification(id);
        // contentView is the notification's RemoteViews, and apply inflates it so its text can be
        // read.
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R.id.tv_notif_content)).getText().toString();
    }

    @Test
    public void batteryBroadcastsPostAndDismissTheAlerts() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // the 6 s ticks are run by hand here, one per broadcast
        ReflectionHelpers.<Timer>getField(service, "m_timer").cancel();
        // The task the cancelled timer would have run every tick.
        TimerTask tick = ReflectionHelpers.getField(service, "m_batteryInformationTimer");

        // Full, on AC, at 45.0 °C: expects the full-charge alert as id 1 and overheating as id 3,
        // with no draining alert as id 4.
        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 450);
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.full_charged_notif_text), text(1));
        assertEquals("Battery is overheating,tap to cool down", text(3));
        assertNull(shadowOf(manager).getNotification(4));

        // 20 %, discharging, unplugged, at 30.0 °C: ids 1 and 3 are cleared and the draining alert
        // appears as id 4.
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 300);
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(1));
        assertNull(shadowOf(manager).getNotification(3));
        assertEquals("Battery is draining fast,please plug-in charger.", text(4));
    }

    @Test
    public void thirtiethChargingCycleRemindsToCalibrateWhenTheSettingIsOn() {
        CNotificationSettingTableManager settings = new CNotificationSettingTableManager(context);
        // Turns the calibration reminder setting on with frequency 1.
        settings.addEntries(CDataSource.getInstance(context).openWritable(), settings.new CNotificationSettings(
                1, CNotificationSettingTableManager.NOTIF_CALIBRATION_REQUIRED, "Remind after completion of 30 smart charging cycles"));
        CalibrationTableManager table = new CalibrationTableManager(context);
        // The row holds 29, one short of the 30 cycles the reminder text names.
        table.addEntries(CDataSource.getInstance(context).openWritable(), table.new CCalibrationDetails(29, 1));
        Robolectric.buildService(CalibrateBatteryService.class).create().startCommand(0, 1);

        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC, 300);
        // No tick is run, so the FULL broadcast alone leads to the reminder as notification 7.
        assertEquals("30 smart charging cycles completed, calibrate your battery.", text(7));
    }
}
