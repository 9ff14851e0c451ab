/*
 * Shared keys and codes: Message what values passed between scanning or cleaning work and
 * Handlers, a permission request code, SharedPreferences and Bundle or Intent extra keys, and an
 * enum naming the booster features and computation states.
 */
package com.pridazo.batterybooster.Utils;

public class Constants {
    public static String m_kSHARED_PREF_PROFILE_KEY = "active.profile.key";
    public static final String HEADER_TITLE = "PridaZo";
    /**
     * Bundle key that CCleanTool.freeCacheUsingPackage sets to true when the system cache request
     * could not be made.
     */
    public static final String HANG_FLAG = "hanged";
    public enum CONSTANT_ENUM {
        JUNK_CLEANER_BOOSTER,
        RAM_BOOSTER,
        CPU_COOLER_BOOSTER,
        CACHE_CLEANER_BOOSTER,
        UNKNOWN,
        PROCESSING,
        CALCULATED
    }
    /**
     * Request code sent with a runtime permission request, so the result callback can match its
     * reply.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 101;
    public static final int MSG_APP_SCANNING_FINISHED = 111;
    public static final int MSG_SYS_CACHE_POS = 0x66;
    public static final int MSG_PROCESSES_SCAN_COMPLETED = 0x59;
    public static final int MSG_SYS_CACHE_BEGIN = 0x65;
    public static final int MSG_SYS_CACHE_FINISH = 0x67;
    /**
     * Posted by CCleanTool.freeCacheUsingPackage on both the system callback and the fallback
     * path; HANG_FLAG in the message data tells them apart.
     */
    public static final int MSG_SYS_CACHE_CLEAN_FINISH = 0x68;
    public static final int MSG_PROCESSES_SCAN_BEGIN = 0xa0;
    public static final int MSG_PROCESSES_SCANNING_PROGRESS = 0x15f;
    public static final int MSG_PROCESSES_SCAN_FINISH = 0x1df;
    public static final int BATTERY_BOOSTER = 0x1df;
    public static final int CPU_COOLER = 0x1e3;

    public static final int MSG_APP_SCANNING_PROGRESS = 0x10e;
    public static final int MSG_PROCESSES_SCAN_POS = 0x2ab;
    public static final int MSG_LEVEL_CHANGED = 0x14f;
    public static final String DISPLAYING_FIRST_TIME = "first_launch";
    public static final int FIRST_TIME_LAUNCH = 0x14D;
    public static final int ALREADY_OPTIMIZED = 0x12c;
    public static final int ALREADY_COOLED = 0x12d;
    public static final int ALREADY_CLEANED = 0x33b;

    /**
     * Constants for intent data transfer
     */
    public static final String CALLING_MODULE = "calling_module";
    public static final String TOTAL_CACHE_SIZE = "cache_size";
    public static final String JUNK_CLEANED = "junk_cleaned";
    public static final String CPU_COOL_DOWN = "cpu_cool_down";
    public static final String NO_NEED_TO_CLEAN = "do_not_clean";
    public static final String CPU_ALREADY_COOLED = "cpu_cooled";
    public static final String APPS_OPTIMIZED = "apps_optimized";
    public static final String APPS_ALREADY_OPTIMIZED = "apps_already_optimized";
    public static final String CONSUMED_RAM_SIZE = "ram_consumption";
    public static final String TOTAL_APPS_COUNT = "no_of_apps";
    public static final String TOTAL_JUNK_SIZE = "junk_size";
    public static final String CPU_TEMP = "cpu_temp";

}
