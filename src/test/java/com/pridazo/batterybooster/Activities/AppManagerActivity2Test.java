/*
 * Robolectric tests for the app manager screens, driven with fake data. Helpers install packages
 * through the shadow PackageManager, write zero-filled files to external storage and attach code
 * sizes via PackageStats. Each test then builds the activity, drains the main looper and reads
 * texts or clicks rows. AsyncTasks run inline, so each scan finishes inside setup() and only its
 * result delivery waits on the looper.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.Fragments.AppManagerApkFragment;
import com.pridazo.batterybooster.Fragments.AppManagerAppFragment;
import com.pridazo.batterybooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivity2Test {

    @Before
    public void runTasksInline() {
        // Runs each doInBackground on the calling thread; onPostExecute still goes through the
        // main looper, which is why the tests idle it after setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Writes a file of the given size, all zero bytes, under external storage, creating any
     * missing parent folders first.
     */
    private static File file(String path, int bytes) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    private static void install(String pkg, String label, int flags) throws IOException {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = flags;
        // The app's size comes from this 3000-byte file: 3000 / 1024 = 2.93 KB, which is what the
        // first test expects.
        p.applicationInfo.publicSourceDir = file(pkg + ".bin", 3000).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static void codeSize(String pkg, long bytes) throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = bytes;
        // addPackage pairs the stats with the installed package, so a size query for pkg returns
        // this codeSize; 5 × 1024 × 1024 shows as 5.00 in the last test.
        shadowOf(pm).addPackage(pm.getPackageInfo(pkg, 0), stats);
    }

    private static View row(View root, int listId, int index) {
        RecyclerView rv = (RecyclerView) root.findViewById(listId);
        // A RecyclerView binds no rows until it is measured and laid out. A row outside the
        // laid-out area has no holder, and then itemView would throw NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    private static <T extends Fragment> T page(AppManagerActivity2 activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError(type + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void uninstallsTheCheckedAppAndRescans() throws IOException {
        install("com.example.game", "Game", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        AppManagerActivity2 activity = Robolectric.buildActivity(AppManagerActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppManagerAppFragment apps = page(activity, AppManagerAppFragment.class);
        View root = apps.getView();
        // The FLAG_SYSTEM package is left out, so only Game is counted.
        assertEquals("Total Apps : 1", text(root, R.id.text_total_app));
        assertEquals("Space Used : 2.93 KB", text(root, R.id.text_space_used));

        View bar = root.findViewById(R.id.relativeLayout_app_manager_uninstall);
        // The uninstall bar stays hidden until a row's checkbox is ticked.
        assertEquals(View.GONE, bar.getVisibility());
        row(root, R.id.rv_app_manager_application_list, 0).findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        root.findViewById(R.id.btn_uninstall).performClick();

        // Uninstalling is handed to the system by intent, so the test checks the intent's action
        // and package URI.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.game");
        apps.prepareListData(); // what the re-scan's worker thread does while the old list is on screen
        // Right after the worker's re-scan the list still shows Game; the counts change only after
        // the result arrives and the looper runs.
        assertEquals("Game", text(row(root, R.id.rv_app_manager_application_list, 0), R.id.tv_battery_booster_list_item));
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Total Apps : 0", text(root, R.id.text_total_app));
    }

    @Test
    public void deletesTheCheckedApkAfterConfirmation() throws IOException {
        File apk = file("Download/old.apk", 2048);
        File other = file("Download/new.apk", 1024);
        file("notes.txt", 10);
        AppManagerActivity2 activity = Robolectric.buildActivity(AppManagerActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page(activity, AppManagerApkFragment.class).getView();
        assertEquals("Total Apps : 2", text(root, R.id.text_total_app_apk));
        // 2048 + 1024 = 3072 bytes = 3.00 KB; notes.txt is left out of both figures because it is
        // not an .apk.
        assertEquals("Total Space : 3.00 KB", text(root, R.id.text_space_used_apk));

        RecyclerView rv = (RecyclerView) root.findViewById(R.id.rv_app_manager_application_list_apk);
        // Row order is not assumed; the loop ticks only the row titled old.apk.
        for (int i = 0; i < 2; i++) {
            View item = row(root, R.id.rv_app_manager_application_list_apk, i);
            if ("old.apk".equals(((TextView) item.findViewById(R.id.tv_battery_booster_list_item)).getText().toString())) {
                item.findViewById(R.id.checkbox).performClick();
            }
        }
        root.findViewById(R.id.btn_uninstall_apk).performClick();
        // Deleting asks for confirmation first, and only the positive button removes the file.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(apk.exists());
        assertTrue(other.exists());
        assertEquals("Total Apps : 1", text(root, R.id.text_total_app_apk));
    }

    @Test
    public void theUninstallListShowsEachAppWithItsOwnSize() throws Exception {
        install("com.example.game", "Game", 0);
        install("com.example.maps", "Maps", 0);
        codeSize("com.example.game", 5 * 1024 * 1024);
        codeSize("com.example.maps", 10 * 1024 * 1024);
        // Uses the older AppManagerActivity screen and its uninstall list.
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.findViewById(android.R.id.content);
        // A sorted set makes the check independent of row order while still tying each label to
        // the size in its own row.
        TreeSet<String> rows = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            View item = row(root, R.id.rv_app_manager_application_list, i);
            rows.add(text(item, R.id.tv_battery_booster_list_item) + " " + text(item, R.id.package_size));
        }
        assertEquals(new TreeSet<>(Arrays.asList("Game 5.00", "Maps 10.00")), rows);
    }
}
