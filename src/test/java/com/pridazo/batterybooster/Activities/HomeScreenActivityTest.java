package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import reward.RewardActivities.CLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void drawerEntriesOpenTheirScreensOrTabs() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.nav_my_wallet).isEnabled());
        assertEquals(home.getString(R.string.login_text), menu.findItem(R.id.nav_logout).getTitle().toString());

        Object[][] screens = {{R.id.nav_battery_booster, CScanningActivity.class}, {R.id.nav_cpu_cooler, CScanningActivity.class},
                {R.id.nav_junk_cleaner, CJunkCleanerActivity.class}, {R.id.nav_cache_cleaner, CAppCacheActivity.class},
                {R.id.nav_boost_ram, CRAMBoosterActivity.class}, {R.id.nav_app_manager, AppManagerActivity2.class},
                {R.id.nav_settings, SetPreferenceActivity.class}, {R.id.nav_logout, CLoginActivity.class},
                {R.id.nav_permissions_details, PermissionActivity.class}};
        for (Object[] s : screens) {
            home.onNavigationItemSelected(menu.findItem((Integer) s[0]));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) s[1]).getName(), started.getComponent().getClassName());
        }
        int[][] tabs = {{R.id.nav_pridazo_deals, 3}, {R.id.nav_premium_deals, 2}, {R.id.nav_news, 1}};
        for (int[] t : tabs) {
            home.onNavigationItemSelected(menu.findItem(t[0]));
            assertEquals(t[1], home.viewPager.getCurrentItem());
        }
        home.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_home_pridazo_deal_view_all_button).performClick();
        assertEquals(3, home.viewPager.getCurrentItem());
    }
}
