/*
 * Tests the two app-cache screens against packages registered in Robolectric's package manager
 * together with PackageStats. Each test installs packages and builds an activity whose scan runs
 * inline, then ticks a row through checkTheSecondOfTwoCaches and presses the clean button. It then
 * reads the cache_size extra sent to GlobalDealsAnimationActivity. The write-settings app op
 * decides whether that click opens the system settings screen or the result, and the storage
 * permissions decide whether a scan runs at all.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridazo.batterybooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CAppCacheActivityTest {

    @Before
    public void setUp() throws Exception {
        // the stand-in package manager only answers size requests for packages with stats
        install(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // Runs AsyncTask background work on the calling thread, so a scan completes as soon as its
        // posted main-looper steps are idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted up front so the activities scan without asking; the interrupted-request test
        // revokes them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Installs pkg, or reuses its existing PackageInfo, with cache bytes reported as both internal
     * and external cache.
     */
    private static void install(String pkg, long cache) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        try {
            p = pm.getPackageInfo(pkg, 0); // already installed: only its stats are added
        } catch (PackageManager.NameNotFoundException notYet) {
        }
        // For a package seen for the first time, the info built above, flagged installed, is used.
        // A cache of 0, as for the app's own package, leaves nothing to clean.
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.externalCacheSize = cache; // what AppCacheActivity2's scan reads from M on
        shadowOf(pm).addPackage(p, stats);
        // Gives the package an icon, so loading each row's icon finds one.
        shadowOf(pm).setApplicationIcon(pkg, new ColorDrawable());
    }

    /** Waits for the scan, which lists both caches, and checks the second row. */
    private static void checkTheSecondOfTwoCaches(Activity activity) {
        // Idling runs the posted steps of the inline scan. The app's own package, which has no
        // cache, is left out, as the count of two shows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_app_manager_application_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // An exact measure and layout make the RecyclerView bind its holders, so
        // findViewHolderForAdapterPosition(1) is not null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void cleansTheCheckedAppsCacheOnceSettingsMayBeWritten() throws Exception {
        // Distinct sizes let the result show which cache was counted: 3000 is the small app alone.
        install("com.example.big", 5000);
        install("com.example.small", 3000);
        CAppCacheActivity activity = Robolectric.buildActivity(CAppCacheActivity.class).setup().get();
        checkTheSecondOfTwoCaches(activity);

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With the app op refused, the click only opens the write-settings screen, as asserted
        // below.
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.btn_system_cache).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the app op is allowed, the same click cleans and starts the result with the checked
        // cache size.
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.btn_system_cache).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000L, result.getLongExtra("cache_size", 0));
    }

    @Test
    public void theSecondCacheScreenPassesTheCheckedCacheSizeToTheResult() throws Exception {
        install("com.example.big", 5000);
        install("com.example.small", 3000);
        AppCacheActivity2 activity = Robolectric.buildActivity(AppCacheActivity2.class).setup().get();
        checkTheSecondOfTwoCaches(activity);

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode("android:write_settings", Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // This screen's clean button is rl_app_manager_button rather than btn_system_cache.
        activity.findViewById(R.id.rl_app_manager_button).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000L, result.getLongExtra("cache_size", 0));
    }

    @Test
    public void noCacheGoesStraightToTheResult() {
        // Only the app's own package, with a cache of 0, is installed, so the scan finds nothing
        // and the result starts without any click.
        CAppCacheActivity activity = Robolectric.buildActivity(CAppCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void anInterruptedPermissionRequestClosesWithoutScanning() {
        // Revoked so that creating the activity asks for the permissions instead of scanning.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CAppCacheActivity activity = Robolectric.buildActivity(CAppCacheActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Empty permission and result arrays are what Android delivers when a request is
        // interrupted.
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity finishes and starts no screen, which shows that no scan ran.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
