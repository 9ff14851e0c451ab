/*
 * Sleep profile that takes no stored settings and applies fixed values to the device each time
 * enableProfile runs.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;
import android.os.Build;

public class CSleepMode extends CProfile
{

    public CSleepMode(Context oCtx)
    {
        super(oCtx);
    }

    @Override
    public void enableProfile(Context m_oCtx)
    {
        changeBluetoothState(m_oCtx, false);
        changeAutoSyncState(m_oCtx, true);
        changeVibrationState(m_oCtx, false);

        if (Build.VERSION.SDK_INT < 21) //SDK under Lollipop
            changeMobileDataState(m_oCtx, false);

        changeVibrateOnTouchState(m_oCtx, false);
        // 77/255 gives a window brightness of about 0.30; the context must be an Activity, because
        // setScreenBrightness casts it to one.
        setScreenBrightness(m_oCtx, (short) 77); //30% brightness when sleeping
        setScreenTimeout(m_oCtx, 15000);  //Sleep time = 15 secs
    }


}
