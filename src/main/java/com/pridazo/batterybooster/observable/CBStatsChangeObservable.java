/*
 * Keeps one shared battery-stats holder up to date from battery broadcast intents and notifies
 * registered java.util.Observer instances after each update. A receiver hands each intent to
 * notifyObservable, which writes the level and a text status into the holder, marks the observable
 * changed and notifies. Observers then read the same holder through getStats.
 */
package com.pridazo.batterybooster.observable;

import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.pridazo.batterybooster.Model.CBatteryStatsHolderObserver;

import java.util.Observable;
import java.util.Observer;

public class CBStatsChangeObservable extends Observable {

    private static CBStatsChangeObservable m_oInstance = null;
    /**
     * One holder object is updated in place on every broadcast and returned by getStats, so
     * observers read the latest values from it.
     */
    private final CBatteryStatsHolderObserver m_oCBatteryStatsHolderObserver = new CBatteryStatsHolderObserver();

    private CBStatsChangeObservable () {
    }

    /**
     * Creates the single instance lazily on the first call; later calls return that same object.
     */
    public static CBStatsChangeObservable getInstance () {
        if(null == m_oInstance) {
            m_oInstance = new CBStatsChangeObservable();
        }

        return m_oInstance;
    }

    @Override
    public synchronized void addObserver (Observer oObserver) {
        super.addObserver(oObserver);
    }

    @Override
    public synchronized void deleteObservers () {
        super.deleteObservers();
    }

    @Override
    public void notifyObservers () {
        super.notifyObservers();
    }

    @Override
    public void notifyObservers (Object oData) {
        super.notifyObservers(oData);
    }

    public void notifyObservable (Intent oIntent) {
        // Power connected/disconnected broadcasts carry no level or status: keep the last ones.
        if (!oIntent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
            return;
        }
        // hasExtra above guarantees the level is present; a missing status extra reads as 0, which
        // getBatteryStatus turns into Unknown.
        m_oCBatteryStatsHolderObserver.setLevel(oIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        m_oCBatteryStatsHolderObserver.setStatus(getBatteryStatus(oIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)));

        // setChanged must run before notifyObservers, because Observable skips notifying while its
        // changed flag is clear and clears the flag afterwards.
        synchronized(this) {
            setChanged();
            notifyObservers();
        }

        Log.d("TAG", "data : " + m_oCBatteryStatsHolderObserver);
    }

    public synchronized CBatteryStatsHolderObserver getStats () {
        return m_oCBatteryStatsHolderObserver;
    }

    /**
     * Maps a BatteryManager status constant to a display string; any other value, such as the 0
     * default, gives Unknown.
     */
    private String getBatteryStatus (int status) {
        String statusString = "";
        switch(status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "Full Charged";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "Not Charging";
                break;
            default:
                statusString = "Unknown";
                break;
        }

        return statusString;
    }
}
