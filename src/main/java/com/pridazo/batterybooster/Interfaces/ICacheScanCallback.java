/*
 * Receives the events of a cache scan: a start signal, each CCacheInfo as it is found, and the
 * full list at the end.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Model.CCacheInfo;

import java.util.ArrayList;

public interface ICacheScanCallback {
    void onBegin();
    void onProgress(CCacheInfo aCache);
    void onFinish(ArrayList<CCacheInfo> cacheFileList);
}
