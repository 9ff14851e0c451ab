package com.pridazo.batterybooster.Adapters;

import android.content.Context;

import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;

import java.util.List;

/**
 * Lists running app processes, each with its app's label and icon, keyed by package name.
 */
public class BatteryBoosterAdapter21 extends AppProcessesAdapter<AndroidAppProcess> {

    public BatteryBoosterAdapter21(Context context, List<AndroidAppProcess> processesList) {
        super(context, processesList);
    }

    @Override
    protected String packageName(AndroidAppProcess process) {
        return process.getPackageName();
    }
}
