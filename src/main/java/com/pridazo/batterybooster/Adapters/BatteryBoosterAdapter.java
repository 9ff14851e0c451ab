package com.pridazo.batterybooster.Adapters;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Lists running app processes, each with the label and icon of the app its process name names.
 */
public class BatteryBoosterAdapter extends AppProcessesAdapter<ActivityManager.RunningAppProcessInfo> {

    public BatteryBoosterAdapter(Context context, List<ActivityManager.RunningAppProcessInfo> processesList) {
        super(context, processesList);
    }

    @Override
    protected String packageName(ActivityManager.RunningAppProcessInfo process) {
        return process.processName.split(":")[0];
    }
}
