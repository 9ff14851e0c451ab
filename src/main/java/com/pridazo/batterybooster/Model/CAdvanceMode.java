/*
 * Sets up a power-saving profile on top of CProfile. It turns off Wi-Fi, auto-sync, Bluetooth,
 * vibration and touch vibration, shortens the screen timeout and lowers the brightness.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;
import android.os.Build;

public class CAdvanceMode extends CProfile {
    public CAdvanceMode(Context oContext) {
        super(oContext);
    }

    @Override
    public void enableProfile(Context oContext) {
        changeWifiState(oContext, false);
        changeAutoSyncState(oContext, false);
        changeBluetoothState(oContext, false);
        changeVibrationState(oContext, false);
        changeVibrateOnTouchState(oContext, false);
        // Mobile data is only switched off below API 21; from API 21 on, it is left as it is.
        if (Build.VERSION.SDK_INT < 21) {
            changeMobileDataState(oContext, false);
        }
        // 15000 ms is a 15-second screen timeout.
        setScreenTimeout(oContext, 15000);
        setScreenBrightness(oContext, (short) 26);
    }
}
