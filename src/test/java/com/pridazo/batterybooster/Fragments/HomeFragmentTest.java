/*
 * Robolectric tests of the home screen. One test checks that every tile and pager button starts
 * its screen. The other checks that the cards show the battery state, the wallet points and
 * conversion from the reward server, and links to the wallet and deal screens. One reward server
 * serves the whole class, and each test seeds the database first. home() builds HomeScreenActivity
 * and advances the main looper two seconds. opens() clicks a view and compares the next queued
 * started intent with the expected activity class. dealOpens() does the same for a carousel page,
 * after checking its title, and also checks the deal code extra.
 */
package com.pridazo.batterybooster.Fragments;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.AppManagerActivity2;
import com.pridazo.batterybooster.Activities.BatteryChangeModeActivity;
import com.pridazo.batterybooster.Activities.CAppCacheActivity;
import com.pridazo.batterybooster.Activities.CJunkCleanerActivity;
import com.pridazo.batterybooster.Activities.CRAMBoosterActivity;
import com.pridazo.batterybooster.Activities.CSplashActivity;
import com.pridazo.batterybooster.Activities.CScanningActivity;
import com.pridazo.batterybooster.Activities.CharginStageActivity;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.SystemInfoActivity;
import com.pridazo.batterybooster.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import reward.RewardActivities.CDealDetailActivity;
import reward.RewardActivities.CEarningHistory;
import reward.RewardActivities.CMobileRecharge;
import reward.RewardActivities.CRedemptionHistory;
import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void server() {
        // Started once, before any test builds an activity that talks to it.
        RewardTestSupport.startServer();
    }

    @Before
    public void seededDatabase() {
        TestDatabase.seeded();
    }

    private static HomeScreenActivity home() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Advancing two seconds runs main-thread work posted with delays up to that long before
        // the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return home;
    }

    private static void opens(View page, int id, Class<?> screen) {
        page.findViewById(id).performClick();
        // getNextStartedActivity removes and returns the oldest queued start, so each call must
        // directly follow the single click it checks.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent carries a ComponentName, so class names are compared rather than Class
        // objects.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void everyTileOpensItsScreen() {
        HomeScreenActivity home = home();
        View page = home.getWindow().getDecorView();
        // Each pair is a view id and the activity its click starts. Three tiles lead to
        // CScanningActivity and two controls lead to BatteryChangeModeActivity.
        Object[][] tiles = {{R.id.rl_junk_cleaner_booster, CJunkCleanerActivity.class}, {R.id.rl_ram_booster, CRAMBoosterActivity.class},
                {R.id.rl_cpu_cooler_booster, CScanningActivity.class}, {R.id.rl_cache_cleaner_booster, CAppCacheActivity.class},
                {R.id.rl_battery, CScanningActivity.class}, {R.id.rl_caliberation, CharginStageActivity.class},
                {R.id.rl_apps, CScanningActivity.class}, {R.id.tv_progressbar_change_mode_button, BatteryChangeModeActivity.class},
                {R.id.rl_change_mode, BatteryChangeModeActivity.class}, {R.id.ll_system_info_view, SystemInfoActivity.class}};
        for (Object[] t : tiles) opens(page, (Integer) t[0], (Class<?>) t[1]);
        ViewPager wipe = (ViewPager) home.findViewById(R.id.view_pager_wipe);
        // Both pager pages use the same button id, so the button is looked up inside each page
        // rather than in the whole window.
        opens(wipe.getChildAt(0), R.id.tv_home_view_pager_fragment_button, StorageActivity.class);
        opens(wipe.getChildAt(1), R.id.tv_home_view_pager_fragment_button, AppManagerActivity2.class);
    }

    @Test
    public void cardsShowTheBatteryAndTheWalletItsPointsAndLinks() throws Exception {
        // Sent sticky, so a receiver registered later, when the home screen is built, still gets
        // level 42 of scale 100 while charging.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        RewardTestSupport.login(RuntimeEnvironment.getApplication(), "9000000901", "1234", "IND");
        // The logged-in number is credited 1500 points on the server before the home screen
        // fetches the wallet.
        RewardTestSupport.server.credit("9000000901", "Deal", 1500);
        HomeScreenActivity home = home();
        final TextView points = (TextView) home.findViewById(R.id.tv_home_wallet_points);
        // The points arrive asynchronously, so the test waits until the text is filled rather than
        // idling a fixed time.
        RewardTestSupport.idleUntil(() -> points.getText().length() > 0);
        assertEquals("1500", points.getText().toString());
        assertEquals(home.getString(R.string.ruppes_symbol), ((TextView) home.findViewById(R.id.tv_home_currency)).getText().toString());
        // 1500 points are expected to show as 45.00, a rate of 0.03 per point.
        assertEquals("45.00", ((TextView) home.findViewById(R.id.tv_home_points_conversion)).getText().toString());
        // Level 42 on a scale of 100 is shown as the bare number 42.
        assertEquals("42", ((TextView) home.findViewById(R.id.tv_battery_progress_value)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_booster_view).getVisibility());
        View page = home.getWindow().getDecorView();
        opens(page, R.id.wallet_recharge, CMobileRecharge.class);
        opens(page, R.id.wallet_earning, CEarningHistory.class);
        opens(page, R.id.wallet_redemption, CRedemptionHistory.class);

        // the deal carousels, filled from the lists the home screen fetched, open the deal detail
        final ViewPager optimise = (ViewPager) home.findViewById(R.id.optimise_deals_pager), vcom = (ViewPager) home.findViewById(R.id.pridazo_deal_pager);
        // The carousels fill only after the deal lists come back, so the test waits until both
        // have a page.
        RewardTestSupport.idleUntil(() -> optimise.getChildCount() > 0 && vcom.getChildCount() > 0);
        // The titles and deal codes are the entries the test server returns first in each list.
        dealOpens(optimise.getChildAt(0), R.id.tv_recommended_pridazo_deal_title, "Shopping App", R.id.tv_recommended_pridazo_deal_button, "OPT101");
        dealOpens(vcom.getChildAt(0), R.id.tv_home_pridazo_deal_title, "Food Delivery", R.id.tv_home_pridazo_deal_button, "VCM201");
    }

    /**
     * Checks a carousel page's title, clicks its button and expects CDealDetailActivity with the
     * deal's code in the deal_code extra.
     */
    private static void dealOpens(View page, int title, String name, int button, String code) throws Exception {
        assertEquals(name, ((TextView) page.findViewById(title)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the seeding splash's walkthrough start too
        page.findViewById(button).performClick();
        // The detail screen may be started after further queued work, so the test waits for an
        // intent before taking it.
        RewardTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CDealDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(code, detail.getStringExtra("deal_code"));
    }
}
