package com.pridazo.batterybooster.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class CAppUsedCountPreference {
	// Shared Preferences
	private final SharedPreferences PREFERENCE;

	// Editor for Shared preferences
	private final SharedPreferences.Editor EDITOR;

	// Context
	private final Context mContext;

	// Sharedpref file name
	public static final String APP_START_PREFERENCE = "appStartDate";


	// All Shared Preferences Keys
	public static final String APP_START_DATE = "date";


	// Constructor
	public CAppUsedCountPreference(Context mContext) {
		this.mContext = mContext;
		PREFERENCE = mContext.getSharedPreferences(APP_START_PREFERENCE, Context.MODE_PRIVATE);
		// A single editor is created here and reused by every later write.
		EDITOR = PREFERENCE.edit();
	}


	/**
	 * Store the app start date
	 * */
	public void setAppStartDate(String mobile) {
		EDITOR.putString(APP_START_DATE, mobile);
		// commit changes
		EDITOR.commit();
	}


	/**
	 * Get stored app start date
	 * */
	public HashMap<String, String> getAppStartDate() {
		HashMap<String, String> userData = new HashMap<String, String>();
		// When nothing has been stored, the map holds null under "date".
		userData.put(APP_START_DATE, PREFERENCE.getString(APP_START_DATE, null));
		return userData;
	}



}
