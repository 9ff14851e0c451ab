/*
 * Checks what a logged-in user reaches: profile view and edit, refer-and-earn sharing, the
 * task-status service and its weekly alarm, the home drawer, and the notifications posted for app
 * installs and push messages. Tests that need an account call loggedIn, which logs in an agent
 * with PIN 1234 and country IND through RewardTestSupport; each test passes its own mobile number.
 * Screens that load from the server are polled with idleUntil until their content or preference
 * appears. Receivers and services are driven directly with hand-built intents.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CProfileDataManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardReceiver.CAppDownloadReceiver;
import reward.RewardReceiver.CMyAlarmReceiver;
import reward.RewardServices.CGCMNotification;
import reward.RewardServices.CMyAlarmService;
import reward.RewardServices.CTaskStartStatus;
import rewardserver.RewardServer;

/** Profile, refer, task-status report and notifications, from where a logged-in user starts them, against the reward server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by every test and assigned once in startServer.
     */
    private static RewardServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        RewardTestSupport.startServer();
        server = RewardTestSupport.server;
    }

    /** A verified agent with the session CLoginActivity leaves. */
    private CLoginSessionManager loggedIn(String mobile) throws Exception {
        RewardTestSupport.login(app, mobile, "1234", "IND");
        // A new manager reads back the session the login just stored.
        return new CLoginSessionManager(app);
    }

    /**
     * Polls up to 200 times, draining the main looper and sleeping 25 ms each pass, then asserts
     * that the condition finally holds.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /**
     * Casts to EditText because the profile fields are edit texts even on the view screen; an id
     * naming another widget type would throw.
     */
    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsViewedThenEditedAndSaved() throws Exception {
        loggedIn("9810000001");
        final CProfileView view = Robolectric.buildActivity(CProfileView.class).setup().get();
        // The content scroll becomes visible once the profile has loaded from the server.
        idleUntil(() -> view.findViewById(R.id.contentScroll).getVisibility() == View.VISIBLE);
        assertEquals("a@b.example", text(view.getWindow().getDecorView(), R.id.et_email));
        shadowOf(view).clickMenuItem(R.id.action_edit);
        assertEquals(CProfileEdit.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        final CProfileEdit edit = Robolectric.buildActivity(CProfileEdit.class).setup().get();
        assertEquals("a@b.example", edit.m_EmailIdEditText.getText().toString());
        edit.m_firstNameEditText.setText("Asha");
        // An empty email is rejected locally with the field error, before any save request.
        edit.m_EmailIdEditText.setText("");
        edit.m_saveBtn.performClick();
        assertEquals(app.getString(R.string.email_required), String.valueOf(edit.til_email.getError()));

        edit.m_EmailIdEditText.setText("asha@b.in");
        edit.m_married.performClick();
        edit.m_childrenSpinner.setSelection(2);
        // Idling lets the spinner's selection listener record the new choice before save reads the
        // form.
        shadowOf(Looper.getMainLooper()).idle();
        edit.m_saveBtn.performClick();
        // A successful save finishes the edit screen and starts the view screen. The new first
        // name is also stored through CProfileDataManager.
        idleUntil(() -> edit.isFinishing());
        assertEquals(CProfileView.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", new CProfileDataManager(app).getProfileDetails().get(CProfileDataManager.FIRST_NAME));

        // A new view screen reloads the profile and shows the saved values; spinner selection 2 is
        // shown as "2".
        final CProfileView again = Robolectric.buildActivity(CProfileView.class).setup().get();
        idleUntil(() -> again.findViewById(R.id.contentScroll).getVisibility() == View.VISIBLE);
        View root = again.getWindow().getDecorView();
        assertEquals("Asha", text(root, R.id.et_first_name));
        assertEquals("asha@b.in", text(root, R.id.et_email));
        assertEquals("2", text(root, R.id.et_children));
        assertTrue(((RadioButton) root.findViewById(R.id.rb_married)).isChecked());
    }

    @Test
    public void referShowsTheCodeAndSharesIt() throws Exception {
        String code = loggedIn("9810000002").getLoginData().get("refercode");
        CReferEarnActivity refer = Robolectric.buildActivity(CReferEarnActivity.class).setup().get();
        // The screen shows a CustomDialog as soon as it is set up.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("Your refer code: " + code, refer.tvReferEarnCode.getText().toString());

        // Copying puts only the bare code on the clipboard, without the label shown on screen.
        refer.tvReferEarnCopyCode.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Idling between clicks lets the debounce re-arm so the next click is handled.
        shadowOf(Looper.getMainLooper()).idle();
        refer.tvWhatsapp.performClick();
        // With no WhatsApp package installed, the share click starts nothing.
        assertNull(shadowOf(refer).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        shadowOf(Looper.getMainLooper()).idle();
        // Once a package with that name is installed, the same click starts a share intent aimed
        // at it.
        refer.tvWhatsapp.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncing re-enables clicks (a static flag) from the looper
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text names the code and ends with this app's package name.
        assertTrue(message.contains("refer code " + code) && message.endsWith(app.getPackageName()));
    }

    @Test
    public void verifiedSignUpStartsTheTaskAndTheAlarmReportsItAWeekLater() throws Exception {
        loggedIn("9810000003");
        // Stores the verification mobile and PIN, as a verified sign-up leaves them, before the
        // service is started.
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.saveStringPreference(app.getString(R.string.verification_mobile), "9810000003");
        prefs.saveStringPreference(app.getString(R.string.verification_password), "1234");
        final String started = app.getString(R.string.task_started), reported = app.getString(R.string.alarm_service);

        // The service's work completes off the main thread; the task_started preference turning 1
        // marks it done.
        Robolectric.buildService(CTaskStartStatus.class).create().startCommand(0, 1);
        idleUntil(() -> prefs.getIntPreference(started) == 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // One week is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, and the trigger must fall within a
        // minute of now plus that.
        long week = 7L * 24 * 60 * 60 * 1000;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - week) < 60_000);

        // The alarm's PendingIntent is unpacked and handed straight to the receiver, as the alarm
        // would deliver it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new CMyAlarmReceiver().onReceive(app, fired);
        assertEquals(CMyAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The receiver only starts the report service, so the reported flag is not yet set.
        assertFalse(prefs.getIntPreference(reported) == 1);
        Robolectric.buildService(CMyAlarmService.class).create().startCommand(0, 1);
        idleUntil(() -> prefs.getIntPreference(reported) == 1);
    }

    @Test
    public void homeDrawerOpensTheLoggedInAccountScreens() throws Exception {
        loggedIn("9810000004");
        // created and resumed, not laid out: the home lists' ad rows belong to another area's adapter
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).create().start().resume().get();
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        // The wallet entry is enabled for a logged-in agent.
        assertTrue(drawer.getMenu().findItem(R.id.nav_my_wallet).isEnabled());
        // Tapping the avatar in the drawer header opens profile editing.
        drawer.getHeaderView(0).findViewById(R.id.iv_nav_user_image).performClick();
        assertEquals(CProfileEdit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installedAppIsAnnouncedWithALinkHome() {
        // The package carries applicationInfo with a label, which the notification text names.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Space Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        // delivered as the system does (Robolectric matches manifest receivers on their actions only, not the package: data)
        new CAppDownloadReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));

        // The install announcement is posted with notification id 100.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("Install similar apps", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("You've installed Space Game successfully."));
        // A PendingIntent can wrap several activity intents; the last one is the screen on top,
        // here home.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(HomeScreenActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void pushMessageIsShownAndOpensHome() {
        Bundle body = new Bundle();
        body.putString("title", "New deals");
        body.putString("body", "Recharge offers are live");
        // A push in the GCM receive form, with its title and body inside the notification bundle.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("notification", body);
        Robolectric.buildService(CGCMNotification.class, receive).create().startCommand(0, 1);

        // Push messages are posted with notification id 0.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New deals", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Recharge offers are live", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushMessageWithoutANotificationPartPostsNothing() {
        // Carries only a message extra, with no notification bundle.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", "hello");
        Robolectric.buildService(CGCMNotification.class, receive).create().startCommand(0, 1);
        // size() counts every posted notification, and none was posted.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
