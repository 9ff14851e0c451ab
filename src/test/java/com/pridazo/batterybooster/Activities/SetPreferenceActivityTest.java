/*
 * Robolectric tests of the settings screen. They check that changing a preference writes its row
 * in the notification settings table, and that list picks redraw their summaries and are still
 * shown when the screen is opened again. Each test seeds the database, builds
 * SetPreferenceActivity through setup() and finds the PreferenceFragment it placed in
 * android.R.id.content. It then changes preferences through setValue or setChecked, just as a user
 * pick would. drawnSummaries reads the summaries back from the list adapter's row views, not from
 * the Preference objects.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.ListView;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetPreferenceActivityTest {

    @Test
    public void eachSettingWritesItsNotificationRow() {
        // The table manager is created only after seeding, so the rows it reads are the seeded
        // ones.
        TestDatabase.seeded();
        CNotificationSettingTableManager rows = new CNotificationSettingTableManager(RuntimeEnvironment.getApplication());

        SetPreferenceActivity activity = Robolectric.buildActivity(SetPreferenceActivity.class).setup().get();
        // The cast assumes the activity's content container holds a PreferenceFragment.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) settings.findPreference("pref_junk_cleaner")).setValue("3");
        ((ListPreference) settings.findPreference("pref_high_ram_usage")).setValue("80");
        ((SwitchPreference) settings.findPreference("pref_battery_charge_complete")).setChecked(true);

        // The asserts pair the picks in order: the junk cleaner pick "3" with row 998, the RAM
        // pick "80" with row 929, and the turned-on switch with row 153.
        assertEquals(3, rows.getFrequency(998));
        assertEquals("Every 3rd day", rows.getNotificationSummary(998));
        assertEquals(80, rows.getFrequency(929));
        // A switched-on SwitchPreference is expected to be stored as frequency 1.
        assertEquals(1, rows.getFrequency(153));
    }

    /** The summaries of every row of the settings list, drawn as the list draws them. */
    private static List<String> drawnSummaries(SetPreferenceActivity activity) {
        // android.R.id.list is the ListView in which a PreferenceFragment draws its rows.
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> summaries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build a fresh row, so the summary
            // shows the preference's state now rather than a recycled view's text. Rows whose
            // layout has no summary view are skipped.
            TextView summary = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.summary);
            if (summary != null) summaries.add(summary.getText().toString());
        }
        return summaries;
    }

    @Test
    public void ramAndBatteryLevelPicksRedrawAndShowOnReopen() {
        TestDatabase.seeded();
        SetPreferenceActivity activity = Robolectric.buildActivity(SetPreferenceActivity.class).setup().get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Each pick is {key, value, expected summary}. Picks on the same key follow one another,
        // so each setValue must replace the summary the previous pick drew.
        String[][] picks = {{"pref_high_ram_usage", "70", "70 percent RAM used"}, {"pref_high_ram_usage", "80", "80 percent RAM used"},
                {"pref_high_ram_usage", "90", "90 percent RAM used"}, {"pref_battery_low_level", "5", "5 percent battery left"},
                {"pref_battery_low_level", "20", "20 percent battery left"}, {"pref_battery_low_level", "15", "15 percent battery left"}};
        for (String[] pick : picks) {
            ((ListPreference) settings.findPreference(pick[0])).setValue(pick[1]);
            // The expected text is the assertion message, so a failure names the summary that was
            // not drawn.
            assertTrue(pick[2], drawnSummaries(activity).contains(pick[2]));
        }

        // A second activity built from scratch shows the last pick of each key (90 and 15) only if
        // the values were stored, not just held in the first activity's views.
        List<String> reopened = drawnSummaries(Robolectric.buildActivity(SetPreferenceActivity.class).setup().get());
        assertTrue(reopened.contains("90 percent RAM used"));
        assertTrue(reopened.contains("15 percent battery left"));
    }
}
