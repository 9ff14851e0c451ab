/*
 * Receives a battery level with a plug-type string; CBatteryStatsHolderObserver calls it with its
 * stored level and status.
 */
package com.pridazo.batterybooster.Interfaces;

public interface IBLevelCallback {
    void setCurrentChargeLevel(int nLevel, String szPlugType);
}
