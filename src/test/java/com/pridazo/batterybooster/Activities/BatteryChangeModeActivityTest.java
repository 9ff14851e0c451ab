/*
 * Robolectric tests for the battery-mode list. Each test starts from the seeded database, builds
 * the activity and lays out the ListView so its rows exist as children. It then clicks inside a
 * row and checks what the row shows or what gets stored. The write-settings app op is set per
 * test, to check that a mode is applied only once that permission is granted and still applies on
 * a device without Bluetooth.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BatteryChangeModeActivityTest {

    private BatteryChangeModeActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        TestDatabase.seeded(); // the three modes, as the first launch seeds them
        activity = Robolectric.buildActivity(BatteryChangeModeActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.profile_list);
        // ListView makes no child rows before layout. getChildAt counts laid-out rows from the
        // top, which here match adapter positions because nothing is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void listsModesAndExpandsDetailsOfTheRowsOwnMode() {
        assertEquals(3, list.getChildCount());
        assertEquals("Sleep Mode", text(1, R.id.profilename));
        // Tapping row 1's own container expands its details, and the values checked below are
        // Sleep Mode's, not another row's.
        list.getChildAt(1).findViewById(R.id.ll_notif_action_container).performClick();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.rl_pro_desc).getVisibility());
        assertEquals("Auto", text(1, R.id.wifi_wht));
        assertEquals("On", text(1, R.id.sync_wht));
        assertEquals("15 sec", text(1, R.id.sleep_wht));
        assertEquals("20%", text(1, R.id.brightness_wht));
    }

    @Test
    public void applyingAModeAsksForWriteSettingsUntilGrantedThenSetsIt() {
        Context ctx = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        // With the write-settings op errored, the tap must not apply the mode; it sends the user
        // to the permission screen instead.
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ERRORED);
        list.getChildAt(1).findViewById(R.id.radioButton).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        // 0 is getInt's default, so nothing was stored, and the radio button is left unchecked.
        assertEquals(0, ctx.getSharedPreferences(Constants.m_kSHARED_PREF_PROFILE_KEY, 0).getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0));
        assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.radioButton)).isChecked());

        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        list.getChildAt(1).findViewById(R.id.radioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant, the same tap stores 2 for the Sleep Mode row and sets the 15 sec screen
        // timeout, 15000 ms, through Settings.System.
        assertEquals(2, ctx.getSharedPreferences(Constants.m_kSHARED_PREF_PROFILE_KEY, 0).getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0));
        assertEquals(15000, Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void aModeAppliesOnADeviceWithoutBluetooth() {
        // Makes the default Bluetooth adapter null for this test; the stored 2 below shows the
        // mode was still applied.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Context ctx = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        list.getChildAt(1).findViewById(R.id.radioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ctx.getSharedPreferences(Constants.m_kSHARED_PREF_PROFILE_KEY, 0).getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0));
    }
}
