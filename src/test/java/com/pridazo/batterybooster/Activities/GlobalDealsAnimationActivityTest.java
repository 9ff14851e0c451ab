/*
 * Tests the result screen that different cleaners open, starting the reward test server once for
 * the class because the screen loads deals from it. result() opens the screen with a caller's
 * extras and checks that the toolbar title repeats the "PridaZo" extra. It then waits for the
 * deals and lets the animation run 20 seconds before returning the result text. The test shows
 * that the text changes with the caller's title and extras.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GlobalDealsAnimationActivityTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    /** The result screen as a caller opens it; returns its result text once the animation ends. */
    private static String result(Intent extras) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setClass points the caller's intent at this screen, so its extras arrive as they would
        // from the caller.
        GlobalDealsAnimationActivity screen = Robolectric.buildActivity(GlobalDealsAnimationActivity.class,
                extras.setClass(app, GlobalDealsAnimationActivity.class)).setup().get();
        assertEquals(extras.getStringExtra("PridaZo"), ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        final RecyclerView deals = (RecyclerView) screen.findViewById(R.id.rv_battery_booster_ads);
        // The adapter is set only after the server answers, so this loops until it exists.
        RewardTestSupport.idleUntil(() -> deals.getAdapter() != null);
        assertEquals(5, deals.getAdapter().getItemCount()); // the 3 Optimise deals, a Google and a Facebook ad
        // Twenty seconds of looper time lets the animation finish before the result text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        return ((TextView) screen.findViewById(R.id.tv_battery_booster_optemized_apps)).getText().toString();
    }

    @Test
    public void resultTextFollowsEachCallersTitleAndExtrasThenTheDealsShow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Cool !\nNow in perfect state\nTry later",
                result(new Intent().putExtra("PridaZo", app.getString(R.string.junk_cleaner)).putExtra("do_not_clean", 827)));
        assertEquals("Cool !\nNo cache found",
                result(new Intent().putExtra("PridaZo", app.getString(R.string.cache_cleaner_header))));
    }
}
