package com.pridazo.batterybooster.Model;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class CProfile
{
    private String m_szProfileName;
    private short m_knWIFI;
    private short m_knBluetooth;
    private short m_knDATA;
    private short m_knVibration;
    private short m_knSilent;
    private short m_knVibrateOnTouch;
    private short m_knAutoSync;

    private short m_nBrightness = -1;
    private int m_nSleepTime = -1;

    CProfile()
    {
    }

    /**
     * Change mobile data state of the system.
     * This method is only used to mobile data enabling/disabling for SDK < Lollipop
     *
     * @param context context of calling activity
     * @param enabled boolean value for enabling/disabling
     */
    private void setMobileDataEnabled(Context context, boolean enabled)
    {
        //Check the AndroidBuild version, if the phone is running SDK below LOLLIPOP,
        //do Mobile data enabling/disabling
        if (Build.VERSION.SDK_INT < 21)
        {
            ConnectivityManager conman;
            conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try
            {
                final Class cConnectivityClass;
                final Field cConnectivityManagerField;
                final Object cConnectivityManager;
                final Class cConnectivityManagerClass;
                final Method cConnectivityManagerSetMobileDataEnabledMethod;

                cConnectivityClass = Class.forName(conman.getClass().getName());
                cConnectivityManagerField = cConnectivityClass.getDeclaredField("mService");
                cConnectivityManagerField.setAccessible(true);
                cConnectivityManager = cConnectivityManagerField.get(conman);
                cConnectivityManagerClass = Class.forName(cConnectivityManager.getClass().getName());
                cConnectivityManagerSetMobileDataEnabledMethod = cConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                cConnectivityManagerSetMobileDataEnabledMethod.setAccessible(true);
                cConnectivityManagerSetMobileDataEnabledMethod.invoke(cConnectivityManager, enabled);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    abstract public void enableProfile(Context m_oCtx);

    CProfile(Context oCtx)
    {
    }

    CProfile(Context m_oCtx, String m_szProfileName, short nBrightness, int nSleepTime, short nWifi, short nAutoSync, short nBluetooth, short nData, short nVibrate, short nVOT, short nSilent)
    {
        this.m_szProfileName = m_szProfileName;
        this.m_nBrightness = nBrightness;
        this.m_nSleepTime = nSleepTime;
        this.m_knAutoSync = nAutoSync;
        this.m_knBluetooth = nBluetooth;
        this.m_knDATA = nData;
        this.m_knWIFI = nWifi;
        this.m_knVibrateOnTouch = nVOT;
        this.m_knVibration = nVibrate;
        this.m_knSilent = nSilent;
    }

    public short getBrightness()
    {
        return m_nBrightness;
    }

    void setBrightness(short nBrightness)
    {
        this.m_nBrightness = nBrightness;
    }

    public int getSleepTime()
    {
        return m_nSleepTime;
    }

    void setSleepTime(int nSleepTime)
    {
        this.m_nSleepTime = nSleepTime;
    }

    public String getProfileName()
    {
        return m_szProfileName;
    }

    void setProfileName(String mProfileName)
    {
        this.m_szProfileName = mProfileName;
    }

    /**
     * Method which enable/disable Wi-Fi state of the system as per the passed parameter.
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. true is for enable and false is for disable
     */
    void changeWifiState(Context m_oContext, boolean bState)
    {
        WifiManager wifi = (WifiManager) m_oContext.getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled())
        {
            if (bState)
            {
                wifi.setWifiEnabled(true);
            }
        }
        else
        {
            if (!bState)
            {
                wifi.setWifiEnabled(false);
            }
        }
    }

    /**
     * Method which enable/disable Bluetooth state of the system as per the passed parameter.
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. true is for enable and false is for disable
     */
    void changeBluetoothState(Context m_oContext, boolean bState)
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
        {
            return;
        }
        if (!bluetoothAdapter.isEnabled())
        {
            if (bState)
            {
                bluetoothAdapter.enable();
            }
        }
        else
        {
            if (!bState)
            {
                bluetoothAdapter.disable();
            }
        }
    }

    /**
     * Method which enable/disable Mobile data service state of the system as per the passed parameter.
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. true is for enable and false is for disable
     */

    void changeMobileDataState(Context m_oContext, boolean bState)
    {
        TelephonyManager tm = (TelephonyManager) m_oContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
        {
            if (bState)
            {
                setMobileDataEnabled(m_oContext, true);
            }
            else
            {
                setMobileDataEnabled(m_oContext, false);
            }
        }
        else
        {
            Toast.makeText(m_oContext, "SIM not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method which enable/disable the Auto-Sync service state of the system as per the passed parameter.
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. true is for enable and false is for disable
     */
    void changeAutoSyncState(Context m_oContext, boolean bState)
    {
        boolean state = ContentResolver.getMasterSyncAutomatically();
        if (!state)
        {
            if (bState)
            {
                ContentResolver.setMasterSyncAutomatically(true);
            }
        }
        else
        {
            if (!bState)
            {
                ContentResolver.setMasterSyncAutomatically(false);
            }
        }
    }

    /**
     * Method which enable/disable Vibration state of the system as per the passed parameter.
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. For 'true' enable/turns on
     *                   vibration and for 'false', if silent mode is already turned on then
     *                   keep the system profile in silent mode, otherwise set it to normal mode
     */
    void changeVibrationState(Context m_oContext, boolean bState)
    {
        AudioManager audioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
        if (bState)
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
        else
        {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
            else
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    /**
     * Method which enables silent mode, or on disabling keeps vibration mode if it is already on,
     * otherwise enables normal mode
     *
     * @param m_oContext calling activity context
     * @param bState     boolean value of state. true is for enable and false is for disable
     */
    void changeSilenceMode(Context m_oContext, boolean bState)
    {
        AudioManager audioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
        if (bState)
        {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        else
        {
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
            else
            {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    /**
     * method to enable and disable the feature of vibrate on touch as per the passed parameter
     *
     * @param m_oContext calling activity context
     * @param bState     true is for enable and false is for disable
     */
    void changeVibrateOnTouchState(Context m_oContext, boolean bState)
    {
        if (bState)
        {
            Settings.System.putInt(m_oContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        }
        else
        {
            Settings.System.putInt(m_oContext.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        }
    }

    void setScreenBrightness(Context m_oContext, short nBrightness)
    {
        //set the screen brightness from the passed parameter.
        //it will initialize Brightness as well
        if (nBrightness != -1)
        {
            m_nBrightness = nBrightness;
            android.provider.Settings.System.putInt(m_oContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, m_nBrightness);
            Window window = ((Activity) m_oContext).getWindow();
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            layoutpars.screenBrightness = m_nBrightness / (float) 255;
            window.setAttributes(layoutpars);
        }
    }

    void setScreenTimeout(Context m_oContext, int nSleepTime)
    {
        //set the screen timeout from the passed parameter.
        //it will initialize sleep time as well
        if (nSleepTime != -1)
        {
            m_nSleepTime = nSleepTime;
            Settings.System.putInt(m_oContext.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, m_nSleepTime);
        }
    }

    public short getWIFI()
    {
        return m_knWIFI;
    }

    public void setWIFI(short m_knWIFI)
    {
        this.m_knWIFI = m_knWIFI;
    }

    public short getBluetooth()
    {
        return m_knBluetooth;
    }

    public void setBluetooth(short m_knBluetooth)
    {
        this.m_knBluetooth = m_knBluetooth;
    }

    public short getDATA()
    {
        return m_knDATA;
    }

    public void setDATA(short m_knDATA)
    {
        this.m_knDATA = m_knDATA;
    }

    public short getVibration()
    {
        return m_knVibration;
    }

    public void setVibration(short m_knVibration)
    {
        this.m_knVibration = m_knVibration;
    }

    public short getSilent()
    {
        return m_knSilent;
    }

    public void setSilent(short m_knSilent)
    {
        this.m_knSilent = m_knSilent;
    }

    public short getVibrateOnTouch()
    {
        return m_knVibrateOnTouch;
    }

    public void setVibrateOnTouch(short m_knVibrateOnTouch)
    {
        this.m_knVibrateOnTouch = m_knVibrateOnTouch;
    }

    public short getAutoSync()
    {
        return m_knAutoSync;
    }

    public void setAutoSync(short m_knAutoSync)
    {
        this.m_knAutoSync = m_knAutoSync;
    }

}
