/*
 * Lists the running processes provided by GlobalClass alongside the CPU temperature, and the cool
 * button kills their background processes before moving on to GlobalDealsAnimationActivity.
 * ButterKnife binds the annotated views in onCreate, and this must happen before setToolBar and
 * setApplicationList touch them. An empty process list sends the user straight to the animation
 * screen. Each onResume shows the temperature from CPUTemp and, above 50, runs a header color
 * animation.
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

import com.pridazo.batterybooster.Adapters.BatteryBoosterAdapter;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CPUTemp;

import java.util.List;

public class CPUCoolerActivity extends AppCompatActivity {
    private static String TAG = CPUCoolerActivity.class.getName();

    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbarLayoutJunkCLeaner;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;

    @BindView(R.id.rv_cpu_cooler)
    public RecyclerView rvCpuHeatinngApps;

    @BindView(R.id.cpu_cool_down)
    public Button coolBtn;

    @BindView(R.id.tv_cpu_cool_down_suggestion)
    public TextView tvCpuText;

    @BindView(R.id.cpu_temperature)
    public TextView tvCPUTemprature;

    private Context mContext;
    /**
     * Filled by setApplicationList and read again by onClickCoolDown; the same list backs the
     * adapter.
     */
    private  List<ActivityManager.RunningAppProcessInfo> runningAppsList;
    private RecyclerView.LayoutManager layoutManager;
    private BatteryBoosterAdapter batteryBoosterAdapter;
    private int size;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cpu_cooler);
        ButterKnife.bind(this);

        setToolBar();
        setApplicationList();
    }

    @OnClick(R.id.cpu_cool_down)
    public void onClickCoolDown(){
        // With no processes listed the button does nothing; an empty list already makes
        // setApplicationList leave the screen.
        if(runningAppsList.size()>0) {
            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo", getString(R.string.cpu_cooler));
            // The temperature is read before any process is killed, so the next screen receives
            // the pre-cooling value as "cpu_temp".
            intent.putExtra("cpu_temp",CPUTemp.getCpuTemp());
            Log.d(TAG, "Cpu temp before cooling : "+CPUTemp.getCpuTemp());
            killBgRunningProcesses(runningAppsList);
            // The cooling time is saved in the "cpu_cool_down" preferences under "cpu_cool_time";
            // commit writes it synchronously before this activity finishes.
            long curTimeStamp = System.currentTimeMillis();
            SharedPreferences sharedPreferences =  mContext.getSharedPreferences("cpu_cool_down", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("cpu_cool_time", curTimeStamp);
            editor.commit();
            startActivity(intent);
            finish();
        }
    }

    public void setApplicationList(){
        layoutManager = new LinearLayoutManager(mContext);
        rvCpuHeatinngApps.setLayoutManager(layoutManager);

        runningAppsList =  GlobalClass.getRunnningAppsList();

        size = runningAppsList.size();
        batteryBoosterAdapter = new BatteryBoosterAdapter(mContext,runningAppsList);
        rvCpuHeatinngApps.setAdapter(batteryBoosterAdapter);
        batteryBoosterAdapter.notifyDataSetChanged();
        tvCpuText.setText("Press COOL button to reduce CPU temperature.");
        coolBtn.setVisibility(View.VISIBLE);

        // An empty list skips the cooling step: the animation screen opens with the current
        // temperature, and this activity finishes even though its views were already set up.
        if(size <= 0){
            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
            intent.putExtra("PridaZo",getString(R.string.cpu_cooler));
            intent.putExtra("cpu_temp",CPUTemp.getCpuTemp());
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        CPUTemp.getCpuTemp();
        // The display and the threshold both use values returned by CPUTemp.getCpuTemp(); a
        // reading of 55 shows "55 °C" and, being above 50, starts the gradient.
        tvCPUTemprature.setText(CPUTemp.getCpuTemp() + " °C");
        if(CPUTemp.getCpuTemp()>50){
            changeGradient();
        }
    }

    public void setToolBar(){
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.cpu_cooler);
        if(getSupportActionBar()!= null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * From Lollipop on, the status bar is recolored; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
     * for setStatusBarColor to take effect. The animation then waits 500 ms and blends from
     * colorPrimary to the header color over 2000 ms. ArgbEvaluator interpolates each color
     * channel, and every frame's color is applied to both the toolbar and the collapsing layout.
     */
    public void changeGradient(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.color_junk_cleaner_statusbar_background));
        }

        int colorFrom = ContextCompat.getColor(mContext, R.color.colorPrimary);
        int colorTo = ContextCompat.getColor(mContext, R.color.color_junk_cleaner_header_background);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setStartDelay(500);
        colorAnimation.setDuration(2000); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                toolbar.setBackgroundColor((int) animator.getAnimatedValue());
                collapsingToolbarLayoutJunkCLeaner.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }

    /**
     * Asks ActivityManager to kill the background processes of each listed entry, skipping any
     * process whose full name equals the package_name string resource.
     */
    void killBgRunningProcesses(List<ActivityManager.RunningAppProcessInfo> procInfo){
        for (int i = 0; i<procInfo.size();i++){
            ActivityManager.RunningAppProcessInfo process = procInfo.get(i);
            String name = process.processName;
            // The package is the process name up to the first colon, so "pkg.name:remote" gives
            // "pkg.name", and a name with no colon is used whole.
            String packName = process.processName.split(":")[0];
            if(!name.equals(getString(R.string.package_name))) {
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).killBackgroundProcesses(packName);
            }
        }
    }
}
