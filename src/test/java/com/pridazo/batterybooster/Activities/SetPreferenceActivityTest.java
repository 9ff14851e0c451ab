package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPreferenceActivityTest {

    @Test
    public void eachSettingWritesItsNotificationRow() {
        TestDatabase.seeded();
        CNotificationSettingTableManager rows = new CNotificationSettingTableManager(RuntimeEnvironment.getApplication());

        SetPreferenceActivity activity = Robolectric.buildActivity(SetPreferenceActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) settings.findPreference("pref_junk_cleaner")).setValue("3");
        ((ListPreference) settings.findPreference("pref_high_ram_usage")).setValue("80");
        ((SwitchPreference) settings.findPreference("pref_battery_charge_complete")).setChecked(true);

        assertEquals(3, rows.getFrequency(998));
        assertEquals("Every 3rd day", rows.getNotificationSummary(998));
        assertEquals(80, rows.getFrequency(929));
        assertEquals(1, rows.getFrequency(153));
    }
}
