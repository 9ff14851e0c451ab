/*
 * Application class for the app. attachBaseContext installs MultiDex and onCreate starts
 * Crashlytics through Fabric. It exposes the application context, the instance itself and two
 * process lists through static fields, and it owns a single StorageManager whose storage list it
 * hands out.
 */
package com.pridazo.batterybooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.pridazo.batterybooster.RunningProcesses.AndroidAppProcess;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class GlobalClass extends MultiDexApplication {

	public static Context context;

	private static GlobalClass enableMultiDex;

	/**
	 * The framework builds the Application before any activity, so getEnableMultiDexApp returns
	 * this instance once the process has started.
	 */
	public GlobalClass(){
		 enableMultiDex = this;
	}

	public static GlobalClass getEnableMultiDexApp(){
		return enableMultiDex;
	}

	/**
	 * Has no initializer and nothing in this class assigns it, so the getter returns null until
	 * other code sets the field.
	 */
	public static List<ActivityManager.RunningAppProcessInfo> runnningAppsList ;
	public static List<ActivityManager.RunningAppProcessInfo> getRunnningAppsList(){
		return runnningAppsList;
	}

	public static List<AndroidAppProcess> androidAppProcessList ;
	public static List<AndroidAppProcess> getProcesses() {
		return androidAppProcessList;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		// Set only here, so reading context before Application.onCreate has run gives null.
		context = getApplicationContext();
	}

	private final StorageManager m_o_storageManager = new StorageManager();

	public ArrayList<Storage> getStorageList() {
		// Returns the manager's own list object, so callers share it with the manager.
		return m_o_storageManager.m_o_al_slist;
	}

	StorageManager getStorageManager() {
		return m_o_storageManager;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext so that the secondary dex files are loaded before onCreate and
		// before any class in them is used.
		MultiDex.install(this);
	}
}
