/*
 * Forwards every broadcast it receives to the shared battery-stats observable, which stores the
 * new level and status and notifies its observers.
 */
package com.pridazo.batterybooster.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridazo.batterybooster.observable.CBStatsChangeObservable;

public class CBStatsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context oContext, Intent oIntent) {

        CBStatsChangeObservable o_cBatstateChangeObservable = CBStatsChangeObservable.getInstance();
        o_cBatstateChangeObservable.notifyObservable(oIntent);

    }
}
