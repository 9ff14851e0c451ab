/*
 * Takes a one-time snapshot of device RAM from ActivityManager when constructed; the getters
 * return those stored values, so a new instance is needed to see current usage.
 */
package com.pridazo.batterybooster.Utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class CMemStat {
	private static String TAG = CMemStat.class.getName();
	private long mTotalMemory;
	private long mUsedMemory;
	private float mUsedPercentage;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public CMemStat(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Get a MemoryInfo object for the device's current memory status.
		MemoryInfo memoryInfo = new MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		mTotalMemory = memoryInfo.totalMem;
		mUsedMemory = memoryInfo.totalMem - memoryInfo.availMem;

		// Computed in long arithmetic before being stored as a float, so the percentage is a whole
		// number: 1,499 used of 3,000 gives 49, not 49.97.
		mUsedPercentage = mUsedMemory * 100 / mTotalMemory;
		
		Log.d(TAG, "Total RAM size : " + mTotalMemory);
		Log.d(TAG, "Used RAM size : " + mUsedMemory);
		Log.d(TAG, "Percentage RAM consumed : " + mUsedPercentage);
	}

	public long getTotalMemory() {
		return mTotalMemory;
	}

	public long getUsedMemory() {
		return mUsedMemory;
	}

	public float getUsedPercentage() {
		return mUsedPercentage;
	}
}
