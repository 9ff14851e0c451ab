/*
 * Reports screen brightness, resolution, density and refresh rate as text. getAndroidScreenDetails
 * looks up the WindowManager, stores it in a field, then joins the other getters' results into
 * newline-separated lines. Brightness is read from system settings, and resolution and density
 * from the resource DisplayMetrics. getRefreshRate reads the stored WindowManager, so
 * getAndroidScreenDetails must have run first.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pridazo.batterybooster.Activities.CAndroidDeviceAbstract;

public class AndroidScreenModel extends CAndroidDeviceAbstract{

    Context mContext;
    WindowManager m_windowManager;
    int m_screen_brightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    public AndroidScreenModel(Context context)
    {
        mContext = context;
    }
    /**
     * Sets m_windowManager, which both the refresh-rate part of this string and getRefreshRate
     * depend on.
     */
    public String getAndroidScreenDetails()
    {
        m_windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        String cpu_details = " Brightness : "+getScreenBrightness()+"\n Resolution : "+getResolution()+"\n ScreenDensity : "+getScreenDensity()+"\n RefreshRate : "+m_windowManager.getDefaultDisplay().getRefreshRate();
        return cpu_details;
    }
    public int getScreenBrightness()
    {
        // Returns -1 when the setting cannot be read; otherwise it gives the raw system brightness
        // value, usually 0 to 255.
        m_screen_brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        return m_screen_brightness;
    }

    public String getResolution() {
        DisplayMetrics lDisplayMetrics = mContext.getResources().getDisplayMetrics();
        int widthPixels = lDisplayMetrics.widthPixels;
        int heightPixels = lDisplayMetrics.heightPixels;
        return widthPixels + " x " + heightPixels;
    }
    /**
     * Throws NullPointerException if getAndroidScreenDetails has not yet set m_windowManager.
     */
    public float getRefreshRate()
    {
        return m_windowManager.getDefaultDisplay().getRefreshRate();
    }
    public String getScreenDensity()
    {
        int densityDpi = mContext.getResources().getDisplayMetrics().densityDpi;
        // Gives the dpi value followed by its bucket, for example "420(xxhdpi)".
        return densityDpi+"("+getDensityLabel(densityDpi)+")";
    }
    /**
     * Maps dpi to the smallest bucket whose upper bound it does not exceed. The bounds are 120,
     * 160, 240, 320 and 480, so 420 falls past 320 but within 480 and gives "xxhdpi". Anything
     * above 480 gives "xxxhdpi", and zero or negative values give "ldpi".
     */
    private String getDensityLabel(int densityDpi)
    {
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }
}
