/*
 * Receives the events of a process scan: a start signal, each CProcessesInfo as it is reported,
 * and the final list.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Model.CProcessesInfo;

import java.util.ArrayList;

public interface IProcessesScanCallback {
    void      onBegin();
    void      onProgress(CProcessesInfo processInfo);
    void      onFinish(ArrayList<CProcessesInfo> processes);
}
