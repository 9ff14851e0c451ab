/*
 * Presents a four-slide walkthrough in a ViewPager with a row of dot indicators, plus an enable
 * button that leads the user first to a required permission and then to notification listener
 * access. onClick either launches the permission checker's intent (request 2121) or opens the
 * notification listener settings (request 0) while starting CNotificationAccessWindowService.
 * onActivityResult continues from 2121 into that same settings step, and stops the service when
 * request 0 returns without access. When the activity restarts and access is present, it opens
 * CNotificationHomeActivity and finishes.
 */
package com.pridazo.batterybooster.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridazo.batterybooster.Adapters.CNotificationWalkThroughAdapter;
import com.pridazo.batterybooster.Fragments.CNotificationSlideFragment;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Services.CNotificationAccessWindowService;
import com.pridazo.batterybooster.Utils.CNotificationWalkThroughPageTransform;
import com.pridazo.batterybooster.Utils.NotificationPermissionChecker;

import java.util.ArrayList;
import java.util.List;

import reward.RewardUtils.RewardUtil;

public class CNotificationManagerWalkThrough extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * The tag comes from WalkThroughActivity's simple name, so this activity's log lines appear
     * under that name.
     */
    private static final String TAG = WalkThroughActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TextView[] dots;
    private LinearLayout dotsLayout;
    private Button m_enableButton;
    private List<Fragment> fragments;
    private CNotificationWalkThroughAdapter notificationWalkThroughAdapter;
    private Context mContext;
    private NotificationPermissionChecker mPermissionChecker;
    /**
     * One intent aimed at CNotificationAccessWindowService; the same instance is used both to
     * start and to stop the service, so both calls address the same component.
     */
    private Intent intent;
    private Toolbar m_toolBar;
    private TextView m_toolBarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_walkthrough_activity);
        mContext = this;
        mPermissionChecker = new NotificationPermissionChecker(mContext);
        // Built once here, so it exists before any click or activity result can use it.
        intent = new Intent(this, CNotificationAccessWindowService.class);
        setUpToolBar();
        setUpViews();
    }

    private void setUpToolBar() {
        m_toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(m_toolBar);
        m_toolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolBarTitle.setText("Notification Manager");

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"onResume called::");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "OnRestart");
        // onRestart runs when the activity comes back after being stopped, for example after the
        // user leaves the listener settings screen; once access is granted it moves to the home
        // screen and finishes, so Back does not return to the walkthrough.
        if(hasNotificationAccess()){
            startActivity(new Intent(mContext,CNotificationHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }

    /**
     * The secure setting holds the enabled listener components as one string, and access is judged
     * by whether that string contains this app's package name; a null setting counts as no access.
     */
    public boolean hasNotificationAccess() {
        String listenerString = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        String packageName = getPackageName();
        return listenerString != null && listenerString.contains(packageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    private void setUpViews() {
        viewPager = (ViewPager) findViewById(R.id.noti_view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.noti_ll_dots_layout);
        m_enableButton = (Button) findViewById(R.id.noti_enable_button);
        m_enableButton.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragments.add(CNotificationSlideFragment.newInstance("Notification Heading One", 0));
        fragments.add(CNotificationSlideFragment.newInstance("Notification Heading Two", 1));
        fragments.add(CNotificationSlideFragment.newInstance("Notification Heading Three", 2));
        fragments.add(CNotificationSlideFragment.newInstance("Notification Heading Four", 3));

        // The dot count is fragments.size(), so the list must be filled before this call; page 0
        // starts highlighted to match the pager's first page.
        addBottomDots(0);
        notificationWalkThroughAdapter = new CNotificationWalkThroughAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(notificationWalkThroughAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(false, new CNotificationWalkThroughPageTransform(mContext));
    }

    @Override
    public void onClick(View v) {
        // Only the enable button is handled; clicks from any other view do nothing.
        if(v == m_enableButton){
            // The required permission comes first; request code 2121 routes its result to the
            // matching branch in onActivityResult.
            if(!mPermissionChecker.isRequiredPermissionGranted()){
                Intent intent = mPermissionChecker.createRequiredPermissionIntent();
                startActivityForResult(intent,2121);
            }else{
                // Request code 0 lets onActivityResult check access on return; the service is
                // started at the same moment, before the user has granted anything.
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
                startService(intent);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user comes back from the listener settings without enabling access, the service
        // started alongside that screen is stopped again.
        if (requestCode == 0 && !this.hasNotificationAccess()) {
            stopService(this.intent);
        }

        // After the permission screen returns, the check is repeated: if granted, the flow
        // continues exactly as onClick's granted branch does; otherwise a toast asks the user to
        // restart.
        if(requestCode==2121){
            if(!mPermissionChecker.isRequiredPermissionGranted()){
                Toast.makeText(mContext, "Required permission is not granted. Please restart the app and grant required permission.", Toast.LENGTH_LONG).show();
            }else{
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 0);
                startService(intent);
            }
        }
    }



    /**
     * Rebuilds every dot on each call: it clears the layout, adds one light bullet per fragment,
     * then paints the current page's dot in the accent color. With four fragments and currentPage
     * 2, four dots are added and the third is highlighted. The length check avoids indexing an
     * empty array; currentPage must be below fragments.size().
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[fragments.size()];
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(RewardUtil.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(mContext, R.color.color_dot_light));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[currentPage].setTextColor(RewardUtil.getColor(mContext, R.color.colorAccent));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change rebuilds the whole dot row instead of recoloring two dots.
        addBottomDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
