/*
 * Receives the events of a junk-file scan over four groups (APK, temporary, log and empty-folder),
 * each with per-item and per-group-finished callbacks. A general onProgress also takes single
 * CJunkInfo items, and onFinish hands back all four CJunkType totals together.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Model.CJunkInfo;
import com.pridazo.batterybooster.Model.CJunkType;

public interface ISystemScanCallback {
    void onBegin();
    void onApkScanning(CJunkInfo curJunk);
    void onApkScanningFinished(CJunkType apkType);
    void onTmpFileScanning(CJunkInfo curJunk);
    void onTmpScanningFinished(CJunkType tmpType);
    void onLogFilecanning(CJunkInfo curJunk);
    void onLogScanningFinished(CJunkType logType);
    void onEmptyFolderScanning(CJunkInfo curJunk);
    void onEmptyScanningFinished(CJunkType emptyType);
    /**
     * Takes the four group results at once, matching CJunkType's GROUP_APK, GROUP_TMP, GROUP_LOG
     * and GROUP_EMPT kinds.
     */
    void onFinish(CJunkType apkType,
                  CJunkType tmpType,
                  CJunkType logType,
                  CJunkType emptyType);
    void onProgress(CJunkInfo curJunk);
}
