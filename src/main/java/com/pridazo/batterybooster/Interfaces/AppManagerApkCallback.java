/*
 * Receives the events of an APK scan: a start signal, each AppManagerApkModel as it is reported,
 * and the finished list of models.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Model.AppManagerApkModel;

import java.util.ArrayList;

public interface AppManagerApkCallback {
    void onBegin();
    void onFinish(ArrayList<AppManagerApkModel> ret);
    void onProgress(AppManagerApkModel apkModel);
}
