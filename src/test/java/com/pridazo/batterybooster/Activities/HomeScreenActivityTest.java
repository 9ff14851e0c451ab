/*
 * Drives the home screen's navigation drawer by calling onNavigationItemSelected directly with
 * menu items, then reads each started intent from the shadow activity. Tables pair menu ids with
 * the expected activity class, link string or ViewPager tab. Other tests cover the junk cleaner
 * opening the deals screen after a recent clean, and the exit dialog on back. The reward server is
 * started once for the class.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.pridazo.batterybooster.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import reward.RewardActivities.CCustomAlertAdDialog;
import reward.RewardActivities.CLoginActivity;
import reward.RewardActivities.CMyWalletActivity;
import reward.RewardActivities.CProfileView;
import reward.RewardActivities.CReferEarnActivity;
import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    @Test
    public void drawerEntriesOpenTheirScreensOrTabs() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // With no login, the wallet item is disabled and the logout item reads as login, which is
        // why nav_logout is expected to open CLoginActivity below.
        assertFalse(menu.findItem(R.id.nav_my_wallet).isEnabled());
        assertEquals(home.getString(R.string.login_text), menu.findItem(R.id.nav_logout).getTitle().toString());

        // Each row pairs a menu id with the activity class it must start; the disabled wallet item
        // still starts its screen because the handler is called directly, not through a tap.
        Object[][] screens = {{R.id.nav_battery_booster, CScanningActivity.class}, {R.id.nav_cpu_cooler, CScanningActivity.class},
                {R.id.nav_junk_cleaner, CJunkCleanerActivity.class}, {R.id.nav_cache_cleaner, CAppCacheActivity.class},
                {R.id.nav_boost_ram, CRAMBoosterActivity.class}, {R.id.nav_app_manager, AppManagerActivity2.class},
                {R.id.nav_settings, SetPreferenceActivity.class}, {R.id.nav_logout, CLoginActivity.class},
                {R.id.nav_permissions_details, PermissionActivity.class},
                {R.id.nav_notification_manager, CNotificationManagerWalkThrough.class}, {R.id.nav_my_wallet, CMyWalletActivity.class},
                {R.id.nav_my_profile, CProfileView.class}, {R.id.nav_refer_earn, CReferEarnActivity.class}};
        for (Object[] s : screens) {
            home.onNavigationItemSelected(menu.findItem((Integer) s[0]));
            // getNextStartedActivity removes the intent it returns, so each pass reads only its
            // own selection.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) s[1]).getName(), started.getComponent().getClassName());
        }
        // Each link item must start an intent whose data string equals its string resource.
        int[][] links = {{R.id.nav_rate_us, R.string.playstore_link}, {R.id.nav_privacy_policy, R.string.url_privacy_policy},
                {R.id.nav_about_us, R.string.about_us_uri}};
        for (int[] l : links) {
            home.onNavigationItemSelected(menu.findItem(l[0]));
            assertEquals(home.getString(l[1]), shadowOf(home).getNextStartedActivity().getDataString());
        }
        home.onNavigationItemSelected(menu.findItem(R.id.nav_feedback));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback wraps a send intent in a chooser; the wrapped text must contain the app version
        // line.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("\nApp version: 33\n"));
        // Each row pairs a menu id with the pager tab index it selects.
        int[][] tabs = {{R.id.nav_pridazo_deals, 3}, {R.id.nav_premium_deals, 2}, {R.id.nav_news, 1}};
        for (int[] t : tabs) {
            home.onNavigationItemSelected(menu.findItem(t[0]));
            assertEquals(t[1], home.viewPager.getCurrentItem());
        }
        // Goes back to the first tab and idles so its view-all button is in place before the
        // click.
        home.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_home_pridazo_deal_view_all_button).performClick();
        assertEquals(3, home.viewPager.getCurrentItem());
    }

    @Test
    public void junkCleanerAMinuteAfterACleanOpensTheDealsScreen() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Records a clean from one minute ago; commit writes synchronously, so the handler reads
        // it at once.
        home.getSharedPreferences("junk_cleaned", Context.MODE_PRIVATE).edit()
                .putLong("junk_clean_time", System.currentTimeMillis() - 60 * 1000).commit();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_junk_cleaner));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), started.getComponent().getClassName());
        // The 827 extra is what makes the deals screen show its "perfect state" text.
        assertEquals(827, started.getIntExtra("do_not_clean", 0));
    }

    @Test
    public void backPressShowsTheExitDialog() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.onBackPressed();
        // Back must show the exit dialog, and it must be a CCustomAlertAdDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CCustomAlertAdDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
