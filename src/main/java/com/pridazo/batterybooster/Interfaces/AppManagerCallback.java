/*
 * Receives the events of an app scan: a start signal, each AppManagerModel as it is reported, and
 * the complete list at the end.
 */
package com.pridazo.batterybooster.Interfaces;

import com.pridazo.batterybooster.Model.AppManagerModel;

import java.util.ArrayList;

public interface AppManagerCallback {
    void onBegin();
    void onFinish(ArrayList<AppManagerModel> ret);
    void onProgress(AppManagerModel proInfo);
}
