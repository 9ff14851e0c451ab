/*
 * Supplies the notification manager's pager, with as many pages as there are titles.
 */
package com.pridazo.batterybooster.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridazo.batterybooster.Fragments.CNotificationHomeFragment;
import com.pridazo.batterybooster.Fragments.CNotificationStorageFragment;

/**
 * The notification manager's two tabs: 0 the summary cards, 1 the stored notifications. Titles
 * come from notification_tab_title.
 */
public class CNotificationHomeAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;

    public CNotificationHomeAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives a storage fragment. A third title would therefore add
        // a second storage page.
        if (position == 0) {
            return new CNotificationHomeFragment();
        }
        return new CNotificationStorageFragment();
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array, so titles and pages can never drift apart in
        // number.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
