package reward.RewardAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pridazo.batterybooster.Adapters.CVcomDealsPagerAdapter;

import java.util.List;

/**
 * Pages of the home screen's Optimise deal pager, one fragment per deal; pages like the
 * Vcommission deal pager.
 */
public class COptimizeAdapter extends CVcomDealsPagerAdapter {

    public COptimizeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
