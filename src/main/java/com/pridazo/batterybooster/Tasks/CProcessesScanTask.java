/*
 * Scans running app processes on a background thread and records each one's package name, resident
 * memory size and app label in a CProcessesInfo. The callback gets onBegin, then one onProgress
 * per recorded process, then onFinish with the list, all on the background thread rather than the
 * UI thread. Processes whose memory stats or package info cannot be read are left out.
 * Cancellation stops the loop early, but onFinish is still called with what was gathered.
 */
package com.pridazo.batterybooster.Tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.pridazo.batterybooster.Interfaces.IProcessesScanCallback;
import com.pridazo.batterybooster.Model.CProcessesInfo;
import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;
import com.pridazo.batterybooster.RunningProcesses.AndroidProcesses;
import com.pridazo.batterybooster.RunningProcesses.Statm;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CProcessesScanTask extends AsyncTask<Void, Void, Void> {

    private static String TAG = CProcessesScanTask.class.getName();
    /**
     * Created anew in each doInBackground run; it is null before that, which onCancelled checks.
     */
    private ArrayList<CProcessesInfo> processesInfosList;
    private Context mContext;
    private IProcessesScanCallback iProcessesScanCallback;
    public CProcessesScanTask(Context context, IProcessesScanCallback callback) {
        mContext = context;
        iProcessesScanCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(TAG,"separate thread: "+Thread.currentThread().getId());
        iProcessesScanCallback.onBegin();
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses(this);
        processesInfosList = new ArrayList<>();
        for (AndroidAppProcess process : processes) {
            // Checked before each process, so a cancelled scan stops at the next iteration.
            if(isCancelled()){
                break;
            }
            CProcessesInfo cProcessesInfo = new CProcessesInfo();
            cProcessesInfo.mPackageName = process.getPackageName();
            try {
                Statm statm = process.statm();
                cProcessesInfo.mSize = statm.getResidentSetSize();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo packageInfo = process.getPackageInfo(mContext, 0);
                cProcessesInfo.name = packageInfo.applicationInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cProcessesInfo.name = "Unknown app";
                // A process whose package info cannot be resolved is dropped entirely: it is
                // neither reported nor added.
                continue;
            }
            iProcessesScanCallback.onProgress(cProcessesInfo);
            processesInfosList.add(cProcessesInfo);
            Log.d(TAG, "cpu_consuming_process: "+cProcessesInfo.name);
            Log.d(TAG, "cpu_consuming_process_size: "+CCleanTool.formatShortFileSize(mContext,cProcessesInfo.mSize));
        }
        iProcessesScanCallback.onFinish(processesInfosList);
        return null;
    }

    @Override
    protected void onCancelled() {
        if (processesInfosList != null){
            // This is the same list object passed to onFinish, so a receiver keeping that
            // reference sees it emptied.
            processesInfosList.clear();
        }
        super.onCancelled();
    }
}
