package com.pridazo.batterybooster.Model;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.pridazo.batterybooster.Activities.CAndroidDeviceAbstract;
import com.pridazo.batterybooster.Utils.OneLineReader;

import java.io.FileNotFoundException;

/**
 * CPU details for the system info list: processor, number of cores and the first core's
 * frequency range read from its cpufreq files.
 */
public class AndroidCpuModel extends CAndroidDeviceAbstract {

    private static final String CPU_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/";

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public AndroidCpuModel(Context context) {
        mContext = context;
    }

    public String getCpuDetails() {
        String cpu_details = " Processor : " + Build.HARDWARE
                + "\n Cores : " + Runtime.getRuntime().availableProcessors()
                + "\n Max Frequency : " + getFrequency("cpuinfo_max_freq")
                + "\n Min Frequency : " + getFrequency("cpuinfo_min_freq");
        return cpu_details;
    }

    /** The cpufreq files hold kHz; shown in MHz, or "Unknown" where the file can't be read. */
    private String getFrequency(String fileName) {
        try {
            Double kHz = OneLineReader.getValue(CPU_FREQ_PATH + fileName);
            if (kHz != null) {
                return Math.round(kHz / 1000) + " MHz";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return "Unknown";
    }
}
