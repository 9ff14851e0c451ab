/*
 * Sets up a balanced profile on top of CProfile. It turns off Bluetooth, vibration, silent mode
 * and touch vibration, keeps auto-sync on, and sets medium brightness and a 30-second screen
 * timeout.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;

public class CClassicMode extends CProfile {

    public CClassicMode(Context oCtx) {
        super(oCtx);
    }

    @Override
    public void enableProfile(Context oCtx) {
        changeBluetoothState(oCtx, false);
        changeAutoSyncState(oCtx, true);
        changeVibrationState(oCtx, false);
        changeSilenceMode(oCtx, false);
        changeVibrateOnTouchState(oCtx, false);
        // 128 is about the middle of a 0 to 255 range, compared with the 26 used by CAdvanceMode.
        setScreenBrightness(oCtx, (short) 128);
        // 30000 ms is a 30-second screen timeout.
        setScreenTimeout(oCtx, 30000);
    }
}
