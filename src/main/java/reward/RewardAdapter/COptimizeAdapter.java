package reward.RewardAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the home screen's Optimise deal pager, one fragment per deal. A state adapter,
 * because a new adapter is set on every server reply.
 */
public class COptimizeAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public COptimizeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
