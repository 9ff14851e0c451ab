/*
 * Builds a screen with a toolbar and a swipeable pager whose tabs follow it. Page 0 is
 * AppManagerAppFragment and page 1 is AppManagerApkFragment. onCreate sets up the toolbar first,
 * then the fragment list, the adapter and the tab bar. The tab labels are written last, because
 * the tabs exist only once setupWithViewPager has built them from the adapter.
 */
package com.pridazo.batterybooster.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.Adapters.HomeFragmentPagerAdapter;
import com.pridazo.batterybooster.Fragments.AppManagerApkFragment;
import com.pridazo.batterybooster.Fragments.AppManagerAppFragment;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager with two pages: installed apps to uninstall and .apk files on storage to delete.
 */
public class AppManagerActivity2 extends AppCompatActivity {
    public Toolbar toolbar;
    public TextView tvToolBarTitle;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager2);
        setToolBar();

        // The list order fixes the page order. The two getTabAt calls below assume exactly two
        // pages, so adding a page means adding a label for it too.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new AppManagerAppFragment());
        fragments.add(new AppManagerApkFragment());
        viewPager = (ViewPager) findViewById(R.id.vp_app_manager);
        viewPager.setAdapter(new HomeFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout = (TabLayout) findViewById(R.id.tab_app_manager);
        // HomeFragmentPagerAdapter gives no page titles, so the tabs this creates start without
        // text. That is why they are labelled by hand right after.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.app_manager_apps);
        tabLayout.getTabAt(1).setText(R.string.apks);
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolBarTitle.setText(R.string.app_manager_header);
        // Only the toolbar's own TextView shows the header. The built-in title is hidden so the
        // text does not appear twice.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toolbar's arrow behaves like the system back key, so it pops this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
