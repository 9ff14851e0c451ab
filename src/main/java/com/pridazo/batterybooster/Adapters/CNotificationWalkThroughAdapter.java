package com.pridazo.batterybooster.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The notification manager walkthrough's slides, in list order.
 */
public class CNotificationWalkThroughAdapter extends HomeFragmentPagerAdapter {

    public CNotificationWalkThroughAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
