/*
 * Shows the battery charge level in a wave view and lists running app processes so the user can
 * kill them in the background. onCreate wires everything together: it creates the stats receiver
 * and observer, the handler that redraws the wave, and the filtered process list. Battery updates
 * reach the observer callback, which stores the level in blevel and posts a message that the
 * handler draws. If no process is left after filtering, or after the optimize button kills the
 * listed processes, the activity opens GlobalDealsAnimationActivity and finishes. The receiver is
 * registered in onResume and removed in onPause, while the observer lives from onCreate to
 * onDestroy.
 */
package com.pridazo.batterybooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.Adapters.BatteryBoosterAdapter21;
import com.pridazo.batterybooster.CustomViews.CircluarWaveLoadingView;
import com.pridazo.batterybooster.Interfaces.IBLevelCallback;
import com.pridazo.batterybooster.Model.CBatteryStatsHolderObserver;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;
import com.pridazo.batterybooster.Utils.Constants;
import com.pridazo.batterybooster.observable.CBStatsChangeObservable;
import com.pridazo.batterybooster.receivers.CBStatsReceiver;

import java.util.List;

public class BatteryBoosterActivity21 extends AppCompatActivity {

    /**
     * Set only by setNoOfAppications, which sets it to the second half of the count sentence.
     */
    private String noOfApplicationsText;
    private String hoursText;
    private String minutesText;
    /**
     * Latest charge level from the observer callback; the handler reads it when redrawing the
     * wave.
     */
    private int blevel;

    /**
     * Created in setCircluarWaveLoadingView with the no-argument Handler constructor, so it is
     * tied to the looper of the thread running onCreate and handles messages there.
     */
    private Handler m_oHandler;

    @BindView(R.id.circleProgress)
    public CircluarWaveLoadingView mCircluarWaveLoadingView;


    private CBatteryStatsHolderObserver m_oBatteryStatsHolderObserver;
    private CBStatsReceiver cbStatsReceiver;

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;

    private Toolbar toolbar;


    @BindView(R.id.tv_battery_booster_time)
    public TextView tvRemainingTime;


    @BindView(R.id.tv_battery_booster_no_of_apps_text)
    public TextView tvNoOfAppications;
    private SpannableString spannableString,spannableStringNoOfApps;

    @BindView(R.id.tv_battery_booster_optimize_button)
    public TextView tvOptemizeNowButton;

    @BindView(R.id.rv_battery_booster_application_list)
    public RecyclerView rvApplicationsList;

    private Context mContext;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filtered in place by setApplicationList, then shared by the adapter and the optimize click.
     */
    private List<AndroidAppProcess> m_processesList;

    private BatteryBoosterAdapter21 m_oBatteryBoosterAdapter21;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_battery_booster);
        ButterKnife.bind(this);
        tvNoOfAppications = (TextView) findViewById(R.id.tv_battery_booster_no_of_apps_text);

        // Its callback posts message MSG_LEVEL_CHANGED to m_oHandler, so m_oHandler must already be
        // created by setCircluarWaveLoadingView when the first level arrives (from onResume's
        // registration).
        setBatteryLevel();

        setToolBar();
        setCircluarWaveLoadingView();
        // May call finish() when the filtered list is empty, so it runs last in onCreate.
        setApplicationList();
    }

    /**
     * Creates the receiver and the observer, then registers the observer. onResume registers the
     * receiver.
     */
    private void setBatteryLevel() {
        cbStatsReceiver = new CBStatsReceiver();
        m_oBatteryStatsHolderObserver = new CBatteryStatsHolderObserver(mContext,new IBLevelCallback() {
            @Override
            public void setCurrentChargeLevel(int btState, String status) {
                // MSG_LEVEL_CHANGED must match the case in handleMessage. The handler reads the
                // blevel field, not msg.obj, so blevel must be set before the message is sent.
                Message msg = m_oHandler.obtainMessage(Constants.MSG_LEVEL_CHANGED);
                msg.obj = btState;
                blevel=btState;
                msg.sendToTarget();
            }
        });
        registerObserver();

    }

    /**
     * Installs the toolbar as the action bar and shows the up arrow, which goes back through
     * onBackPressed.
     */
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
                onBackPressed();
            }
        });

    }

    public void setCircluarWaveLoadingView() {

        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Each level message redraws the whole wave and sets both title and progress
                    // from blevel, so a level of 73 shows "73%" with progress 73. Any other
                    // message code is ignored.
                    case (Constants.MSG_LEVEL_CHANGED): {
                        mCircluarWaveLoadingView.setAnimDuration(3000);
                        mCircluarWaveLoadingView.setCenterTitle(blevel+"%");
                        mCircluarWaveLoadingView.setCenterTitleSize(40);
                        mCircluarWaveLoadingView.setCenterTitleColor(Color.WHITE);
                        mCircluarWaveLoadingView.setBottomDrawable(R.drawable.ic_battery_white);
                        mCircluarWaveLoadingView.setProgressValue(blevel);
                        mCircluarWaveLoadingView.setWaveBgColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
                        mCircluarWaveLoadingView.setWaveColor(ContextCompat.getColor(mContext, R.color.color_green));
                        break;
                    }
                    default: {

                    }
                }
            }
        };
    }

    public void setApplicationList() {

        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationsList.setLayoutManager(layoutManager);

        m_processesList = GlobalClass.getProcesses();



        // Entries are removed from the list during the loop, so i is stepped back after each
        // removal to recheck the element that shifts into slot i. With [A, self, B], removing self
        // at i=1 sets i to 0, and the loop's i++ then checks B at 1.
        for (int i = 0; i < m_processesList.size(); i++) {
            AndroidAppProcess androidAppProcess = m_processesList.get(i);
            if (m_processesList != null)
            {
                try {
                    // getApplicationInfo throws NameNotFoundException for a package the
                    // PackageManager cannot find, and that entry is removed by the catch below.
                    String processName = (String) mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(androidAppProcess.getPackageName(),PackageManager.GET_META_DATA));
                    Log.d("processName : ", "" + processName);
                    // Drops this app's own process by comparing its label to app_name, ignoring
                    // case.
                    if(processName.equalsIgnoreCase(mContext.getString(R.string.app_name))){
                        m_processesList.remove(androidAppProcess);
                        i--;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    m_processesList.remove(androidAppProcess);
                    i--;
                    continue;
                }
            }
        }
        int nSize = m_processesList.size();

        // With nothing left to show, the next screen is told -1 apps and this activity ends
        // without an adapter being set.
        if (nSize < 1) {
            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo", getString(R.string.battery_booster_header));
            intent.putExtra("no_of_apps", -1);
            startActivity(intent);
            finish();
        }
        else {

            Log.d("TAG", "Power_draining_app_list : " + m_processesList);
            Log.d("TAG", "No_of_Power_draining_apps : " + nSize);

            m_oBatteryBoosterAdapter21 = new BatteryBoosterAdapter21(BatteryBoosterActivity21.this, m_processesList);
            rvApplicationsList.setAdapter(m_oBatteryBoosterAdapter21);
            m_oBatteryBoosterAdapter21.notifyDataSetChanged();

            setNoOfAppications(String.valueOf(nSize));
            // Writes the count and text into the time view. For nSize 3 the result is
            // "3\nApplication(s) \nare draining battery ".
            setRemainingTime(String.valueOf(nSize), "Application(s) \nare draining battery");

            // The optimize button is shown only when at least one process remains.
            tvOptemizeNowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a SpannableString with no spans and sets it on the time view.
     */
    public void setRemainingTime(String appCount, String text) {

        spannableString = new SpannableString(appCount + "\n" + text + " ");

        tvRemainingTime.setText(spannableString);
    }

    public void setNoOfAppications(String noOfAppications) {

        // For "3" this produces "3 Application(s) are draining battery".
        String s = noOfAppications + " Application(s)";
        noOfApplicationsText = "are draining battery";
        spannableStringNoOfApps = new SpannableString(s + " " + noOfApplicationsText);

        tvNoOfAppications.setText(spannableStringNoOfApps);
        Log.d("TAG", "No_of_Power_draining_app : " + s);
    }

    @OnClick(R.id.tv_battery_booster_optimize_button)
    public void onClickOnOptimization() {

        if (m_processesList.size() > 0) {
            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo", getString(R.string.battery_booster_header));
            // The count is read into the intent before the kill loop runs.
            intent.putExtra("no_of_apps", (m_processesList.size()));

            killBgRunningProcesses(m_processesList);
            // Saves the boost time as epoch milliseconds under "save_boost_time" in the
            // "apps_optimized" preferences. commit() writes synchronously before the next screen
            // starts.
            long curTimeStamp = System.currentTimeMillis();
            SharedPreferences preferences = mContext.getSharedPreferences("apps_optimized", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("save_boost_time", curTimeStamp);
            editor.commit();
            startActivity(intent);
            finish();
        }
    }

    /**
     * Calls ActivityManager.killBackgroundProcesses for each entry. The platform requires the
     * KILL_BACKGROUND_PROCESSES permission for this call.
     */
    private void killBgRunningProcesses(List<AndroidAppProcess> procInfo) {
        for (int i = 0; i < procInfo.size(); i++) {
            AndroidAppProcess process = procInfo.get(i);
            String name = process.getPackageName();
            // Keeps the text before the first colon, so a process name like "pkg:svc" kills
            // package "pkg".
            String packageName = process.getPackageName().split(":")[0];
            // An entry is skipped when its full process name equals the package_name string,
            // ignoring case.
            if (!name.equalsIgnoreCase(getString(R.string.package_name))) {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.killBackgroundProcesses(packageName);
            }
        }
    }

    private void registerObserver() {
        // Adds the observer to the shared singleton observable. unregisterObserver removes this
        // same instance in onDestroy.
        CBStatsChangeObservable.getInstance().addObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer added");
    }

    private void unregisterObserver() {
        CBStatsChangeObservable.getInstance().deleteObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer removed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterObserver();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // cbStatsReceiver is created in onCreate, so it is normally non-null here.
        if(null != cbStatsReceiver) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // The receiver is registered on the application context, and onPause unregisters it
            // from that same context.
            getApplicationContext().registerReceiver(cbStatsReceiver, intentFilter);
            Log.d("TAG", "broadcast receiver registered");
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        try {

            if(null != cbStatsReceiver) {
                getApplicationContext().unregisterReceiver(cbStatsReceiver);
                Log.d("TAG", "broadcast receiver unregistered");
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }
}
