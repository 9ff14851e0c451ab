/*
 * Tests CNotificationListenerService. A notification from a package on the stored app list is
 * cancelled, saved to NotificationDataBase and followed by a summary notification with id 0 from
 * the app. Other packages' notifications are left active and unsaved. Saved notifications are
 * purged on the schedule set by a settings row and a purge time kept in the "pref" shared
 * preferences. setUp resets the database, stores an app list holding only com.example.chat, and
 * then creates the service and the database helper.
 */
package com.pridazo.batterybooster.Services;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;
import com.pridazo.batterybooster.db.NotificationDataBase;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

@RunWith(RobolectricTestRunner.class)
public class CNotificationListenerServiceTest {

    private Context context;
    private CNotificationListenerService service;
    private NotificationDataBase dataBase;

    @Before
    public void setUp() {
        // the settings database helpers are process-wide singletons holding an earlier test's context
        TestDatabase.fresh();
        context = RuntimeEnvironment.getApplication();
        // Saved before the service is created, so the service can see the list from its first
        // post.
        new NotificationSharedPreference(context).saveAppsArrayListData(
                "[{\"name\":\"Chat\",\"packName\":\"com.example.chat\"}]");
        service = Robolectric.buildService(CNotificationListenerService.class).create().get();
        dataBase = new NotificationDataBase(context);
    }

    /**
     * Builds a notification, wraps it as posted by packageName with id 7 and no tag, marks it
     * active in the shadow, then calls onNotificationPosted directly as the system would.
     */
    private StatusBarNotification post(String packageName) {
        Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.logo)
                .setContentTitle("Hello").setContentText("See you at 5").build();
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, 7, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, 1000L);
        ShadowNotificationListenerService shadow = (ShadowNotificationListenerService) shadowOf(service);
        // Making the notification active first lets a cancel by the service show up as an empty
        // getActiveNotifications().
        shadow.addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    @Test
    public void blacklistedAppsNotificationIsCancelledStoredAndSummedUp() {
        post("com.example.chat");

        // No active notifications means the service cancelled the posted one.
        assertEquals(0, service.getActiveNotifications().length);
        assertEquals(1, dataBase.getAllNotificationsData().size());
        assertEquals("Hello", dataBase.getAllNotificationsData().get(0).getNotiifcationTitle());
        assertEquals("com.example.chat", dataBase.getAllNotificationsData().get(0).getNotificationPackageName());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 on the app's own NotificationManager is the summary the service posts after storing
        // the notification.
        assertNotNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void otherAppsNotificationIsLeftAlone() {
        post("com.example.mail");

        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, dataBase.getRecordsCount());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void storedNotificationsArePurgedOnTheSettingsSchedule() {
        CNotificationSettingTableManager settings = new CNotificationSettingTableManager(context);
        // A settings row for removing stored notifications, with frequency 1 and the summary
        // "Everyday".
        settings.addEntries(CDataSource.getInstance(context).openWritable(), settings.new CNotificationSettings(
                1, CNotificationSettingTableManager.NOTIF_REMOVE_BLACKLISTED_NOTIF, "Everyday"));
        // Two notifications are stored directly, without posting, so they are already there for
        // the first purge check.
        dataBase.insertNotification("Old", "com.example.chat", "a", "01/01/2024 10:00", null);
        dataBase.insertNotification("Older", "com.example.chat", "b", "01/01/2024 09:00", null);

        // the first run starts the count, so nothing goes yet
        post("com.example.mail");
        assertEquals(2, dataBase.getRecordsCount());

        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putLong("notificationPurgeTime", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        post("com.example.mail");
        assertEquals(0, dataBase.getRecordsCount());
        // The purge records how many it removed, 2 here, in the deleted-count table.
        assertEquals(2, dataBase.getAllDeletedNotificationCount().get(0).getNotificationDeleteCount());
    }
}
