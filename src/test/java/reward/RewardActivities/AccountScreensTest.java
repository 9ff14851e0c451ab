package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.pridazo.batterybooster.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CProfileDataManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardReceiver.CMyAlarmReceiver;
import reward.RewardServices.CMyAlarmService;
import reward.RewardServices.CTaskStartStatus;
import rewardserver.RewardServer;

/** The account jobs that run without the hub screens, against the reward server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static RewardServer server;
    private static String base;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        RewardTestSupport.startServer();
        server = RewardTestSupport.server;
        base = RewardTestSupport.url("");
    }

    private static JSONObject post(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "ireward/rest/json/metallica/" + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** A verified agent, logged in as CLoginActivity would leave the session (that screen joins with the hub). */
    private CLoginSessionManager loggedIn(String mobile) throws Exception {
        String who = "{\"agentCode\":\"" + mobile + "\",\"pin\":\"1234\"";
        post("createAgentInJSON", "{\"mobileNumebr\":\"" + mobile + "\",\"pin\":\"1234\",\"emailId\":\"a@b.in\",\"countrycode\":\"IND\"}");
        post("getOTPInJSON", who + "}");
        post("validateOTPInJSON", who + ",\"otpCode\":\"" + server.lastOtp(mobile) + "\"}");
        JSONObject r = post("getLoginInJSON", who + "}");
        CLoginSessionManager session = new CLoginSessionManager(app);
        session.setLoginData(r.getString("agentcode"), r.getString("pin"), r.getString("refercode"), r.getString("countrycode"), r.getString("email"));
        return session;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsViewedThenEditedAndSaved() throws Exception {
        loggedIn("9810000001");
        final CProfileView view = Robolectric.buildActivity(CProfileView.class).setup().get();
        idleUntil(() -> view.findViewById(R.id.contentScroll).getVisibility() == View.VISIBLE);
        assertEquals("a@b.in", text(view.getWindow().getDecorView(), R.id.et_email));
        shadowOf(view).clickMenuItem(R.id.action_edit);
        assertEquals(CProfileEdit.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        final CProfileEdit edit = Robolectric.buildActivity(CProfileEdit.class).setup().get();
        assertEquals("a@b.in", edit.m_EmailIdEditText.getText().toString());
        edit.m_firstNameEditText.setText("Asha");
        edit.m_EmailIdEditText.setText("");
        edit.m_saveBtn.performClick();
        assertEquals(app.getString(R.string.email_required), String.valueOf(edit.til_email.getError()));

        edit.m_EmailIdEditText.setText("asha@b.in");
        edit.m_married.performClick();
        edit.m_childrenSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        edit.m_saveBtn.performClick();
        idleUntil(() -> edit.isFinishing());
        assertEquals(CProfileView.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", new CProfileDataManager(app).getProfileDetails().get(CProfileDataManager.FIRST_NAME));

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
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(refer.tvReferEarnCode.getText().toString().endsWith(code));

        refer.tvReferEarnCopyCode.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        refer.tvWhatsapp.performClick();
        assertNull(shadowOf(refer).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        shadowOf(Looper.getMainLooper()).idle();
        refer.tvWhatsapp.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debouncing re-enables clicks (a static flag) from the looper
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains(code) && message.endsWith(app.getPackageName()));
    }

    @Test
    public void verifiedSignUpStartsTheTaskAndTheAlarmReportsItAWeekLater() throws Exception {
        loggedIn("9810000003");
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.saveStringPreference(app.getString(R.string.verification_mobile), "9810000003");
        prefs.saveStringPreference(app.getString(R.string.verification_password), "1234");
        final String started = app.getString(R.string.task_started), reported = app.getString(R.string.alarm_service);

        Robolectric.buildService(CTaskStartStatus.class).create().startCommand(0, 1);
        idleUntil(() -> prefs.getIntPreference(started) == 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long week = 7L * 24 * 60 * 60 * 1000;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - week) < 60_000);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new CMyAlarmReceiver().onReceive(app, fired);
        assertEquals(CMyAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(prefs.getIntPreference(reported) == 1);
        Robolectric.buildService(CMyAlarmService.class).create().startCommand(0, 1);
        idleUntil(() -> prefs.getIntPreference(reported) == 1);
    }
}
