/*
 * Checks the earning and redemption history lists a logged-in agent sees; they are fed by credits
 * on the server and by a top-up posted straight to it. Each screen loads asynchronously, so the
 * test first waits for the adapter or the empty message. It then measures and lays out the
 * RecyclerView at 480 by 800 so that its rows exist as children to read.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pridazo.batterybooster.R;

@RunWith(RobolectricTestRunner.class)
public class CRewardHistoryTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    @Test
    public void earningHistoryListsTheCreditsWithTheirValue() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500001", "1234", "IND");
        // Credits 400 points for one deal before the screen opens, making it the only entry.
        RewardTestSupport.server.credit("9876500001", "Shopping App", 400);
        final CEarningHistory screen = Robolectric.buildActivity(CEarningHistory.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.earning_history_list);
        RewardTestSupport.idleUntil(() -> list.getAdapter() != null);
        // RecyclerView creates child rows only on layout; without measure and layout,
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Shopping App", ((TextView) row.findViewById(R.id.tv_deal_name)).getText().toString());
        assertEquals("400 Points", ((TextView) row.findViewById(R.id.tv_points_earned)).getText().toString());
        // 400 points is shown as an equivalent amount ending in 12.00.
        assertTrue(((TextView) row.findViewById(R.id.tv_equivalent_to_rs)).getText().toString().endsWith("12.00"));
    }

    @Test
    public void redemptionHistoryShowsTheRechargeDebitAndNoRecordsMessage() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500002", "1234", "IND");
        CRedemptionHistory empty = Robolectric.buildActivity(CRedemptionHistory.class).setup().get();
        final TextView message = (TextView) empty.findViewById(R.id.no_history_message);
        // This fresh agent has no redemptions, so the screen shows its empty message.
        RewardTestSupport.idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, message.getVisibility());

        RewardTestSupport.server.credit("9876500002", "Travel App", 500);
        // Credits 500 points first, then posts a recharge with mrp 10 for this mobile straight to
        // the server, so one debit exists before the screen loads.
        RewardTestSupport.post("getTopupJSON", "{\"msisdnString\":\"9876\",\"mrp\":\"10\",\"mobile_type\":\"BSNL\","
                + "\"mobile_no\":\"9876500002\",\"service_combo\":\"mobile\"}");
        CRedemptionHistory screen = Robolectric.buildActivity(CRedemptionHistory.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.redemption_history_list);
        RewardTestSupport.idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Mobile Recharge", ((TextView) row.findViewById(R.id.tv_deal_name)).getText().toString());
        // Strips non-digits so that only the debited points, 334, are compared.
        assertEquals("334", ((TextView) row.findViewById(R.id.tv_points_earned)).getText().toString().replaceAll("\\D", ""));
    }
}
