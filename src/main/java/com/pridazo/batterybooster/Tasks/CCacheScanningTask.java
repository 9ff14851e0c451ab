/*
 * Scans the size stats of each installed package on the task's background thread and reports the
 * packages with a positive internal cache through ICacheScanCallback. doInBackground first maps
 * each package name to its label. It then asks PackageManager's getPackageSizeInfo, found by
 * reflection, for each package, using one shared observer. Each reply, and each request that
 * fails, goes through the synchronized onStatsReply. That method counts it, collects the entry
 * and, once the count equals the package total, sorts the list largest first and calls onFinish.
 * Replies can arrive on binder threads as well as on the task thread, so the list, the count and
 * the total are changed only under that lock.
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

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Asks PackageManager for each installed app's size stats and keeps those with a non-zero internal
 * cache, largest first. The internal-cache twin of CExternalCacheScanningTask.
 */
public class CCacheScanningTask extends AsyncTask<Void, Void, Void>
{
    private static String TAG = CCacheScanningTask.class.getName();

    private ICacheScanCallback m_iCacheScanCallback;
    private Context mContext;
    /**
     * Entries with a positive cache size, kept in reply order until the last reply sorts them.
     */
    private ArrayList<CCacheInfo> mSysCaches;
    private int m_nTotalCount;
    /**
     * Replies counted so far; the scan is finished when this equals m_nTotalCount.
     */
    private int m_nScanCount;
    private HashMap<String, String> mAppNames;
    private long m_nTotalSize = 0;

    public CCacheScanningTask(Context context, ICacheScanCallback iCacheScanCallback)
    {
        mContext = context;
        m_iCacheScanCallback = iCacheScanCallback;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // onBegin runs on the background thread, before any request is sent.
        m_iCacheScanCallback.onBegin();
        PackageManager pm = mContext.getApplicationContext().getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        IPackageStatsObserver.Stub stub = new PackageStatsObserver();
        m_nScanCount = 0;
        // The total and the label map are both set before the first request, so even an early
        // reply can compare against the total and look up its label.
        m_nTotalCount = packages.size();
        mSysCaches = new ArrayList<CCacheInfo>();
        mAppNames = new HashMap<String, String>();
        for (ApplicationInfo applicationInfo : packages)
        {
            mAppNames.put(applicationInfo.packageName, pm.getApplicationLabel(applicationInfo).toString());
        }
        for (ApplicationInfo applicationInfo : packages)
        {
            if (isCancelled())
                break;
            try
            {
                // The method is looked up on the runtime PackageManager class; if the lookup or
                // the invoke throws, the catch counts the package as a failed reply.
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, applicationInfo.packageName, stub);
            } catch (Exception e)
            {
                // A package that can't be asked still counts, so the scan can finish.
                Log.e(TAG, "getPackageSizeInfo failed for " + applicationInfo.packageName, e);
                onStatsReply(null, false);
            }
        }
        return null;
    }

    private synchronized void onStatsReply(PackageStats pStats, boolean succeeded)
    {
        m_nScanCount++;
        // A failed or empty reply only advances the count; a successful reply with a zero cache
        // still reaches onProgress but is not added to the list or the total.
        if (null != pStats && succeeded)
        {
            CCacheInfo info = new CCacheInfo();
            info.m_szPackageName = pStats.packageName;
            info.m_szAppName = mAppNames.get(info.m_szPackageName);
            info.m_nSize = pStats.cacheSize;
            if (info.m_nSize > 0)
            {
                mSysCaches.add(info);
                m_nTotalSize += info.m_nSize;
            }
            m_iCacheScanCallback.onProgress(info);
        }
        if (m_nScanCount == m_nTotalCount)
        {
            // Sorting by CCacheInfo's natural order and then reversing it gives the largest-first
            // order the callback receives.
            Collections.sort(mSysCaches);
            Collections.reverse(mSysCaches);
            m_iCacheScanCallback.onFinish(mSysCaches);
        }
    }

    private class PackageStatsObserver extends IPackageStatsObserver.Stub
    {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
        {
            // Forwards each reply to the shared, locked handler, whatever thread it arrives on.
            onStatsReply(pStats, succeeded);
        }
    }

    /**
     * Sum of the positive internal cache sizes received so far.
     */
    public long getTotalCacheSize()
    {
        return m_nTotalSize;
    }
}
