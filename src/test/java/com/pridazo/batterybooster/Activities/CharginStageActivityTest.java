/*
 * Checks the charging-stage screen against battery state sent as sticky ACTION_BATTERY_CHANGED
 * broadcasts. battery() sends a level and a status, then drains the main looper so the receivers
 * run. The test walks through charging at 85%, a power-disconnected event, full at 100% and
 * discharging at 60%. At each step it checks the level text, the stage label colours, the icon
 * animations and the completed-cycle view.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharginStageActivityTest {

    /**
     * The broadcast is sticky, so a receiver registered later still gets the last state; this is
     * why the first call can come before the activity is built.
     */
    private static void battery(int level, int status) {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheStageOfTheChargeAndKeepsItOnPlugEvents() {
        // Sets up the test database first; the screen is built on top of it.
        TestDatabase.seeded();
        battery(85, BatteryManager.BATTERY_STATUS_CHARGING);
        CharginStageActivity activity = Robolectric.buildActivity(CharginStageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView level = (TextView) activity.findViewById(R.id.bt_level);
        TextView continuous = (TextView) activity.findViewById(R.id.tv_continuous_charging);
        // Both colours are resolved from resources, so the checks compare exact colour ints: white
        // marks the active stage and gray the inactive one.
        int white = activity.getResources().getColor(R.color.color_white);
        int gray = activity.getResources().getColor(R.color.color_gray);
        assertEquals("85%", level.getText().toString());
        // 85% while charging is the continuous stage: its icon animates, its label is white and
        // the trickle label is gray.
        assertNotNull(activity.findViewById(R.id.continuous_charge_iv).getAnimation());
        assertEquals(white, continuous.getCurrentTextColor());
        assertEquals(gray, ((TextView) activity.findViewById(R.id.tv_trickle_charging)).getCurrentTextColor());

        // A plug event carries no level or status: the screen keeps the last ones.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85%", level.getText().toString());
        assertEquals(white, continuous.getCurrentTextColor());

        // Full at 100% shows the completed cycle and stops the trickle icon's animation.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cycle_completed).getVisibility());
        assertNull(activity.findViewById(R.id.trickle_charge_iv).getAnimation());

        // Discharging turns the continuous label gray and hides the completed-cycle view again.
        battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(gray, continuous.getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.cycle_completed).getVisibility());
    }
}
