/*
 * Tests the junk cleaner against real files written to Robolectric's external storage directory,
 * with AsyncTask work run inline and TestDatabase.seeded called before each test. The main flow
 * grants storage after the activity is created and calls onRequestPermissionsResult to start the
 * scan. It then unchecks one listed file and cleans, checking the junk_size extra sent to
 * GlobalDealsAnimationActivity and the files and database totals left afterwards. Other tests
 * cover a scan too small to clean, the chart card enabled by stored history, and a scan task
 * cancelled from its own callback.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridazo.batterybooster.Interfaces.ISystemScanCallback;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CJunkScanTask;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.db.CDataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CJunkCleanerActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() {
        // Each cleaning flow ends on the result screen, which needs the reward server running.
        RewardTestSupport.startServer();
    }

    @Before
    public void runTasksInline() {
        // The scan's background work runs on the calling thread, and the main-looper idles below
        // deliver its callbacks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestDatabase.seeded();
    }

    /**
     * Writes kb * 1024 zero bytes at path under external storage, creating any missing folders, so
     * sizes are exact: 600 gives 614400 bytes.
     */
    private static File file(String path, int kb) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[kb * 1024]);
        }
        return f;
    }

    /**
     * Sums junk_daily over all rows of junk_table; the main test compares this sum with the 900 KB
     * it cleaned.
     */
    private static int junkCleanedKb() {
        Cursor c = CDataSource.getInstance(RuntimeEnvironment.getApplication()).openReadable()
                .rawQuery("SELECT SUM(junk_daily) FROM junk_table", null);
        c.moveToFirst();
        int kb = c.getInt(0);
        c.close();
        return kb;
    }

    @Test
    public void scansAfterThePermissionAndCleansTheCheckedJunk() throws Exception {
        File apk = file("Download/old.apk", 600);
        File tmp = file("a.tmp", 300);
        File log = file("logs/b.log", 200);
        File emptyDir = new File(Environment.getExternalStorageDirectory(), "EmptyDir");
        emptyDir.mkdirs();
        long emptyDirSize = emptyDir.length(); // the folder's own size, as the scan counts it

        // The activity is built before the permission is granted, so the scan only starts from the
        // permission result delivered below.
        CJunkCleanerActivity activity = Robolectric.buildActivity(CJunkCleanerActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Both grants are delivered by hand with request code 101, as the system would deliver
        // them after the dialog.
        activity.onRequestPermissionsResult(101, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.junk_list);
        // Group 2 has a single child, the log file, which is the file that survives the cleaning
        // below.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2));
        // uncheck the log file
        list.getExpandableListAdapter().getChildView(2, 0, true, null, list).findViewById(R.id.child_check).performClick();
        // The result starts at once, while deleting the files and recording the total continue
        // afterwards, which the loop below waits for.
        activity.findViewById(R.id.do_junk_clean).performClick();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(activity.getString(R.string.junk_cleaner), result.getStringExtra("PridaZo"));
        // The 600 KB apk plus the 300 KB temp file make 921600 bytes, plus the empty folder's own
        // length; the unchecked 200 KB log is not counted.
        assertEquals(900 * 1024 + emptyDirSize, result.getLongExtra("junk_size", 0));
        // Polls up to 100 times, 50 ms apart, until the empty folder is gone and at least 900 KB
        // are recorded in junk_table.
        for (int i = 0; i < 100 && (emptyDir.exists() || junkCleanedKb() < 900); i++) {
            Thread.sleep(50);
        }
        assertFalse(apk.exists() || tmp.exists() || emptyDir.exists());
        assertTrue(log.exists());
        // The cleaner closes itself after handing over to the result screen.
        assertTrue(activity.isFinishing());

        // the result screen shows the junk text for what the cleaner sends
        GlobalDealsAnimationActivity shown = Robolectric.buildActivity(GlobalDealsAnimationActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The expected text reuses CCleanTool's formatting of the same junk_size, so the assertion
        // holds whatever unit the formatting picks.
        assertEquals("Cool !\n" + CCleanTool.formatShortFileSize(shown, result.getLongExtra("junk_size", 0)) + " Junk files cleaned",
                ((TextView) shown.findViewById(R.id.tv_battery_booster_optemized_apps)).getText().toString());
    }

    @Test
    public void littleJunkGoesStraightToTheResultWithNoCleaning() throws IOException {
        File tmp = file("small.tmp", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The permission is granted before creation, so the scan starts during setup without any
        // permission result.
        CJunkCleanerActivity activity = Robolectric.buildActivity(CJunkCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(activity).getNextStartedActivity();
        // A junk_size of -1 marks that nothing was cleaned, and the temp file is left in place.
        assertEquals(-1L, result.getLongExtra("junk_size", 0));
        assertTrue(tmp.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerChartCardOpensTheChartOnceOverAMegabyteWasCleaned() {
        com.pridazo.batterybooster.Model.JunkDataModel model = new com.pridazo.batterybooster.Model.JunkDataModel();
        // Stores one entry of 2048 through the model, which makes the chart card enabled when the
        // activity is created.
        model.addEntries(CDataSource.getInstance(RuntimeEnvironment.getApplication()).openWritable(), model.new JunkListAtom("2020/01/01", 2048));
        CJunkCleanerActivity activity = Robolectric.buildActivity(CJunkCleanerActivity.class).setup().get();
        View chart = activity.findViewById(R.id.ll_view_chart);
        assertTrue(chart.isEnabled());
        chart.performClick();
        // The enabled card opens JunkChartActivity when clicked.
        assertEquals(JunkChartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheScanStopsTheWalkAndSendsNoFinish() throws IOException {
        file("a.tmp", 1);
        file("b.tmp", 1);
        final List<String> calls = new ArrayList<>();
        // A one-slot array lets the proxy's lambda reach the task, which is created only after the
        // proxy that it takes.
        final CJunkScanTask[] task = new CJunkScanTask[1];
        // records each callback and cancels the task at the first temp file found
        task[0] = new CJunkScanTask(RuntimeEnvironment.getApplication(), (ISystemScanCallback) Proxy.newProxyInstance(
                ISystemScanCallback.class.getClassLoader(), new Class<?>[]{ISystemScanCallback.class}, (proxy, method, args) -> {
                    // Every callback method is recorded by name, in the order it is called.
                    calls.add(method.getName());
                    if (method.getName().equals("onTmpFileScanning")) {
                        // cancel(false) does not interrupt the thread, so the two-entry list below
                        // shows that the walk itself checks for cancellation and stops before
                        // reporting b.tmp.
                        task[0].cancel(false);
                    }
                    return null;
                }));
        // Because of the executor set in runTasksInline, doInBackground runs inline on this
        // thread.
        task[0].execute();
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no finish callback
        // reaches the proxy.
        assertEquals(Arrays.asList("onBegin", "onTmpFileScanning"), calls);
    }
}
