/*
 * Reads a CPU temperature from sysfs text files and scales it to a whole number near Celsius.
 * getCpuTemp reads the cached path in tempSensorFile when one is set. Otherwise it probes a fixed
 * list of paths through readAll, then scans thermal_zone and hwmon directories through
 * getTemperature, skipping sensors whose type names a battery, charger or other non-CPU part.
 * Whichever helper finds a positive reading stores its path in the static tempSensorFile, so later
 * calls read that file directly. The result is 0 when nothing usable is found or an exception is
 * caught.
 */
package com.pridazo.batterybooster.Tasks;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CPUTemp {
    private static String TAG = CPUTemp.class.getName();
    /**
     * Empty until readAll or getTemperature finds a positive reading. Because it is static, that
     * one choice serves every later getCpuTemp call in the process.
     */
    private static String tempSensorFile = "";

    /**
     * Returns the whole file with each line followed by "\n", or "" when the path does not exist;
     * lines read before an IOException are still returned. getTemperature matches sensor names
     * including that trailing newline.
     */
    private static String ReadInfo(String path) {
        StringBuilder s = new StringBuilder();
        BufferedReader br = null;
        if (new File(path).exists()) {
            try {
                br = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    s.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return s.toString();
    }

    /**
     * Once a sensor path is cached, only that file is read and the probing branch below never runs
     * again.
     */
    public static int getCpuTemp() {
        int cpu_temperature = 0;
        try {
            int MAX_CPU_TEMP = 100;
            int MIN_CPU_TEMP = 20;
            if (!TextUtils.isEmpty(tempSensorFile)) {
                String tempString = ReadInfo(tempSensorFile);
                // Non-numeric text, including a leading minus sign, leaves the value at 0, so the
                // scaling is skipped and 0 is returned.
                if (isNumeric(tempString.trim())) {
                    cpu_temperature = Integer.parseInt(tempString.trim());
                }
                // scale the raw sensor value into a plausible Celsius range
                if (cpu_temperature > 0) {
                    // Millidegree readings shrink by tens, e.g. 45000 becomes 4500, then 450, then
                    // 45.
                    while (cpu_temperature > MAX_CPU_TEMP) {
                        cpu_temperature /= 10;
                    }
                    // Values at or below 20 are doubled, e.g. 15 becomes 30, and 10 becomes 20 and
                    // then 40 because 20 itself is still doubled.
                    while (cpu_temperature <= MIN_CPU_TEMP) {
                        cpu_temperature *= 2;
                    }
                }
            } else {
                ArrayList<String> sensorList = new ArrayList<>();
                sensorList.add("/sys/kernel/debug/tegra_thermal/temp_tj");
                sensorList.add("/sys/class/hwmon/hwmon0/device/temp1_input");
                sensorList.add("/sys/class/hwmon/hwmon1/device/soc_temp_input");
                sensorList.add("/sys/class/hwmon/hwmon2/device/soc_temp_input");
                sensorList.add("/sys/class/i2c-adapter/i2c-4/4-004c/temperature");
                sensorList.add("/sys/class/thermal/thermal_zone0/temp");
                sensorList.add("/sys/class/thermal/thermal_zone1/temp");
                sensorList.add("/sys/class/thermal/thermal_zone3/temp");
                sensorList.add("/sys/class/thermal/thermal_zone4/temp");
                sensorList.add("/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp");
                sensorList.add("/sys/devices/virtual/thermal/thermal_zone0/temp");
                sensorList.add("/sys/devices/virtual/thermal/thermal_zone1/temp");
                sensorList.add("/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp");
                sensorList.add("/sys/devices/system/cpu/cpufreq/cput_attributes/cur_temp");
                sensorList.add("/sys/devices/platform/omap/omap_i2c.1/i2c-1/1-0049/twl6030_bci/power_supply/twl6030_battery/temp");
                sensorList.add("/sys/devices/platform/omap/omap_temp_sensor.0/temperature");
                sensorList.add("/sys/devices/platform/s5p-tmu/curr_temp");
                sensorList.add("/sys/devices/platform/s5p-tmu/temperature");
                sensorList.add("/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature");
                sensorList.add("/sys/devices/platform/tegra_tmon/temp1_input");
                cpu_temperature = readAll(sensorList);
                // Any positive result from readAll is already scaled into 21 to 100, so it returns
                // here.
                if (cpu_temperature > 0 && cpu_temperature < 125) {
                    return cpu_temperature;
                }
                if (cpu_temperature <= 0) {
                    // Fallback order is thermal zones matched by their type file, then hwmon
                    // devices matched by their name file.
                    cpu_temperature = getTemperature("/sys/class/thermal/", "thermal_zone", "type", "temp");
                    if (cpu_temperature > 0) {
                        return cpu_temperature;
                    }
                    cpu_temperature = getTemperature("/sys/class/hwmon/", "hwmon", "name", "temp1_input");
                    if (cpu_temperature > 0) {
                        return cpu_temperature;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a NumberFormatException for a digit string too long for an
            // int, makes the result 0.
            cpu_temperature = 0;
        }
        Log.d(TAG, "cpu_temp : " + cpu_temperature);
        return cpu_temperature;
    }

    /**
     * True only for a non-empty run of ASCII digits; spaces, signs or a decimal point make it
     * false, so callers trim first.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]*$");
    }

    /**
     * Missing or non-numeric files are skipped, and so is a reading of 0, because the loop stops
     * only on a positive value.
     */
    private static int readAll(ArrayList<String> sensorList) {
        String str = "";
        int cpu_temperature = 0;
        Iterator<String> it = sensorList.iterator();
        while (it.hasNext()) {
            str = it.next();
            String sensor_value = CPUTemp.ReadInfo(str);
            if (isNumeric(sensor_value.trim())) {
                cpu_temperature = Integer.parseInt(sensor_value.trim());
            } else {
                continue;
            }
            if (cpu_temperature > 0) {
                break;
            }
        }
        if (cpu_temperature == 0) {
            return 0;
        }
        int MAX_CPU_TEMP = 100;
        int MIN_CPU_TEMP = 20;
        // The scaling matches getCpuTemp, e.g. 38000 becomes 38, so a nonzero result lies between
        // 21 and 100.
        while (cpu_temperature > MAX_CPU_TEMP) {
            cpu_temperature /= 10;
        }
        while (cpu_temperature <= MIN_CPU_TEMP) {
            cpu_temperature *= 2;
        }
        // A nonzero value means the loop broke on a positive reading, so str is the path that
        // produced it.
        tempSensorFile = str;
        return cpu_temperature;
    }

    /**
     * For each subdirectory of path whose name starts with filename, reads its key file as a
     * sensor name. For the first entry not on the exclusion list that has a positive numeric value
     * in its state file, it caches that file's path and returns the value divided by 10 until at
     * most 100, e.g. 52000 becomes 52.
     */
    private static int getTemperature(String path, String filename, String key, String state) {
        int cpu_temperature = 0;
        try {
            String str = "";
            File dir = new File(path);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                // Sorting gives alphabetical order, so thermal_zone10 comes before thermal_zone2.
                // A null listing makes the sort throw, and the catch turns that into 0.
                Arrays.sort(files);
                for (File file : files) {
                    boolean found = false;
                    if (!file.isDirectory()) {
                        continue;
                    }
                    if (file.getName().startsWith(filename)) {
                        File thermalFile = new File(file.getAbsolutePath() + File.separator + key);
                        if (thermalFile.exists()) {
                            str = ReadInfo(thermalFile.getAbsolutePath());
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // skip sensors that do not measure the CPU
                    if (str.equalsIgnoreCase("battery\n") || str.equalsIgnoreCase("bms\n") || str.equalsIgnoreCase("ti-charger\n") || str.equalsIgnoreCase("ti-bms\n") || str.equalsIgnoreCase("mtktswmt\n") || str.equalsIgnoreCase("mtktspmic\n") || str.equalsIgnoreCase("mtktsabb\n") || str.equalsIgnoreCase("mtktsbattery\n") || str.equalsIgnoreCase("mtktsbuck\n") || str.equalsIgnoreCase("mtktsAP\n") || str.equalsIgnoreCase("GPU-therm\n") || str.equalsIgnoreCase("MEM-therm\n") || str.equalsIgnoreCase("PLL-therm\n") || str.equalsIgnoreCase("Tboard-therm\n") || str.equalsIgnoreCase("Tboard_tegra\n") || str.equalsIgnoreCase("Tdiode_tegra\n") || str.equalsIgnoreCase("therm_est\n") || str.equalsIgnoreCase("emmc_therm\n") || str.startsWith("pm8") || str.equalsIgnoreCase("pa_therm\n") || str.equalsIgnoreCase("chg_therm\n") || str.equalsIgnoreCase("wchg_therm\n") || str.contains("battery")) {
                        // The exact names include the "\n" that ReadInfo appends, so they match
                        // only a one-line type file; the "pm8" prefix and the case-sensitive
                        // "battery" substring checks match regardless.
                        continue;
                    } else {
                        File typeFile = new File(file.getAbsolutePath() + File.separator + state);
                        String sensor_value = "";
                        if (typeFile.exists()) {
                            sensor_value = ReadInfo(typeFile.getAbsolutePath());
                            if (isNumeric(sensor_value.trim()) && Integer.parseInt(sensor_value.trim()) > 0) {
                                found = true;
                            }
                        }
                        if (found) {
                            cpu_temperature = Integer.parseInt(sensor_value.trim());
                            // Small values are not doubled here, so this first reading may be
                            // below 21; later cached reads through getCpuTemp do apply the
                            // doubling.
                            while (cpu_temperature > 100) {
                                cpu_temperature /= 10;
                            }
                            tempSensorFile = typeFile.getAbsolutePath();
                            return cpu_temperature;
                        }
                    }
                }
                return cpu_temperature;
            }
        } catch (Exception e) {
            cpu_temperature = 0;
        }
        return cpu_temperature;
    }
}
