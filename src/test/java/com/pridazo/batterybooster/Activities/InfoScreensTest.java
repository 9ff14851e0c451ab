/*
 * Tests two information screens against a database reset before each test. The permission screen
 * must list 7 groups, with Storage as the fifth, whose first child starts with the
 * external-storage read permission. The notifications screen must list 9 kinds, and its first row
 * must show a summary that the test stores before opening the screen.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void freshDatabase() {
        TestDatabase.fresh();
    }

    @Test
    public void permissionGroupOpensToItsPermissionsAndReason() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.permission_group);
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Storage", list.getExpandableListAdapter().getGroup(4));
        String child = (String) list.getExpandableListAdapter().getChild(4, 0);
        assertTrue(child.startsWith("android.permission.READ_EXTERNAL_STORAGE"));
    }

    @Test
    public void notificationsListShowsEachKindWithItsStoredSummary() {
        CNotificationSettingTableManager manager = new CNotificationSettingTableManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = CDataSource.getInstance(RuntimeEnvironment.getApplication()).openWritable();
        // Stored before the activity opens, so the first row's summary can only come from the
        // database.
        manager.addEntries(db, manager.new CNotificationSettings(3, 998, "Every 3rd day"));

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_notifications);
        // Drains posted work so the list is filled and laid out; getChildAt(0) needs a laid-out
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, list.getAdapter().getItemCount());
        TextView summary = (TextView) list.getChildAt(0).findViewById(R.id.tv_notification_summary);
        assertEquals("Every 3rd day", summary.getText().toString());
        assertEquals(activity.getString(R.string.notifications_header),
                ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }
}
