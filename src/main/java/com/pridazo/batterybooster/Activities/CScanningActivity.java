/*
 * Shows a scanning screen that counts running apps in the background, then moves on to a
 * battery-boosting or CPU-cooling screen. onCreate picks the icon and labels from the
 * calling_module extra, builds a main-thread Handler, and starts one of two AsyncTasks:
 * GetAppsList from API 21 on, PowerDrainingApps below that. Each task reports through a
 * ProcessesScanningCallback that posts progress and completion messages to the Handler. The
 * Handler updates the count and, on completion, uses a saved timestamp to choose the next screen,
 * which it launches one second later. Both tasks share the appCount field and publish their
 * process lists through GlobalClass.
 */
package com.pridazo.batterybooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.CustomViews.RippleBackground;
import com.pridazo.batterybooster.Interfaces.ProcessesScanningCallback;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;
import com.pridazo.batterybooster.RunningProcesses.AndroidProcesses;
import com.pridazo.batterybooster.Utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CScanningActivity extends AppCompatActivity {

    private static String TAG = CScanningActivity.class.getSimpleName();

    private RippleBackground rippleBackground;
    private TextView mCountText;
    private TextView mFoundText;
    private ImageView ivScanningImage;
    private TextView mScanningText;
    /**
     * Holds whichever scanning task onCreate started, so the back and destroy handlers can cancel
     * it.
     */
    private AsyncTask<Void, Void, Void> m_oProcessor;
    private List<ActivityManager.RunningAppProcessInfo> m_lRunningAppsList = null;
    private Context mContext;
    private ProcessesScanningCallback processesScanningInterface;
    private Intent mIntent = null;
    private int nCallingModule;
    private SharedPreferences sharedPref;
    /**
     * Scratch values for the CPU cooler check; getCpuCoolingTime fills curTime, timeDiffer and
     * thirtySeconds from the loaded cpuCoolTime.
     */
    private long curTime,timeDiffer,cpuCoolTime,thirtySeconds;
    private List<AndroidAppProcess> m_processesList;

    private Handler mHandler;

    public static boolean isSystemPackage(PackageInfo pkgInfo)
    {
        // True when the application carries the system flag; the pre-Lollipop scan counts every
        // such process without checking its label.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }


    public static boolean isUserInstalledPackage(PackageInfo pkgInfo)
    {
        // The masked value is either zero or FLAG_SYSTEM, and the scan calls this only after
        // isSystemPackage has returned false for the same package.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1);
    }


    /**
     * Running total of counted apps, incremented by the background task and sent with each
     * progress callback; it starts at zero for each activity instance.
     */
    private int appCount=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanning_layout);
        mContext = this;

        // Selects the icon, labels and target screen; with any value other than BATTERY_BOOSTER or
        // CPU_COOLER, the labels keep their layout text and no target intent is built.
        nCallingModule = getIntent().getIntExtra("calling_module", 0);

        rippleBackground = (RippleBackground) findViewById(R.id.ripple_content);
        mCountText = (TextView) findViewById(R.id.no_of_apps);
        mFoundText = (TextView) findViewById(R.id.text_found);
        ivScanningImage = (ImageView) findViewById(R.id.img_scanning);
        mScanningText = (TextView) findViewById(R.id.txt_scanning);
        rippleBackground.startRippleAnimation();

        // Bound to the main looper because the scan callbacks run on the task's worker thread and
        // may change views only through messages handled here.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // scanning finished
                    case Constants.MSG_PROCESSES_SCAN_COMPLETED:
                        // The completion message carries the final count, which replaces the last
                        // progress value shown.
                        mCountText.setText(String.valueOf(msg.getData().getInt("totalCount")));

                        switch (nCallingModule) {
                            // battery booster
                            case Constants.BATTERY_BOOSTER:
                                // Within ten minutes of a saved boost the already-optimized screen
                                // opens instead. For example, a boost saved five minutes ago gives
                                // 300000 ms, which is under 600000, so
                                // GlobalDealsAnimationActivity opens. A stored value of 0 counts
                                // as no recorded boost and always leads to the booster screen.
                                sharedPref = getSharedPreferences(
                                        "apps_optimized", Context.MODE_PRIVATE);
                                long oldWhen = sharedPref.getLong("save_boost_time",0);
                                long now = System.currentTimeMillis();
                                long timeDiff = now-oldWhen;
                                long tenMinutes = 10 * 60 * 1000;
                                if(oldWhen != 0 && (timeDiff < tenMinutes)){
                                    mIntent = new Intent(CScanningActivity.this,GlobalDealsAnimationActivity.class);
                                    mIntent.putExtra("PridaZo",getString(R.string.battery_booster_header));
                                    mIntent.putExtra("apps_already_optimized",Constants.ALREADY_OPTIMIZED);
                                    mIntent.putExtra("no_of_apps", msg.getData().getInt("totalCount"));
                                } else {
                                    // Lollipop and later devices get the 21 variant of the booster
                                    // activity.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        mIntent = new Intent(CScanningActivity.this, BatteryBoosterActivity21.class);
                                    } else {
                                        mIntent = new Intent(CScanningActivity.this, BatteryBoosterActivity.class);
                                    }
                                }
                                break;

                            // CPU cooler
                            case Constants.CPU_COOLER:
                                sharedPref = getSharedPreferences(
                                        "cpu_cool_down", Context.MODE_PRIVATE);
                                // getCpuCoolingTime reads cpuCoolTime, so it must run after this
                                // load. A cooling 45 seconds ago gives a timeDiffer of 45000,
                                // which is not under 30000, so the cooler screen opens again; a
                                // cooling 10 seconds ago shows the already-cooled screen.
                                cpuCoolTime= sharedPref.getLong("cpu_cool_time",0);
                                getCpuCoolingTime();
                                if(cpuCoolTime != 0 && timeDiffer < thirtySeconds){
                                    mIntent = new Intent(CScanningActivity.this,GlobalDealsAnimationActivity.class);
                                    mIntent.putExtra("PridaZo",getString(R.string.cpu_cooler));
                                    mIntent.putExtra("cpu_cooled",Constants.ALREADY_COOLED);
                                } else {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        mIntent = new Intent(CScanningActivity.this, CPUCoolerActivity21.class);
                                    } else {
                                        mIntent = new Intent(CScanningActivity.this, CPUCoolerActivity.class);
                                    }
                                }
                                break;
                        }

                        // The one-second delay leaves the final count on screen before the next
                        // screen starts, and finish takes this scanning screen off the back stack.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(mIntent);
                                finish();
                            }
                        }, 1000);

                        break;

                    // progress update
                    case Constants.MSG_PROCESSES_SCANNING_PROGRESS:
                        // Progress messages carry the current appCount value under the appCount
                        // key.
                        mCountText.setText(String.valueOf(msg.getData().getInt("appCount")));
                        break;
                }
            }
        };

        // Matches the icon and labels to the module before the scan begins; the two-argument
        // getDrawable with a null theme is called only from Lollipop on.
        switch (nCallingModule){
            case Constants.BATTERY_BOOSTER:
                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ivScanningImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_scanning));
                }else{
                ivScanningImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_battery_scanning, null));
                }
                mScanningText.setText("Scanning \nbattery usage");
                mFoundText.setText("Battery draining apps \nfound");
                break;
            case Constants.CPU_COOLER:
                if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ivScanningImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cpu_scanning));
                } else {
                    ivScanningImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cpu_scanning, null));
                }
                mScanningText.setText("Scanning \nCPU usage");
                mFoundText.setText("Application(s) \nare heating up \nCPU");
                break;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Use code for higher versions than API 21 which has alternate method for reading process list
            m_oProcessor = new GetAppsList(new ProcessesScanningCallback() {
                @Override
                public void onProgress(int count) {
                    // Runs on the task's worker thread. The 100 ms sleep before sending paces the
                    // scan, so each counted app adds about a tenth of a second and the count
                    // visibly ticks up.
                    Message message = mHandler.obtainMessage(Constants.MSG_PROCESSES_SCANNING_PROGRESS);
                    Bundle b = new Bundle();
                    b.putInt("appCount", count);
                    message.setData(b);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    message.sendToTarget();
                }

                @Override
                public void onFinish(int totalCount) {
                    // Called from onPostExecute, which runs only when the task was not cancelled,
                    // so a cancelled scan never triggers navigation.
                    Message message = mHandler.obtainMessage(Constants.MSG_PROCESSES_SCAN_COMPLETED);
                    Bundle b = new Bundle();
                    b.putInt("totalCount", totalCount);
                    message.setData(b);
                    message.sendToTarget();
                }
            });
        } else {
            //API < 21 which has method for reading process list
            m_oProcessor = new PowerDrainingApps(new ProcessesScanningCallback() {
                @Override
                public void onProgress(int count) {
                    // Same pacing and message shape as the API 21 callback above.
                    Message message = mHandler.obtainMessage(Constants.MSG_PROCESSES_SCANNING_PROGRESS);
                    Bundle b = new Bundle();
                    b.putInt("appCount", count);
                    message.setData(b);

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    message.sendToTarget();
                }

                @Override
                public void onFinish(int totalCount) {
                    Message message = mHandler.obtainMessage(Constants.MSG_PROCESSES_SCAN_COMPLETED);
                    Bundle b = new Bundle();
                    b.putInt("totalCount", totalCount);
                    message.setData(b);
                    message.sendToTarget();
                }
            });
        }

        // Runs on the thread pool rather than the default serial executor, so this scan does not
        // queue behind other AsyncTasks in the app.
        m_oProcessor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses cpuCoolTime as it was loaded in the completion handler; the caller checks that value
     * for 0 before using timeDiffer.
     */
    private void getCpuCoolingTime(){
        curTime= System.currentTimeMillis();
        timeDiffer = curTime-cpuCoolTime;
        thirtySeconds = 30 * 1000;
    }

    @Override
    public void onBackPressed() {
        // While the scan is still pending or running, it is cancelled with interruption and the
        // default back handling runs. The ripple is then stopped and the activity finished either
        // way.
        if(m_oProcessor.getStatus() != AsyncTask.Status.FINISHED){
            m_oProcessor.cancel(true);
            super.onBackPressed();
        }
        if(rippleBackground.isRippleAnimationRunning()){
            rippleBackground.stopRippleAnimation();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task and emptying the Handler queue keeps late progress messages and the
        // delayed startActivity from running against a destroyed activity.
        m_oProcessor.cancel(true);
        mHandler.removeCallbacksAndMessages(null);
        if(rippleBackground.isRippleAnimationRunning()){
            rippleBackground.stopRippleAnimation();
        }
    }

    private class PowerDrainingApps extends AsyncTask<Void, Void, Void> {

        /**
         * Stores the callback in the outer activity's field, so the last task constructed decides
         * where both progress and completion go.
         */
        public PowerDrainingApps(ProcessesScanningCallback processesScanningCallback) {
            processesScanningInterface = processesScanningCallback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Starts a fresh list for each run; the background loop appends to it, and onCancelled
            // clears it.
            m_lRunningAppsList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ActivityManager m_oActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> allRunningApplist = m_oActivityManager.getRunningAppProcesses();
            PackageManager o_packageManager = mContext.getPackageManager();
            // Each process is checked for the system flag through its first package and labelled
            // through its process name. If either lookup throws NameNotFoundException, the process
            // is logged as unknown and not counted.
            for (ActivityManager.RunningAppProcessInfo info : allRunningApplist) {
                if(isCancelled()){
                    break;
                } else {
                    try {
                        PackageInfo pkgInfo = o_packageManager.getPackageInfo(info.pkgList[0], PackageManager.GET_ACTIVITIES);
                        String appName = (String) mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                        // System processes are counted without a label check. Other packages are
                        // counted unless their label matches this app's own name, ignoring case.
                        if (isSystemPackage(pkgInfo)) {
                            // Package is a system packageInfo
                            m_lRunningAppsList.add(info);
                            appCount=appCount+1;
                            processesScanningInterface.onProgress(appCount);
                            Log.d(TAG, "Power_draining_app : " + appName);
                            Log.d(TAG, "No_of_Power_draining_app(user installed) : " + m_lRunningAppsList.size());
                        }else{
                            if (isUserInstalledPackage(pkgInfo)) {
                                if (!appName.equalsIgnoreCase(mContext.getString(R.string.app_name))) {
                                    m_lRunningAppsList.add(info);
                                    appCount = appCount + 1;
                                    processesScanningInterface.onProgress(appCount);
                                    Log.d(TAG, "Power_draining_app : " + appName);
                                    Log.d(TAG, "No_of_Power_draining_app(user installed) : " + m_lRunningAppsList.size());
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Log.d(TAG, "Power_draining_app : " + "unknown");
                    }
                }
            }
            // Publishes the list through GlobalClass; onPostExecute reads its size back from there
            // for the completion count.
            GlobalClass.runnningAppsList = m_lRunningAppsList;
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run after cancellation, so no completion message is sent, and
            // the partial list is emptied here.
            if (m_lRunningAppsList != null)
                m_lRunningAppsList.clear();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mCountText.setVisibility(View.VISIBLE);
            mFoundText.setVisibility(View.VISIBLE);
            processesScanningInterface.onFinish(GlobalClass.getRunnningAppsList().size());
        }
    }

    private class GetAppsList extends AsyncTask<Void, Void, Void> {

        public GetAppsList(ProcessesScanningCallback processesScanningCallback) {
            processesScanningInterface = processesScanningCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Clears any list left by an earlier scan before replacing it with a fresh read of the
            // running processes.
            if (GlobalClass.androidAppProcessList != null)
                GlobalClass.androidAppProcessList.clear();

            GlobalClass.androidAppProcessList = AndroidProcesses.getRunningAppProcesses(this);
            m_processesList = GlobalClass.getProcesses();

            // Entries are removed while the loop walks by index, so i is stepped back after each
            // removal to revisit the element that shifts into that slot. For example, removing
            // index 2 of 5 moves the next entry to index 2, which the loop then reaches again.
            for (int i = 0; i < m_processesList.size(); i++) {

                AndroidAppProcess androidAppProcess = m_processesList.get(i);
                if (m_processesList != null) {
                    try {
                        String proName =
                                (String) mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(androidAppProcess.getPackageName(), PackageManager.GET_META_DATA));
                        Log.d("processName : ",""+proName);
                        // This app's own process is dropped by its label, and a package whose info
                        // cannot be found is dropped as well, so only the remaining entries are
                        // counted and reported.
                        if (proName.equalsIgnoreCase(mContext.getString(R.string.app_name))) {
                            m_processesList.remove(androidAppProcess);
                            i--;
                        } else {
                            appCount = appCount + 1;
                            processesScanningInterface.onProgress(appCount);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        m_processesList.remove(androidAppProcess);
                        i--;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mCountText.setVisibility(View.VISIBLE);
            mFoundText.setVisibility(View.VISIBLE);
            // Reports the size of the list after filtering as the total count.
            processesScanningInterface.onFinish(m_processesList.size());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled scan sends no completion, and its partial process list is emptied.
            if (m_processesList != null)
                m_processesList.clear();
        }
    }
}
