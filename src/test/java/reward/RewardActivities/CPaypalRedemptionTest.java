/*
 * Runs the PayPal redemption screen against a local GreenMail SMTP server that the mail code
 * reaches through the reward.mail system properties. request() logs in a USA agent, sets the
 * wallet balance, fills in the points and payee email, and taps proceed. The dialog that opens
 * either confirms a dollar amount or refuses the request. GreenMail records whatever is sent, so
 * the test reads recipients, subject and body from it.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pridazo.batterybooster.R;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardModel.CWalletDataModel;
import reward.RewardModel.MailConfig;

@RunWith(RobolectricTestRunner.class)
public class CPaypalRedemptionTest {
    private static GreenMail smtp;

    @BeforeClass
    public static void mailServer() {
        // Plain SMTP: an earlier sandbox's Conscrypt stays the JVM-wide TLS provider and refuses GreenMail's SMTPS ciphers.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        // Set before any screen sends mail. The plain javax.net.SocketFactory makes the mail
        // connection an unencrypted socket, matching the plain SMTP setup above.
        System.setProperty("reward.mail.host", "127.0.0.1");
        System.setProperty("reward.mail.port", String.valueOf(smtp.getSmtp().getPort()));
        System.setProperty("reward.mail.socketFactory", "javax.net.SocketFactory");
    }

    @AfterClass
    public static void stop() {
        smtp.stop();
        // Clears the properties so later test classes do not point mail at a port that has stopped
        // listening.
        for (String key : new String[] {"reward.mail.host", "reward.mail.port", "reward.mail.socketFactory"}) System.clearProperty(key);
    }

    private CPaypalRedemption request(String balance, String points) {
        // Creates the configured sender account in GreenMail with its password, so the app's SMTP
        // login succeeds.
        smtp.setUser(MailConfig.EMAIL, MailConfig.EMAIL, MailConfig.PASSWORD);
        new CLoginSessionManager(RuntimeEnvironment.getApplication()).setLoginData("4479000001", "1234", "RC1", "USA", "u@b.example");
        // The wallet balance lives in a singleton model, which the screen reads as the points
        // available.
        CWalletDataModel.getInstance().setS_szWalletBalance(balance);
        CPaypalRedemption screen = Robolectric.buildActivity(CPaypalRedemption.class).setup().get();
        assertEquals("4479000001", ((EditText) screen.findViewById(R.id.input_mobile)).getText().toString());
        ((EditText) screen.findViewById(R.id.input_points)).setText(points);
        ((EditText) screen.findViewById(R.id.input_email)).setText("payee@mail.example");
        screen.findViewById(R.id.proceed_Btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce re-arms on the main looper
        return screen;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void confirmedRedemptionMailsThePayeeCopiedToRedemptions() throws Exception {
        request("30000", "20000");
        // With 20000 points asked against a 30000 balance, the confirmation shows $ 10.0.
        assertTrue(dialogText().contains("$ 10.0"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sending runs off the main thread, and the "Message sent" toast marks that it finished.
        RewardTestSupport.idleUntil(() -> "Message sent".equals(ShadowToast.getTextOfLatestToast()));

        MimeMessage[] mails = smtp.getReceivedMessages();
        // GreenMail stores one copy per recipient, so a single mail to the payee with a CC counts
        // as two.
        assertEquals(2, mails.length);
        assertEquals("payee@mail.example", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("redemption@mailer.example", mails[0].getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals("Redemption request", mails[0].getSubject());
        assertTrue(String.valueOf(mails[0].getContent()).contains("<b>20000</b> points"));
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowPayoutOrAboveBalanceIsRefusedWithoutMail() throws Exception {
        // Purges mail from the other test so the count below sees only this test's.
        smtp.purgeEmailFromAllMailboxes();
        request("30000", "15000");
        // 15000 points draws a refusal asking for 5000 more points.
        assertTrue(dialogText().contains("5000 more points"));
        request("100", "20000");
        // A balance of 100 is below the 20000 asked, so the refusal quotes the balance, and no
        // mail is sent in either case.
        assertTrue(dialogText().contains("only 100 points"));
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
