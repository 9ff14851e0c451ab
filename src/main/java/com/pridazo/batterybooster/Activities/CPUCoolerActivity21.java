/*
 * Shows a CPU cooling screen built from a process list and the current CPU temperature. onCreate
 * binds the views, sets up the toolbar and calls setApplicationList. That method takes the list
 * from GlobalClass.getProcesses() and either fills the recycler view and reveals the cool-down
 * button or, with no processes, goes straight to GlobalDealsAnimationActivity and finishes.
 * onResume shows the temperature from CPUTemp and recolors the header when it is above 50. The
 * button kills the background processes of the listed packages, records when it did so in shared
 * preferences, and passes the temperature read before the kill to the result screen.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.Adapters.BatteryBoosterAdapter21;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;
import com.pridazo.batterybooster.Tasks.CPUTemp;

import java.util.List;

public class CPUCoolerActivity21 extends AppCompatActivity{

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbarLayoutJunkCLeaner;
    @BindView(R.id.cpu_temperature)
    public TextView tvCPUTemprature;
    @BindView(R.id.tv_cpu_cool_down_suggestion)
    public TextView tvCpuText;
    @BindView(R.id.cpu_cool_down)
    public Button tvCpuCoolDown;
    @BindView(R.id.rv_cpu_cooler)
    public RecyclerView rvCpuHeatinngApps;
    private   Toolbar toolbar;
    private Context mContext;
    private static String TAG = CPUCoolerActivity21.class.getName();
    private RecyclerView.LayoutManager layoutManager;
    private BatteryBoosterAdapter21 m_oBatteryBoosterAdapter21;
    private List<AndroidAppProcess> m_processesList;
    /**
     * Process count set only in setApplicationList; it keeps its default of 0 when getProcesses()
     * returns null, so a null list takes the same path as an empty one.
     */
    private int size;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_cpu_cooler);
        // Binding needs the inflated layout, so it must follow setContentView; setToolBar and
        // setApplicationList below use the bound fields.
        ButterKnife.bind(this);

        setToolBar();
        setApplicationList();
    }

    @OnClick(R.id.cpu_cool_down)
    public void onClickCoolDown(){
        // Does nothing on an empty list. setApplicationList only makes the button visible when
        // a process was found.
        if(m_processesList.size() > 0) {
            Intent intent = new Intent(mContext,GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo",getString(R.string.cpu_cooler));
            // Read before killBgRunningProcesses runs, so the result screen receives the
            // temperature as it was before cooling.
            intent.putExtra("cpu_temp", CPUTemp.getCpuTemp());
            Log.d(TAG, "CPU temp before cooling : " + CPUTemp.getCpuTemp());
            killBgRunningProcesses(m_processesList);
            long curTimeStamp = System.currentTimeMillis();
            // Stores the cooling time, in milliseconds since the epoch, under cpu_cool_time in the
            // private cpu_cool_down file; commit writes synchronously, so the value is saved
            // before the activity finishes.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("cpu_cool_down",MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("cpu_cool_time",curTimeStamp);
            editor.commit();
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CPUTemp.getCpuTemp();
        // A reading of 55 shows as "55 °C" and, being above 50, starts changeGradient; a reading
        // of exactly 50 keeps the default colors.
        tvCPUTemprature.setText(CPUTemp.getCpuTemp() + " °C");
        if(CPUTemp.getCpuTemp() > 50){
            changeGradient();
        }
    }

    /**
     * This class has no bound toolbar field, so the toolbar is looked up here; it must be set
     * before changeGradient, whose animation writes to it.
     */
    public void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.cpu_cooler);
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

    /**
     * Fades the toolbar and the collapsing header from colorPrimary to the header background
     * color: the animation waits 500 ms, then runs 2000 ms, ending 2.5 s after the call. On each
     * frame ArgbEvaluator blends the two colors into one Integer that is applied to both views,
     * keeping them in step.
     */
    public void changeGradient(){
        // Color the status bar on API 21 and above
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // setStatusBarColor only has effect while the window draws the system bar backgrounds,
            // so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mContext,R.color.color_junk_cleaner_statusbar_background));
        }

        int colorFrom = ContextCompat.getColor(mContext,R.color.colorPrimary);
        int colorTo =  ContextCompat.getColor(mContext,R.color.color_junk_cleaner_header_background);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setStartDelay(500);
        colorAnimation.setDuration(2000);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                collapsingToolbarLayoutJunkCLeaner.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    public void setApplicationList() {
        layoutManager = new LinearLayoutManager(mContext);
        rvCpuHeatinngApps.setLayoutManager(layoutManager);
        m_processesList = GlobalClass.getProcesses();
        if(m_processesList != null){
            size = m_processesList.size();
        }
        // With no process the list is skipped and the result screen opens at once, with -1 passed
        // as the temperature.
        if(size < 1){
            Intent intent = new Intent(mContext,GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo",getString(R.string.cpu_cooler));
            intent.putExtra("cpu_temp", -1);
            startActivity(intent);
            finish();
        }else {
            // The adapter receives the same list object that m_processesList holds, so
            // onClickCoolDown kills the processes that the rows show.
            m_oBatteryBoosterAdapter21 = new BatteryBoosterAdapter21(this, m_processesList);
            rvCpuHeatinngApps.setAdapter(m_oBatteryBoosterAdapter21);
            m_oBatteryBoosterAdapter21.notifyDataSetChanged();
            tvCpuText.setText("Press COOL button to reduce CPU temperature.");
            tvCpuCoolDown.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Each name is cut at its first colon, so a process named com.example:remote kills the
     * com.example package. Entries whose full name equals R.string.package_name, ignoring case,
     * are left alone. killBackgroundProcesses only ends that package's processes that are in the
     * background.
     */
    private void killBgRunningProcesses( List<AndroidAppProcess> procInfo) {
        for (int i = 0; i < procInfo.size(); i++) {
            AndroidAppProcess process = procInfo.get(i);
            final String sProcName = process.getPackageName();
            final String sPackName = process.getPackageName().split(":")[0];
            if (!sProcName.equalsIgnoreCase(getString(R.string.package_name))) {
                ActivityManager am;
                am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(sPackName);
            }
        }
    }
}
