/*
 * Checks that CalibrateBatteryService counts one charging cycle each time the battery reaches
 * full. The service is started, and then battery-changed broadcasts are sent. After each one, the
 * cycle count is read back from CalibrationTableManager. cyclesAfter sends level 100 with the
 * given status and idles the main looper so the receiver has run before the read.
 */
package com.pridazo.batterybooster.Services;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.pridazo.batterybooster.Model.CalibrationTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrateBatteryServiceTest {

    private static int cyclesAfter(int status) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
        return new CalibrationTableManager(ctx).getCalibrationDetails().getChargingCycle();
    }

    @Test
    public void countsEachChargeThatReachesFullOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        TestDatabase.seeded(); // its row: no cycle yet, ready to count
        // Started before the first broadcast is sent.
        Robolectric.buildService(CalibrateBatteryService.class).create().startCommand(0, 1);

        // Charging gives 0, and the first FULL gives 1. A second FULL in a row still gives 1, and
        // so does DISCHARGING. A FULL after that gives 2, so only a new reach of full counts.
        assertEquals(0, cyclesAfter(BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(1, cyclesAfter(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(1, cyclesAfter(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(1, cyclesAfter(BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(2, cyclesAfter(BatteryManager.BATTERY_STATUS_FULL));
    }
}
