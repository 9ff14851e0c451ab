/*
 * Tests the notification manager's home screen, its deleted-count history and its setup
 * walkthrough against a real NotificationDataBase and real shared preferences. setUp sets the
 * app's start date to two days ago and stores two apps, which the summary card counts as
 * blacklisted; each test then inserts notifications or delete counts before start builds the home
 * screen. storageTab and swipe reach the stored-notification list on the pager's second page and
 * fire the ItemTouchHelper callback directly. The assertions then read the list, the database and
 * the started intents. The walkthrough test steps through the overlay and listener-access settings
 * screens.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Services.CNotificationAccessWindowService;
import com.pridazo.batterybooster.db.NotificationDataBase;
import com.pridazo.batterybooster.helper.CAppUsedCountPreference;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CNotificationHomeActivityTest {

    /**
     * The application context, shared with the database and preferences so the activity sees the
     * same data.
     */
    private Context context;
    private NotificationDataBase dataBase;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dataBase = new NotificationDataBase(context);
        // Two days in milliseconds is 172800000; formatted as dd/MM/yyyy, the resulting start date
        // makes the summary report " 2 days".
        long twoDays = 2 * 24 * 60 * 60 * 1000L;
        new CAppUsedCountPreference(context).setAppStartDate(
                new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - twoDays)));
        // A JSON array of two apps with name and packName; the summary counts them as the 2
        // blacklisted apps.
        new NotificationSharedPreference(context).saveAppsArrayListData(
                "[{\"name\":\"Chat\",\"packName\":\"com.example.chat\"},{\"name\":\"Game\",\"packName\":\"com.example.game\"}]");
    }

    private CNotificationHomeActivity start() {
        CNotificationHomeActivity activity = Robolectric.buildActivity(CNotificationHomeActivity.class).setup().get();
        // Idling lets posted loads fill the cards and lists before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView storageTab(CNotificationHomeActivity activity) {
        ((ViewPager) activity.findViewById(R.id.notifi_home_view_pager)).setCurrentItem(1);
        // The idle lets the pager build its second page before the list is looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // measure(0, 0) is an UNSPECIFIED spec of size zero in both directions; the fixed layout
        // that follows gives the list room to bind its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void swipe(RecyclerView list, int position) {
        // ItemTouchHelper adds itself as an item decoration when attached, and it is the first one
        // here; reflection reads that field and then mCallback.
        ItemTouchHelper helper = ReflectionHelpers.<java.util.List<ItemTouchHelper>>getField(list, "mItemDecorations").get(0);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        // Calling onSwiped with LEFT does what a finished left swipe would, without any touch
        // events.
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        // Laying the list out again applies the removal, so later holder lookups and counts are
        // current.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void summaryCardCountsDaysDeletedNotificationsAndBlacklistAndOpensTheLists() {
        // Two earlier delete records of 2 and 3 give the 5 in the summary.
        dataBase.insertNotificationDeleteCount(2);
        dataBase.insertNotificationDeleteCount(3);
        CNotificationHomeActivity activity = start();

        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.notification_card_list);
        String summary = ((TextView) cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.notification_home_card_one_text)).getText().toString();
        // The first card's text includes the days since the start date, the summed delete count
        // and the number of saved apps.
        assertTrue(summary, summary.contains(" 2 days") && summary.contains(" 5 notifications of 2 blacklisted"));

        // Cards 1 and 2 hold the blacklist and whitelist buttons, and each button opens its own
        // activity.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.noti_blackList_button).performClick();
        assertEquals(CNotificationBlackListAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.noti_whiteList_button).performClick();
        assertEquals(CNotificationWhiteListAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedNotificationsOpenTheirAppAndSwipeAwayCountingEveryRowRemoved() {
        // Only the game gets a launcher activity, so only its notification can open an app.
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        dataBase.insertNotification("Hi", "com.example.chat", "one", "01/01/2024 10:00", null);
        dataBase.insertNotification("Hi", "com.example.chat", "two", "01/01/2024 10:01", null);
        dataBase.insertNotification("Level up", "com.example.game", "three", "01/01/2024 10:02", null);
        CNotificationHomeActivity activity = start();
        RecyclerView list = storageTab(activity);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 2 is the game notification, and clicking it starts an intent for the game package.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getPackage());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is a chat notification; with no launcher for the chat app, the screen shows this
        // toast instead.
        assertEquals("App not found in device", ShadowToast.getTextOfLatestToast());

        // One swipe on a chat row takes the list from 3 rows to 1 and records a delete count of 2,
        // so both chat rows go together.
        swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, dataBase.getAllDeletedNotificationCount().get(0).getNotificationDeleteCount());
        swipe(list, 0);
        // Swiping the last row shows the empty-list view and hides the clean-all button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noListFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clean_all_btn).getVisibility());
    }

    @Test
    public void cleanAllRemovesEveryStoredNotificationAndCountsThem() {
        // A record of 4 already sits at index 0, so the count this clean-up records is read at
        // index 1.
        dataBase.insertNotificationDeleteCount(4);
        dataBase.insertNotification("Hi", "com.example.chat", "one", "01/01/2024 10:00", null);
        dataBase.insertNotification("Yo", "com.example.chat", "two", "01/01/2024 10:01", null);
        CNotificationHomeActivity activity = start();
        RecyclerView list = storageTab(activity);

        // Clean all empties both the list and the table, and records one delete count equal to the
        // 2 rows removed.
        activity.findViewById(R.id.clean_all_btn).performClick();

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, dataBase.getRecordsCount());
        assertEquals(2, dataBase.getAllDeletedNotificationCount().get(1).getNotificationDeleteCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noListFound).getVisibility());
    }

    @Test
    public void walkthroughAsksForOverlayThenListenerAccessAndOpensTheHomeOnceGranted() {
        // With overlays refused, the first click asks for overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<CNotificationManagerWalkThrough> controller =
                Robolectric.buildActivity(CNotificationManagerWalkThrough.class).setup();
        CNotificationManagerWalkThrough activity = controller.get();
        activity.findViewById(R.id.noti_enable_button).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Once overlays are allowed, the same click opens the listener settings and starts the
        // hint service over them.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.noti_enable_button).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(CNotificationAccessWindowService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // enabled_notification_listeners holds package/class entries; listing the app's own
        // listener service here marks listener access as granted.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + context.getPackageName() + ".Services.CNotificationListenerService");
        // the hint over the settings screen goes away by itself once access is on
        ServiceController<CNotificationAccessWindowService> hint =
                Robolectric.buildService(CNotificationAccessWindowService.class).create().startCommand(0, 1);
        // One second of looper time is enough for the service to notice access and call stopSelf.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(hint.get()).isStoppedBySelf());

        // Coming back from settings runs restart and start, and with access granted the
        // walkthrough opens the home screen and finishes.
        controller.pause().stop().restart();
        assertEquals(CNotificationHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
