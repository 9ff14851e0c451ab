/*
 * Drives the wallet and mobile recharge screens against the reward server that RewardTestSupport
 * runs on 127.0.0.1. Both tests log an agent in and credit its wallet on the server. wallet() then
 * opens CMyWalletActivity, waits for the balance and taps its one option. recharge() fills in and
 * confirms CMobileRecharge and returns the intent that opens CRechargeStatus. The second test runs
 * recharge() twice on one credit, so the server balance left by the first top-up decides the
 * second.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CWalletRechargeTest {

    @BeforeClass
    public static void server() {
        // The server starts only once per sandbox and is shared by every test class that calls
        // this.
        RewardTestSupport.startServer();
    }

    /** Opens the wallet, waits for the balance and taps its only option; returns the screen the option opened. */
    private static Intent wallet(String points, String value, String currency) throws Exception {
        // setup() runs the activity through create, start and resume. The balance comes from the
        // server asynchronously, so the next line polls until the view shows it.
        final CMyWalletActivity screen = Robolectric.buildActivity(CMyWalletActivity.class).setup().get();
        final TextView balance = (TextView) screen.findViewById(R.id.tv_points);
        // The equality assert after this line is needed because idleUntil gives up silently after
        // its bounded wait.
        RewardTestSupport.idleUntil(() -> points.equals(balance.getText().toString()));
        assertEquals(points, balance.getText().toString());
        // The conversion follows the agent's country. For India, 400 points show as 12.00, which
        // is 0.03 rupees per point. For the USA, 30000 points show as 15.00, which is 0.0005
        // dollars per point.
        assertEquals(value, ((TextView) screen.findViewById(R.id.points_conversion)).getText().toString());
        assertEquals(currency, ((TextView) screen.findViewById(R.id.tv_currency)).getText().toString());
        RecyclerView options = (RecyclerView) screen.findViewById(R.id.options_recycler);
        // Robolectric does not lay views out by itself. Without measure and layout the list has no
        // child views, and getChildAt(0) returns null.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        assertEquals(1, options.getAdapter().getItemCount());
        options.getChildAt(0).findViewById(R.id.tv_battery_booster_list_item).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void walletShowsTheBalanceInRupeesOrDollarsAndItsOptionOpensRechargeOrPaypal() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RewardTestSupport.login(app, "9876500011", "1234", "IND");
        RewardTestSupport.server.credit("9876500011", "Shopping App", 400);
        // An Indian agent's only option opens mobile recharge, and a US agent's opens PayPal
        // redemption.
        assertEquals(CMobileRecharge.class.getName(), wallet("400", "12.00", "\u20B9").getComponent().getClassName());

        RewardTestSupport.login(app, "4479000011", "1234", "USA");
        RewardTestSupport.server.credit("4479000011", "Travel App", 30000);
        assertEquals(CPaypalRedemption.class.getName(), wallet("30000", "15.00", "$").getComponent().getClassName());
    }

    private static Intent recharge(String points) throws Exception {
        final CMobileRecharge screen = Robolectric.buildActivity(CMobileRecharge.class).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.et_points_to_redeem);
        input.setText(points);
        ((Spinner) screen.findViewById(R.id.operator_spinner)).setSelection(2); // BSNL
        ((Spinner) screen.findViewById(R.id.circle_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.tv_proceed_to_recharge).isEnabled());
        // 334 points at 0.03 per point gives 10.02.
        assertEquals("Equivalent to 10.02", ((TextView) screen.findViewById(R.id.conversion)).getText().toString());
        input.setText(""); // the points deleted: the button is disabled as before anything was typed
        assertFalse(screen.findViewById(R.id.tv_proceed_to_recharge).isEnabled());
        input.setText(points);
        screen.findViewById(R.id.tv_proceed_to_recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Proceed asks for confirmation first. The dialog's message carries the number with its
        // +91 prefix.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("+919876500012"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The top-up goes to the server after confirmation, so the status screen starts only once
        // the reply arrives.
        RewardTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String title(Activity status) {
        return ((TextView) status.findViewById(R.id.rechargeStatusTitle)).getText().toString();
    }

    @Test
    public void rechargeValidatesTopsUpDebitsTheWalletThenFailsOnTheStaleBalance() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RewardTestSupport.login(app, "9876500012", "1234", "IND");
        RewardTestSupport.server.credit("9876500012", "Shopping App", 400);
        wallet("400", "12.00", "\u20B9");

        // The intent recharge() returns is fed to CRechargeStatus, as the app would start it.
        Activity done = Robolectric.buildActivity(CRechargeStatus.class, recharge("334")).setup().get();
        assertEquals("Congratulations!", title(done));
        assertEquals("+919876500012", ((TextView) done.findViewById(R.id.rechargeNumber)).getText().toString());
        assertTrue(((TextView) done.findViewById(R.id.rechargeDetails)).getText().toString().contains("10 was successful"));
        assertTrue(((TextView) done.findViewById(R.id.transId)).getText().toString().startsWith("Txn ID: TXN"));
        // A successful recharge also posts exactly one notification.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // The server balance is now 400 − 334 = 66 points, which is less than the 334 the second
        // attempt asks for.
        assertTrue(RewardTestSupport.post("getWalletBalanceInJSON", "{\"agentCode\":\"9876500012\",\"pin\":\"1234\"}").contains("\"66.00\""));

        // The screen still holds the balance read before the debit: the server refuses the second top-up.
        Activity failed = Robolectric.buildActivity(CRechargeStatus.class, recharge("334")).setup().get();
        assertEquals("Insufficient wallet balance", title(failed));
        assertTrue(((TextView) failed.findViewById(R.id.rechargeDetails)).getText().toString().contains("10 was unsuccessful"));
        // On failure, contact support opens a dialog.
        failed.findViewById(R.id.contactSupport).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
