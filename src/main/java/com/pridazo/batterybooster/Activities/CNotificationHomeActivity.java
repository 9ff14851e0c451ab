/*
 * Hosts a tabbed notification manager: a ViewPager whose pages come from CNotificationHomeAdapter,
 * linked to a fixed, full-width TabLayout. Tab titles are loaded from a string array resource and
 * handed to the adapter together with the fragment manager, and selecting a tab moves the pager to
 * the matching page.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Adapters.CNotificationHomeAdapter;
import com.pridazo.batterybooster.R;

public class CNotificationHomeActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private CNotificationHomeAdapter adapter;
    private LinearLayout mainLayout;
    private Toolbar m_toolBar;
    private TextView m_toolbarTitle;
    private TabLayout tabLayout;
    private String[] tabTitles;
    private ViewPager viewPager;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_home_activity);
        mContext = this;
        setUpViews();
    }

    private void setUpViews(){
        m_toolBar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, but its own title is hidden and the text is set on a
        // separate TextView instead.
        setSupportActionBar(m_toolBar);
        m_toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolbarTitle.setText("Notification Manager");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        viewPager = (ViewPager) findViewById(R.id.notifi_home_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.notifi_home_tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager links tab selection and page swipes; the adapter is attached to the
        // pager a few lines below.
        tabLayout.setupWithViewPager(viewPager);
        tabTitles = getResources().getStringArray(R.array.notification_tab_title);
        adapter = new CNotificationHomeAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(adapter);
        // Besides the link made by setupWithViewPager, this listener moves the pager to the tapped
        // tab by its position.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the activity and returns to the previous screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
