/*
 * Drives the battery booster, CPU cooler and RAM booster screens end to end under Robolectric,
 * with two shell processes named after installed packages so the app finds them running. Each flow
 * starts from CScanningActivity with a calling_module extra, or from CRAMBoosterActivity directly.
 * It pumps the main looper through next until a new screen starts, clicks that screen's action
 * button and checks the extras sent to GlobalDealsAnimationActivity. resultText then builds that
 * screen from the same intent, and killed reads which package the activity manager was last asked
 * to kill. startApps installs and spawns the processes before every test, and stopApps destroys
 * them after it.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reward.RewardActivities.RewardTestSupport;

/**
 * Battery booster, CPU cooler and RAM booster over two real running processes.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterScreensTest {

    /**
     * Shell processes spawned in startApps, kept so stopApps can end them after each test.
     */
    private final List<Process> processes = new ArrayList<>();

    /** The result screen asks the reward server for deals. */
    @BeforeClass
    public static void startServer() {
        // Started once for the class, because every test here ends on the result screen.
        RewardTestSupport.startServer();
    }

    @Before
    public void startApps() throws Exception {
        RewardTestSupport.enableClicks();
        // Each pair is a package name followed by a label, and the label is what the booster list
        // shows, as the "Busy" assertion checks.
        for (String[] app : new String[][]{{"com.example.busy", "Busy"}, {"com.example.heavy", "Heavy"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            // Registers the package with Robolectric's package manager so that label lookups for
            // it succeed.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            // exec -a runs sleep with the package name as its argv[0], so a process listing shows
            // a process by that name for 30 seconds unless stopApps destroys it first.
            processes.add(new ProcessBuilder("bash", "-c", "exec -a " + app[0] + " sleep 30").start());
        }
        // Gives both shells time to exec before a test scans the running processes, so the scan
        // sees the package names rather than bash.
        Thread.sleep(300);
    }

    @After
    public void stopApps() {
        for (Process p : processes) {
            // destroy signals the sleep process itself, because exec replaced the shell.
            p.destroy();
        }
    }

    /** Idles the main looper until the activity starts another one (background tasks run meanwhile). */
    private static Intent next(Activity activity) throws InterruptedException {
        // Runs up to 200 rounds of 200 ms of looper time, each followed by a 20 ms real sleep; the
        // real sleep lets work on background threads progress, which idling the looper alone does
        // not wait for.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // getNextStartedActivity removes the intent it returns, so each started screen is seen
            // only once.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        // Fails the test rather than returning null when no screen starts within the rounds.
        throw new AssertionError("no screen started");
    }

    /** Starts the result screen with the sent extras and returns its text once its animation ran. */
    private static String resultText(Intent result) {
        Activity screen = Robolectric.buildActivity(GlobalDealsAnimationActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The booster, cooler, RAM and junk results all read this same text view.
        return ((TextView) screen.findViewById(R.id.tv_battery_booster_optemized_apps)).getText().toString();
    }

    private static String killed() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Robolectric's activity manager shadow keeps only the last package given to
        // killBackgroundProcesses, so the assertions below see the last of the apps killed.
        return shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    private static Intent scan(int module) throws InterruptedException {
        // calling_module picks the screen the scan opens next: 479 leads to
        // BatteryBoosterActivity21 and 483 to CPUCoolerActivity21. When the work was done shortly
        // before, the scan goes straight to the result instead.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CScanningActivity.class).putExtra("calling_module", module);
        // The scanning activity starts the next screen itself, so next returns that screen's
        // intent.
        return next(Robolectric.buildActivity(CScanningActivity.class, start).setup().get());
    }

    @Test
    public void batteryBoosterOptimizesTheRunningAppsThenReportsAlreadyOptimized() throws Exception {
        Intent intent = scan(479);
        assertEquals(BatteryBoosterActivity21.class.getName(), intent.getComponent().getClassName());
        // The booster is built from the scan's intent, so it receives whatever extras the scan
        // passed along.
        BatteryBoosterActivity21 booster = Robolectric.buildActivity(BatteryBoosterActivity21.class, intent).setup().get();
        RecyclerView list = (RecyclerView) booster.findViewById(R.id.rv_battery_booster_application_list);
        // There are two rows, one for each installed package that has a running process.
        assertEquals(2, list.getAdapter().getItemCount());
        // Without an exact measure and layout, the RecyclerView creates no child views and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Busy", ((TextView) list.getChildAt(0).findViewById(R.id.tv_battery_booster_list_item)).getText().toString());
        // Clicking optimize kills the listed apps and then, after background work, starts the
        // result screen, which next waits for.
        booster.findViewById(R.id.tv_battery_booster_optimize_button).performClick();
        Intent result = next(booster);
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        // The result text below is built from no_of_apps: a value of 2 gives "Optimized 2 app(s)".
        assertEquals(2, result.getIntExtra("no_of_apps", 0));
        assertEquals("com.example.heavy", killed());
        assertEquals("Cool !\nOptimized 2 app(s)", resultText(result));

        // Within ten minutes the scan goes straight to "already optimized", with the apps found.
        result = scan(479);
        // The scan sets apps_already_optimized to 300 in this case, and no_of_apps still reports
        // both found apps.
        assertEquals(300, result.getIntExtra("apps_already_optimized", 0));
        assertEquals(2, result.getIntExtra("no_of_apps", 0));
        assertEquals("Cool !\nApps are already optimized", resultText(result));
    }

    @Test
    public void cpuCoolerCoolsTheRunningAppsWithTheResultScreensHeader() throws Exception {
        Intent intent = scan(483);
        assertEquals(CPUCoolerActivity21.class.getName(), intent.getComponent().getClassName());
        CPUCoolerActivity21 cooler = Robolectric.buildActivity(CPUCoolerActivity21.class, intent).setup().get();
        // The label ends in " °C" whatever the reading is.
        assertTrue(((TextView) cooler.findViewById(R.id.cpu_temperature)).getText().toString().endsWith(" °C"));
        cooler.findViewById(R.id.cpu_cool_down).performClick();
        Intent result = next(cooler);
        // The header extra carries the cooler's header string for the result screen to show.
        assertEquals(cooler.getString(R.string.cpu_cooler_header), result.getStringExtra("PridaZo"));
        assertEquals("com.example.heavy", killed());
        // The drop is measured against the host's sensor, which may have none (temperature 0).
        String text = resultText(result);
        // cpu_temp is the reading taken before cooling: a positive value leads to the "Dropped by"
        // text, and 0 leads to the "CPU is already" text.
        assertTrue(text, text.startsWith(result.getIntExtra("cpu_temp", 0) > 0 ? "Cool !\nDropped by " : "Cool !\nCPU is already"));
        result = scan(483);
        // On a second scan the cooler is skipped and cpu_cooled is set to 301, which the result
        // screen turns into the optimum-temperature text.
        assertEquals(301, result.getIntExtra("cpu_cooled", 0));
        assertEquals("Cool !\nCPU is now in optimum temperature", resultText(result));
    }

    @Test
    public void ramBoosterSortsTheProcessesByNameAndBoosts() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free means 3 GiB are in use, which gives the 75.0 percent and the
        // 3L << 30 bytes asserted below.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        CRAMBoosterActivity ram = Robolectric.buildActivity(CRAMBoosterActivity.class).setup().get();
        View button = ram.findViewById(R.id.btn_ram_booster_button);
        RecyclerView list = (RecyclerView) ram.findViewById(R.id.rv_app_manager_application_list);
        // Waits up to 200 rounds for the boost button to appear; the real sleep lets the process
        // scan progress between looper idles.
        for (int i = 0; i < 200 && button.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Passes a menu item with the sort_by_name id, as a tap on that entry would.
        ram.onOptionsItemSelected(new RoboMenuItem(R.id.sort_by_name));
        // Sorting may finish later, so the loop polls until "Busy" is first; the getAdapter null
        // check covers a list that is not yet filled.
        for (int i = 0; i < 200 && !(list.getAdapter() != null && "Busy".equals(name(list, 0))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Heavy", name(list, 1));
        button.performClick();
        Intent result = next(ram);
        assertEquals(ram.getString(R.string.ram_header), result.getStringExtra("PridaZo"));
        // ram_consumption is the memory in use at boost time, total minus available: 4 GiB - 1 GiB
        // = 3L << 30 bytes.
        assertEquals(3L << 30, result.getLongExtra("ram_consumption", 0));
        assertEquals("75.0", ((TextView) ram.findViewById(R.id.used_ram_percentage)).getText().toString());
        assertEquals("com.example.heavy", killed());
        // The result screen shows what was freed: used memory before the boost minus used memory now.
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) ram.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        String text = resultText(result);
        assertTrue(text, text.startsWith("Cool !\n1.0") && text.endsWith(" Cleaned !\nRAM is now in optimum usage"));
    }

    private static String name(RecyclerView list, int position) {
        // Casting to ProcessesAdapter21 reads the row's process name from the adapter instead of
        // from the row view.
        return ((com.pridazo.batterybooster.Adapters.ProcessesAdapter21) list.getAdapter()).getItem(position).name;
    }
}
