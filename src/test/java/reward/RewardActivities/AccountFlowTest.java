/*
 * Drives the account screens end to end under Robolectric, against a server started once for the
 * class. Each test builds an activity, fills its fields, clicks, and then waits on the main looper
 * until the screen's request has been answered. The helpers follow one pattern: answered() polls
 * until no progress dialog is showing, ok() presses the latest alert's positive button, and next()
 * takes the activity a screen started. As a result, each assertion sees only the navigation caused
 * by its own step. OTP codes are read back with server.lastOtp, and the SMS path builds a raw
 * SMS-DELIVER PDU so that the automatic OTP screen receives a real-looking broadcast.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.LoginIntroActivity;
import com.pridazo.batterybooster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardServices.CTaskStartStatus;
import rewardserver.RewardServer;

/** Sign-up, OTP (typed and read from the SMS), login, forgot and change PIN, through the screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    /**
     * Shared by every test in the class and assigned once in startServer from the support class's
     * static field.
     */
    private static RewardServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        RewardTestSupport.startServer();
        server = RewardTestSupport.server;
    }

    @org.junit.After
    public void reenableClicks() { // ButterKnife's debouncing flag is static and is reset from the looper
        // Without this drain, the next test's first click could still be swallowed by the
        // debounce.
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper and does not move its clock,
        // so delayed posts stay queued (see the idleFor in the resend test).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, draining the looper and then sleeping 25 ms each pass, which gives
     * background requests about five seconds to post their results. The final assertTrue fails the
     * test if the condition is still false.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** Waits for the screen's server answer: no progress dialog left showing. */
    private static void answered() throws Exception {
        idleUntil(() -> {
            // A dismissed progress dialog stays in the shown-dialogs list, so only one still
            // showing counts as a request in flight.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    /**
     * Assumes the latest dialog is a support AlertDialog. Idling afterwards runs the work the
     * click posted.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String message() {
        // Reads the platform message view, so it works for whichever dialog type was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a following call sees the next
        // start or null. The tests rely on this to check that a step started nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private void simPresent(boolean present) {
        // The assertions below show this SIM state deciding whether sign-up lands on the automatic
        // or the typed OTP screen.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(present ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Fills a complete sign-up form and walks both confirmations: first the summary of mobile, PIN
     * and email, then the send-code prompt, waiting for the server after each. The country spinner
     * is set to index 1 and the looper idled so its selection listener has run before the text
     * goes in.
     */
    private CSignUpActivity signUp(String mobile, String pin) throws Exception {
        CSignUpActivity s = Robolectric.buildActivity(CSignUpActivity.class).setup().get();
        s.m_countrySpinner.setSelection(1);
        idle();
        s.m_mobileEditText.setText(mobile);
        s.m_passwordEditText.setText(pin);
        s.m_confirmPasswordEdiText.setText(pin);
        s.m_emailEditText.setText("u" + mobile + "@mail.in");
        assertTrue(s.m_signUp_btn.isEnabled());
        s.m_signUp_btn.performClick();
        // The summary echoes exactly what was typed, one field per line.
        assertEquals("Mobile number " + mobile + "\nPIN " + pin + "\nEmail u" + mobile + "@mail.in", message());
        ok();
        answered();
        assertTrue(message().endsWith(" code to " + mobile + ". Continue?"));
        ok(); // "send SMS" dialog
        answered();
        return s;
    }

    /**
     * Logs in from a freshly created login screen. The extra idle runs whatever the response
     * handling posted, such as a navigation.
     */
    private CLoginActivity login(String mobile, String pin) throws Exception {
        CLoginActivity l = Robolectric.buildActivity(CLoginActivity.class).setup().get();
        l.m_phoneNumberEditText.setText(mobile);
        l.m_passwordEditText.setText(pin);
        l.tvLoginButton.performClick();
        answered();
        idle();
        return l;
    }

    @Test
    public void signUpTypedOtpAndLoginFromTheIntroScreen() throws Exception {
        LoginIntroActivity intro = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        intro.findViewById(R.id.tv_signup_button).performClick();
        // The intro buttons only start their screens. Because next() consumes the intent, the
        // second check sees just the login start.
        assertEquals(CSignUpActivity.class.getName(), next(intro));
        intro.findViewById(R.id.tv_login_button).performClick();
        assertEquals(CLoginActivity.class.getName(), next(intro));
        // Without a SIM, sign-up ends on the typed-OTP screen.
        simPresent(false);
        assertEquals(COtpManualVerificationActivity.class.getName(), next(signUp("9820000001", "4321")));

        COtpManualVerificationActivity otp = Robolectric.buildActivity(COtpManualVerificationActivity.class).setup().get();
        String code = server.lastOtp("9820000001");
        // Picks a code that always differs from the real one: if the server's code is 0000, 1111
        // is typed, otherwise 0000.
        otp.m_otpEditText.setText(code.equals("0000") ? "1111" : "0000");
        otp.m_verifyButton.performClick();
        answered();
        // A wrong code starts no screen. The idle that follows lets the debounce re-arm before the
        // second click.
        assertNull(next(otp));
        idle();
        otp.m_otpEditText.setText(code);
        otp.m_verifyButton.performClick();
        answered();
        assertEquals(CLoginActivity.class.getName(), next(otp));
        // A successful verification also starts the task-status service, besides opening login.
        assertEquals(CTaskStartStatus.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        CLoginActivity wrong = login("9820000001", "9999");
        assertNull(next(wrong));
        // A rejected PIN leaves no session stored.
        assertFalse(new CLoginSessionManager(app).isLogin());
        idle();
        CLoginActivity right = login("9820000001", "4321");
        assertEquals(HomeScreenActivity.class.getName(), next(right));
        assertEquals("9820000001", new CLoginSessionManager(app).getLoginData().get("agentcode"));
        assertNotEquals("4321", app.getSharedPreferences("RewardPreference", 0).getString("PIN", "4321")); // the typed PIN is not kept as typed
        assertTrue(intro.isFinishing()); // a login begun from the intro screen closes it
    }

    @Test
    public void otpIsReadFromTheSmsAndResendWorks() throws Exception {
        // With a SIM present, sign-up lands on the automatic screen, which waits for the SMS
        // broadcast.
        simPresent(true);
        assertEquals(COtpAutoVerificationActivity.class.getName(), next(signUp("9820000002", "5555")));
        COtpAutoVerificationActivity auto = Robolectric.buildActivity(COtpAutoVerificationActivity.class).setup().get();
        // The broadcast carries the PDU as the platform does, as an array of byte arrays under the
        // pdus extra. The body embeds the server's current code for this number.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("IREWRD", "Your OTP is: " + server.lastOtp("9820000002"))});
        app.sendBroadcast(sms);
        // The automatic screen finishes itself once it has verified the code taken from the
        // message.
        idleUntil(() -> auto.isFinishing());
        assertEquals(CLoginActivity.class.getName(), next(auto));

        // Unverified login (a second sign-up on the number, not verified) goes to OTP; without a SIM, to the typed screen.
        idle();
        simPresent(false);
        // This sign-up stops at the OTP screen without verifying, so the login below meets an
        // unverified account.
        signUp("9820000003", "6666");
        CLoginActivity l = login("9820000003", "6666");
        answered(); // getOTP
        assertEquals(COtpManualVerificationActivity.class.getName(), next(l));
        COtpManualVerificationActivity manual = Robolectric.buildActivity(COtpManualVerificationActivity.class).setup().get();
        // Resend asks the server for a new code. The snackbar that confirms it may be queued
        // behind an earlier one.
        manual.m_resendButton.performClick();
        answered();
        // A message an earlier screen showed may still be leaving; the resend's waits in line for it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Searching the whole decor view finds the snackbar text wherever the snackbar was
        // attached.
        idleUntil(() -> manual.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        android.widget.TextView shown = manual.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(app.getString(R.string.otp_sent_text), shown.getText().toString());
    }

    @Test
    public void forgotPinThenChangePin() throws Exception {
        LoginIntroActivity.firstActivity = null; // login screen reached without the intro (the home drawer's Login, then sign-up)
        simPresent(false);
        signUp("9820000004", "7777");
        COtpManualVerificationActivity otp = Robolectric.buildActivity(COtpManualVerificationActivity.class).setup().get();
        otp.m_otpEditText.setText(server.lastOtp("9820000004"));
        otp.m_verifyButton.performClick();
        answered();
        idle();

        ActivityController<CForgotPasswordActivity> forgot = Robolectric.buildActivity(CForgotPasswordActivity.class).setup();
        CForgotPasswordActivity f = forgot.get();
        f.m_phoneEdittext.setText("9820000004");
        // An email that does not match the account: the assertion below shows that the server
        // keeps the old PIN.
        f.m_emailEdittext.setText("other@mail.in");
        f.m_sendBtn.performClick();
        answered();
        assertEquals("7777", server.pin("9820000004"));
        idle();
        f.m_emailEdittext.setText("u9820000004@mail.in");
        // With the registered email, the server replaces the PIN and the screen shows a
        // confirmation before opening login.
        f.m_sendBtn.performClick();
        answered();
        ok(); // "a one-time PIN was mailed"
        assertEquals(CLoginActivity.class.getName(), next(f));
        forgot.pause().stop().destroy(); // the screen left no receiver behind
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Inner and anonymous receivers declared in the screen have it as their enclosing
            // class, so none of them may still be registered after destroy.
            assertNotEquals(CForgotPasswordActivity.class, w.getBroadcastReceiver().getClass().getEnclosingClass());
        }
        String mailed = server.pin("9820000004");
        // The PIN now stored on the server differs from the old one, and the next line proves it
        // logs in.
        assertNotEquals("7777", mailed);

        assertEquals(HomeScreenActivity.class.getName(), next(login("9820000004", mailed)));
        idle();
        CChangePassword c = Robolectric.buildActivity(CChangePassword.class).setup().get();
        // A one-character old PIN fails the local length check and shows as the field's error,
        // before any request is sent.
        c.m_oldPassword.setText("0");
        c.m_newPassword.setText("2468");
        c.m_cnfPassword.setText("2468");
        c.m_submitBtn.performClick();
        // String.valueOf turns a missing error into the text "null", so the comparison fails
        // instead of throwing.
        assertEquals(app.getString(R.string.password_length_error), String.valueOf(c.til_oldPassword.getError()));
        idle();
        // With the right old PIN the change is sent. The screen then opens login with the password
        // extra set to true and clears the session.
        c.m_oldPassword.setText(mailed);
        c.m_submitBtn.performClick();
        answered();
        Intent toLogin = shadowOf(c).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra(app.getString(R.string.password_extra), false));
        assertEquals("2468", server.pin("9820000004"));
        assertFalse(new CLoginSessionManager(app).isLogin());
    }

    /**
     * Builds a minimal SMS-DELIVER PDU: an empty SMSC, the first octet, an alphanumeric sender,
     * protocol and coding bytes, a fixed timestamp, then the user data. The user-data length
     * written is body.length(), a count of septets rather than packed bytes; a 20-character body
     * gives 20 there but 18 packed bytes.
     */
    static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0); // no SMSC
        p.write(0x04); // SMS-DELIVER
        byte[] addr = pack(sender);
        // For the six-letter sender, pack returns (42 + 7) / 8 = 6 bytes, so 12 is written here.
        p.write(addr.length * 2); // address length in semi-octets
        p.write(0xD0); // alphanumeric sender
        p.write(addr, 0, addr.length);
        p.write(0); p.write(0); // PID, DCS (GSM 7-bit)
        for (int i = 0; i < 7; i++) p.write(0x11); // timestamp
        byte[] ud = pack(body);
        p.write(body.length());
        p.write(ud, 0, ud.length);
        return p.toByteArray();
    }

    /** GSM 7-bit packing (ASCII letters, digits, space and ':' have their ASCII codes in the default alphabet). */
    static byte[] pack(String s) {
        // Rounds the bit count up to whole bytes; for example, 6 characters need 42 bits, and (42
        // + 7) / 8 = 6 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // Character i fills bits i*7 to i*7+6 of the stream, least significant bit first, and
            // masking with 0x7F keeps only 7 bits.
            int bit = i * 7, c = s.charAt(i) & 0x7F;
            // The byte cast drops any bits shifted past the eighth; those bits are written into
            // the next byte below.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A character starting at bit offset 2 or more within its byte has only 8 - offset
            // bits of room, so the rest go into the next byte. For example, i = 1 starts at bit 7:
            // one bit lands in byte 0 and c >> 1 lands in byte 1.
            if (bit % 8 > 1 && bit / 8 + 1 < out.length) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }
}
