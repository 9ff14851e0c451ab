/*
 * Shows the battery level in a wave view and lists the running app processes supplied by
 * GlobalClass. The optimize button kills those processes in the background, stores the time, and
 * moves on to GlobalDealsAnimationActivity. Battery updates go from CBStatsReceiver, registered in
 * onResume, to the observer added to the CBStatsChangeObservable singleton. The observer's
 * callback stores the level in blevel and posts MSG_LEVEL_CHANGED to m_oHandler, which redraws the
 * wave view. With no running apps the screen skips straight to the animation screen.
 */
package com.pridazo.batterybooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.Adapters.BatteryBoosterAdapter;
import com.pridazo.batterybooster.CustomViews.CircluarWaveLoadingView;
import com.pridazo.batterybooster.Interfaces.IBLevelCallback;
import com.pridazo.batterybooster.Model.CBatteryStatsHolderObserver;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Constants;
import com.pridazo.batterybooster.observable.CBStatsChangeObservable;
import com.pridazo.batterybooster.receivers.CBStatsReceiver;

import java.util.List;

public class BatteryBoosterActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;
    @BindView(R.id.tv_battery_booster_time)
    public TextView tvRemainingTime;
    @BindView(R.id.tv_battery_booster_no_of_apps_text)
    public TextView tvNoOfAppications;
    @BindView(R.id.tv_battery_booster_optimize_button)
    public TextView tvOptemizeNowButton;
    private Toolbar toolbar;
    @BindView(R.id.rv_battery_booster_application_list)
    public RecyclerView rvApplicationsList;
    @BindView(R.id.circleProgress)
    public CircluarWaveLoadingView mCircluarWaveLoadingView;
    private RecyclerView.LayoutManager layoutManager;
    private BatteryBoosterAdapter batteryBoosterAdapter;
    private List<ActivityManager.RunningAppProcessInfo> runningAppsList;
    private SpannableString spannableString;
    private SpannableString spannableStringNoOfApps;
    private String hoursText, minutesText, noOfApplicationsText;
    private Context mContext;
    private int size;
    private CBatteryStatsHolderObserver m_oBatteryStatsHolderObserver;
    private Handler m_oHandler;
    /**
     * Written by the observer callback and read by the handler when it redraws, rather than taken
     * from msg.obj.
     */
    private int blevel; // get battery level
    private CBStatsReceiver cbStatsReceiver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_battery_booster);
        ButterKnife.bind(this);

        // Creates the stats receiver and observer before onResume registers the receiver.
        setBatteryLevel();

        setToolBar();
        setCircluarWaveLoadingView();
        setApplicationList();
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.battery_booster_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryBoosterActivity.this.onBackPressed();
            }
        });
    }

    private void setBatteryLevel() {
        cbStatsReceiver = new CBStatsReceiver();
        // The callback dereferences m_oHandler. It therefore depends on no level arriving before
        // setCircluarWaveLoadingView assigns the handler a few lines later in onCreate.
        m_oBatteryStatsHolderObserver = new CBatteryStatsHolderObserver(mContext, new IBLevelCallback() {
            @Override
            public void setCurrentChargeLevel(int btState, String status) {
                Message msg = m_oHandler.obtainMessage(Constants.MSG_LEVEL_CHANGED);
                msg.obj = btState;
                blevel = btState;
                msg.sendToTarget();
            }
        });
        registerObserver();
    }

    public void setCircluarWaveLoadingView() {
        // A no-argument Handler binds to the looper of the thread that creates it, which is the
        // main thread here, so view updates run on the UI thread.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constants.MSG_LEVEL_CHANGED:
                        // For example, blevel 73 gives the centre title "73%" and a progress value
                        // of 73.
                        mCircluarWaveLoadingView.setAnimDuration(3000);
                        mCircluarWaveLoadingView.setCenterTitle(blevel + "%");
                        mCircluarWaveLoadingView.setCenterTitleSize(40);
                        mCircluarWaveLoadingView.setCenterTitleColor(Color.WHITE);
                        mCircluarWaveLoadingView.setBottomDrawable(R.drawable.ic_battery_white);
                        mCircluarWaveLoadingView.setProgressValue(blevel);
                        mCircluarWaveLoadingView.setWaveBgColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        mCircluarWaveLoadingView.setWaveColor(ContextCompat.getColor(mContext, R.color.color_green));
                        break;
                }
            }
        };
    }

    public void setApplicationList() {
        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationsList.setLayoutManager(layoutManager);
        // size is also kept for the "no_of_apps" extra sent when optimize is pressed.
        runningAppsList = GlobalClass.getRunnningAppsList();
        size = runningAppsList.size();



        // With nothing running, the animation screen is opened with -1 as the count. finish()
        // keeps this screen out of the back stack.
        if (size == 0) {
            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo", getString(R.string.battery_booster_header));
            intent.putExtra("no_of_apps",-1);
            startActivity(intent);
            finish();
        }
        else {
            batteryBoosterAdapter = new BatteryBoosterAdapter(mContext, runningAppsList);
            rvApplicationsList.setAdapter(batteryBoosterAdapter);
            batteryBoosterAdapter.notifyDataSetChanged();

            tvNoOfAppications.setVisibility(View.VISIBLE);
            //Set No of applications text
            setNoOfAppications(String.valueOf(size));
            // For example, size 3 produces the text "3\nApplication(s) \nare draining battery ".
            setRemainingTime(String.valueOf(size), "Application(s) \nare draining battery");
            tvOptemizeNowButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRemainingTime(String remTime, String hrsOrMin) {
        spannableString = new SpannableString(remTime + "\n" + hrsOrMin + " ");
        tvRemainingTime.setText(spannableString);
    }

    public void setNoOfAppications(String appCount) {
        String sApplication = appCount + " Application(s)";
        noOfApplicationsText = "are draining battery";
        spannableStringNoOfApps = new SpannableString(sApplication + " " + noOfApplicationsText);
        // Colors only the "3 Application(s)" part (the length of sApplication) with the primary
        // color, leaving the rest in the default color.
        spannableStringNoOfApps.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary)),0, sApplication.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoOfAppications.setText(spannableStringNoOfApps);
    }

    @OnClick(R.id.tv_battery_booster_optimize_button)
    public void onClickOnOptimize() {
        Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
        intent.putExtra("PridaZo", getString(R.string.battery_booster_header));
        intent.putExtra("no_of_apps", size);
        // The kills are requested before the next screen starts, and this activity then finishes.
        killBgRunningProcesses(runningAppsList);

        //Save the battery boost time in shared pref
        long curTimeStamp = System.currentTimeMillis();
        // commit() writes synchronously, so the time is stored before the next screen starts.
        SharedPreferences preferences = mContext.getSharedPreferences("apps_optimized", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("save_boost_time", curTimeStamp);
        editor.commit();

        startActivity(intent);
        finish();
    }
    /**
     * A process name such as "com.example:remote" is split at ":" to give the package
     * "com.example". This app is skipped by comparing the full process name with the package_name
     * string. killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission.
     */
    void killBgRunningProcesses(List<ActivityManager.RunningAppProcessInfo>procInfo)
    {
        for(int i=0; i<procInfo.size(); i++)
        {
            String apkName=procInfo.get(i).processName;
            String apkPckName=procInfo.get(i).processName.split(":")[0];
            if(!apkName.equals(getString(R.string.package_name))) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(apkPckName);}
        }
    }


    private void registerObserver()
    {
        // Paired with unregisterObserver in onDestroy. Otherwise the singleton would keep the
        // observer, and through its callback this activity, alive.
        CBStatsChangeObservable.getInstance().addObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer added");
    }

    private void unregisterObserver()
    {
        CBStatsChangeObservable.getInstance().deleteObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer removed");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterObserver();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(null != cbStatsReceiver) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
            ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Registered on the application context in onResume and removed from the same context
            // in onPause.
            getApplicationContext().registerReceiver(this.cbStatsReceiver, ifilter);
            Log.d("TAG", "broadcast receiver registered");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try {
            if (null != cbStatsReceiver) {
                // Unregister from the same context the receiver was registered with
                getApplicationContext().unregisterReceiver(cbStatsReceiver);
                Log.d("TAG", "broadcast receiver unregistered");
            }
        }catch (IllegalArgumentException iae){
            iae.printStackTrace();
        }
    }
}
