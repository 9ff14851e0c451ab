package com.pridazo.batterybooster.RunningProcesses;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the running app processes by reading /proc, as a device exposes them: an app process's
 * command line is its package name, optionally followed by ":" and a process name.
 */
public class AndroidProcesses {

    private static final Pattern APP_PROCESS_NAME =
            Pattern.compile("[a-zA-Z][\\w]*(\\.[a-zA-Z][\\w]*)+(:[\\w.]+)?");

    /**
     * Returns a new (mutable) list of the running app processes; stops early once the given task
     * is cancelled.
     */
    public static List<AndroidAppProcess> getRunningAppProcesses(AsyncTask<?, ?, ?> task) {
        List<AndroidAppProcess> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            if (task != null && task.isCancelled()) {
                break;
            }
            int pid;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }
            try {
                String name = AndroidAppProcess.readFirstString(new File(file, "cmdline"));
                if (APP_PROCESS_NAME.matcher(name).matches()) {
                    processes.add(new AndroidAppProcess(pid, name));
                }
            } catch (IOException e) {
                // The process ended or is not readable.
            }
        }
        return processes;
    }
}
