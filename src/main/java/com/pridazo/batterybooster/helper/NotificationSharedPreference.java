/*
 * Saves and reads back one string under a single key in the SharedPreferences file named pref.
 */
package com.pridazo.batterybooster.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This Shared Preference is used to store the notification apps list data.
 */
public class NotificationSharedPreference {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    static final String PREF_NAME = "pref";
    private static final String NOTIFICATION = "notificationData";


    public NotificationSharedPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void saveAppsArrayListData(String appsData) {
        editor.putString(NOTIFICATION, appsData);
        // apply writes to disk in the background, but a following getAppsArrayListData call
        // already sees the new value.
        editor.apply();
    }

    public String getAppsArrayListData() {
        // Returns an empty string, not null, when nothing has been saved.
        return pref.getString(NOTIFICATION, "");
    }
}
