/*
 * Collects the external cache size of each installed app on a background thread and hands the
 * results to an ICacheScanCallback. doInBackground lists the installed apps and stores each label
 * in mAppNames. For each package it asks the hidden PackageManager.getPackageSizeInfo, found by
 * reflection, for that package's stats, passing the same PackageStatsObserver every time. The
 * observer counts replies in m_nScanCount, and when the count reaches m_nTotalCount it sorts the
 * collected entries and calls onFinish. A failed reflective call feeds a failed reply to the same
 * observer, so the count can still complete.
 */
package com.pridazo.batterybooster.Tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.pridazo.batterybooster.Interfaces.ICacheScanCallback;
import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CExternalCacheScanningTask extends AsyncTask<Void, Void, Void>
{
    private static String TAG = CExternalCacheScanningTask.class.getName();

    private ICacheScanCallback m_iCacheScanCallback;
    private Context mContext;
    private ArrayList<CCacheInfo> mSysCaches;
    private int m_nTotalCount;
    private int m_nScanCount;
    private HashMap<String, String> mAppNames;
    private long m_nTotalSize = 0;   
    
    public CExternalCacheScanningTask(Context context, ICacheScanCallback iCacheScanCallback)
    {   
        mContext = context;
        m_iCacheScanCallback = iCacheScanCallback;
    }
 
    @Override
    protected Void doInBackground(Void... params)
    {
        String szDebugInfo = String.format("Separate thread : %d", Thread.currentThread().getId());

        Log.d(TAG, szDebugInfo);

        m_iCacheScanCallback.onBegin();
        PackageManager pm = mContext.getApplicationContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // A single observer serves every request and keeps its state in the outer task's fields,
        // so the counters, list and map below are set before the first request goes out.
        IPackageStatsObserver.Stub stub = new PackageStatsObserver();
        m_nScanCount = 0;
        // This is the number of replies to wait for: with 120 installed apps, onFinish fires on
        // the 120th reply, failed ones included.
        m_nTotalCount = packages.size();
        mSysCaches = new ArrayList<CCacheInfo>();
        mAppNames = new HashMap<String, String>();
        for (int i = 0; i < m_nTotalCount; i++)
        {
            ApplicationInfo applicationInfo = packages.get(i);
            String szLabel = pm.getApplicationLabel(applicationInfo).toString();
            // The label is stored before the size request so the reply can look it up. The map is
            // locked both here and where the observer reads it, because the observer callback can
            // run on another thread.
            synchronized (mAppNames) { mAppNames.put(applicationInfo.packageName, szLabel); }
            String packageName = applicationInfo.packageName;
            getPackageInfo(packageName, stub);
        }
        return null;
    }

   
    /**
     * obtain the cache size for specified APP via package name
     * @param packageName
     * @param stub
     */
    public void getPackageInfo(String packageName, IPackageStatsObserver.Stub stub)
    {
        try
        {
            PackageManager pm = mContext.getApplicationContext().getPackageManager();
            @SuppressWarnings("rawtypes")
            Class[] args = { String.class, IPackageStatsObserver.class };
            // The method is looked up on the runtime class with a (String, IPackageStatsObserver)
            // signature. The stats arrive later through the observer, not as the return value.
            Method getPackageSizeInfoMethod = pm.getClass().getMethod("getPackageSizeInfo", args);
            getPackageSizeInfoMethod.invoke(pm, packageName, stub);
        } catch (NoSuchMethodException e)
        {
            // Failures are printed and counted as replies, and the loop goes on with the next package.
            e.printStackTrace();
            reportFailure(stub);
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
            reportFailure(stub);
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
            reportFailure(stub);
        }

    }

    /**
     * Sends the observer a failed reply with null stats, so m_nScanCount still advances while no
     * entry or onProgress is produced for that package.
     */
    private void reportFailure(IPackageStatsObserver.Stub stub)
    {
        try
        {
            stub.onGetStatsCompleted(null, false);
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    private class PackageStatsObserver extends IPackageStatsObserver.Stub
    {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
        {

            m_nScanCount++;
            if (null != pStats && succeeded)
            {                  
             
                CCacheInfo info = new CCacheInfo();
                info.m_szPackageName = pStats.packageName;
                synchronized (mAppNames) { info.m_szAppName = mAppNames.get(info.m_szPackageName); }
                info.m_nSize = pStats.externalCacheSize;
                
                // Zero-byte caches are left out of the list and the total, but as successful
                // replies they still reach onProgress below.
                if (info.m_nSize > 0){
                    mSysCaches.add(info);
                    m_nTotalSize += info.m_nSize;

                    Log.d(TAG, "app_name : " + info.m_szAppName);
                    Log.d(TAG, "package_name : " + info.m_szPackageName);
                    Log.d(TAG, "cache_size : " + CCleanTool.formatShortFileSize(mContext, pStats.externalCacheSize));                
                 }
               
               
                m_iCacheScanCallback.onProgress(info);
            }
            if (m_nScanCount == m_nTotalCount)
            {
                Collections.sort(mSysCaches);
                // Sorting then reversing leaves the list in the reverse of CCacheInfo's natural
                // order.
                Collections.reverse(mSysCaches);
                m_iCacheScanCallback.onFinish(mSysCaches);  
            }
        }
    }
    
    /**
     * Returns the running sum of the positive external cache sizes, which is final only once
     * onFinish has been called.
     */
    public long getTotalCacheSize(){
        return m_nTotalSize;
    }

}
