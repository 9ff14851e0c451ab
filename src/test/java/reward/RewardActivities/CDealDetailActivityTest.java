/*
 * Opens a deal's detail screen from the extras a deal list would pass, checks the title and the
 * two condition rows, then taps install twice against the shared server. The first tap buys the
 * deal and opens its tracking URL with the agent's mobile as aff_sub. The second tap is refused
 * with an alert dialog.
 */
package reward.RewardActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
public class CDealDetailActivityTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    @Test
    public void installBuysTheDealStartsTheTaskAndOpensTheTrackingUrlOnce() throws Exception {
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9876500003", "1234", "IND");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDealDetailActivity.class)
                .putExtra("deal_code", "OPT101").putExtra("logo_path", RewardTestSupport.url("eadminIR/admin/Image?name=opt101.png"))
                .putExtra("dealname", "Shopping App").putExtra("detail", "Install and open the shopping app")
                .putExtra("dealvalue", "400").putExtra("dealdescription", "Install the app-Open it once");
        final CDealDetailActivity screen = Robolectric.buildActivity(CDealDetailActivity.class, intent).setup().get();
        assertEquals("Shopping App", ((TextView) screen.findViewById(R.id.tv_pridazo_deal_title)).getText().toString());
        // This description yields two condition rows.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv_deal_conditions)).getAdapter().getItemCount());

        screen.findViewById(R.id.tv_install_now).performClick();
        // The purchase request runs off the main thread. Peeking leaves the intent in place so the
        // get below can take it.
        RewardTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The click URL carries the logged-in mobile as aff_sub, followed by a gaid parameter.
        assertTrue(open.getDataString().startsWith("https://optimise.example/click?PID=101&aff_sub=9876500003&gaid="));

        // The server lets a deal be bought once: a second install is refused with the support dialog.
        screen.findViewById(R.id.tv_install_now).performClick();
        RewardTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        assertTrue(message.getText().toString().contains("not allowed"));
        // Drains the looper so the dialog's posted work and the click debounce do not carry into
        // the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
