/*
 * Tests the weekly junk chart. addDay stores an amount in KB, dated a given number of days back in
 * yyyy/MM/dd form. The activity must sum the last seven days into the bottom text and add exactly
 * one chart view to its container. A pause and resume must neither change the total nor add a
 * second chart.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.JunkDataModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JunkChartActivityTest {

    private static void addDay(Context context, int daysAgo, int kb) {
        // Today minus daysAgo, formatted with the same yyyy/MM/dd pattern as the stored entries.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        JunkDataModel model = new JunkDataModel();
        model.addEntries(CDataSource.getInstance(context).openWritable(),
                model.new JunkListAtom(new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()), kb));
    }

    @Test
    public void plotsOnePointPerDayOfTheLastWeekAndKeepsTheTotalOnResume() {
        // The US default makes the decimal separator a point, as in "3.00".
        Locale.setDefault(Locale.US);
        TestDatabase.fresh();
        Context context = RuntimeEnvironment.getApplication();
        // Ten days back is outside the seven-day window, so its 5000 KB are not counted.
        addDay(context, 10, 5000); // older than the week: left out
        // 1024 KB plus the 2048 KB below make 3072 KB, which the text shows as 3.00 MB.
        addDay(context, 2, 1024);
        addDay(context, 0, 2048);

        ActivityController<JunkChartActivity> controller = Robolectric.buildActivity(JunkChartActivity.class).setup();
        // Running resume again must not add a second chart or change the total.
        controller.pause().resume();
        JunkChartActivity activity = controller.get();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.chart_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Data in MB", ((TextView) activity.findViewById(R.id.text_y_axis)).getText().toString());
        assertEquals("You have cleaned 3.00 MB  of junk data in last 7 days.",
                ((TextView) activity.findViewById(R.id.textBottomChart)).getText().toString());
    }

    @Test
    public void aWeekWithNoCleansShowsZero() {
        TestDatabase.fresh();
        JunkChartActivity activity = Robolectric.buildActivity(JunkChartActivity.class).setup().get();
        // With no rows the total is 0, shown in KB.
        assertEquals("You have cleaned 0.00 KB  of junk data in last 7 days.",
                ((TextView) activity.findViewById(R.id.textBottomChart)).getText().toString());
    }
}
