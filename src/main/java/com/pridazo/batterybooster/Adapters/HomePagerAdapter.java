/*
 * Builds a fresh tab fragment for each position the pager asks for. The tab count and titles come
 * only from the titles array.
 */
package com.pridazo.batterybooster.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pridazo.batterybooster.Fragments.HomeFragment;

import reward.RewardFraments.CNewsFragment;
import reward.RewardFraments.CPremiumDealsFragment;
import reward.RewardFraments.CPridaZoDealsFragment;

/**
 * Tabs of the home screen, titled from R.array.tabs_array: 0 home, 1 news, 2 premium deals
 * (offerwalls), 3 PridaZo deals.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;

    public HomePagerAdapter(FragmentManager fm, String[] tabTitles) {
        super(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and any position past 3 both fall to the default. A titles array longer than
        // four entries therefore shows extra HomeFragment pages.
        switch (position) {
            case 1:
                return new CNewsFragment();
            case 2:
                return new CPremiumDealsFragment();
            case 3:
                return new CPridaZoDealsFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getCount() {
        // The titles array needs four entries, or the later tabs are never shown.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
