/*
 * Tests the animation screens that end by opening a result screen. With ShadowChoreographer
 * paused, animation frames move only as the looper clock moves, so play() steps time forward in
 * 100 ms slices. Each animation must start the next screen when it finishes, and must start
 * nothing if the screen is left or closed partway through. A screen the user comes back to plays
 * its animation again. dealsListed waits for the reward server's deals, which is why the server
 * starts once for the class.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class JunkAnimationScreensTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    /**
     * Reads the text of a TextView found by id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the deals (3 Optimise deals plus a Google and a Facebook ad) and the end of the animation. */
    private static void dealsListed(android.app.Activity a, int listId) throws InterruptedException {
        // The adapter appears only after the server answers; five more seconds then let the
        // animation end before the count is checked.
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        RewardTestSupport.idleUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** With the frames paused (set first), plays the animations a tenth of a second at a time. */
    private static void play(int seconds) {
        // seconds * 10 steps of 100 ms; for example, play(7) runs 70 steps, so each frame callback
        // and each chained animator start runs in order instead of being skipped.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void cacheCleanerAnimationOpensTheCacheResult() {
        CacheCleanerActivity cleaner = Robolectric.buildActivity(CacheCleanerActivity.class).setup().get();
        // Without pausing, seven seconds let the cache animation end, start the result and finish
        // the cleaner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent result = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(cleaner.getString(R.string.cache_cleaner_header), result.getStringExtra("PridaZo"));
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void cacheCleanerAndCpuLeftMidAnimationOpenNothingUntilTheyPlayAgainOnReturn() {
        ShadowChoreographer.setPaused(true);
        // The same leave-and-return scenario runs for both screens.
        for (Class<? extends Activity> type : new Class[]{CacheCleanerActivity.class, CpuActivity.class}) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            play(1);
            // Left after one second; seven more seconds in the background must neither start the
            // result nor finish the screen.
            screen.pause().stop();
            play(7);
            assertNull(type.getSimpleName(), shadowOf(screen.get()).getNextStartedActivity());
            assertFalse(screen.get().isFinishing());
            // On return the animation plays again, and after seven seconds it starts the result
            // screen.
            screen.restart().resume().visible();
            play(7);
            Intent result = shadowOf(screen.get()).getNextStartedActivity();
            assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        }
    }

    /** Back during the wobble, the cloud, while icons wait to fly and while the last one flies. */
    @Test
    public void ramAndJunkCleaner2ClosedMidAnimationOpenNothing() {
        ShadowChoreographer.setPaused(true);
        // Each pair is a screen and the seconds played before back is pressed.
        Object[][] cases = {{RamActivity.class, 1}, {RamActivity.class, 3}, {JunkCleaner2Activity.class, 2}, {JunkCleaner2Activity.class, 5}};
        for (Object[] c : cases) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity((Class<? extends Activity>) c[0]).setup();
            play((Integer) c[1]);
            // Back: the screen before comes into view (animators pause only while no window shows).
            screen.get().onBackPressed();
            screen.pause();
            // A plain Activity is set up so a window is showing; the closed screen's animators can
            // then keep running, and the check shows that the closed screen drops its hand-off.
            Robolectric.buildActivity(Activity.class).setup();
            screen.stop().destroy();
            // Eight seconds is as long as the untouched RamActivity below needs to start its
            // result.
            play(8);
            assertNull(c[0] + " at " + c[1] + " s", shadowOf(screen.get()).getNextStartedActivity());
        }
        // With no back press, the same screen does start the result after eight seconds, titled
        // with the RAM header.
        RamActivity ram = Robolectric.buildActivity(RamActivity.class).setup().get();
        play(8);
        assertEquals(ram.getString(R.string.ram_header), shadowOf(ram).getNextStartedActivity().getStringExtra("PridaZo"));
    }

    @Test
    public void junkCleaner2DropsTheIconsThenOpensJunkCleaner3WithItsDeals() throws Exception {
        ShadowChoreographer.setPaused(true);
        JunkCleaner2Activity bin = Robolectric.buildActivity(JunkCleaner2Activity.class).setup().get();
        // The lid stays in place, tilted open, while the icons fly.
        play(3);
        View lid = bin.findViewById(R.id.iv_junk_cleaner_lid);
        assertEquals(0f, lid.getTranslationX(), 0f);
        assertEquals(45f, lid.getRotation(), 0f);
        // Unpausing and idling six seconds lets the rest run until JunkCleaner3Activity is
        // started.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(bin).getNextStartedActivity();
        assertEquals(JunkCleaner3Activity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so it gets the extras JunkCleaner2Activity put on it.
        JunkCleaner3Activity done = Robolectric.buildActivity(JunkCleaner3Activity.class, next).setup().get();
        assertEquals(done.getString(R.string.junk_cleaner_header), text(done, R.id.tv_toolbar_title));
        dealsListed(done, R.id.rv_junk_cleaner_3_deals);
        assertTrue(text(done, R.id.tv_junk_cleaner_optemized_apps).startsWith("Cool !"));
    }

    @Test
    public void junkCleanedAnimationShowsTheCleanedSizeAndTheDeals() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JunkCleanedAnimationActivity.class)
                .putExtra("PridaZo", RuntimeEnvironment.getApplication().getString(R.string.junk_cleaner))
                .putExtra("junk_size", 3L << 20);
        JunkCleanedAnimationActivity a = Robolectric.buildActivity(JunkCleanedAnimationActivity.class, intent).setup().get();
        dealsListed(a, R.id.rv_battery_booster_ads);
        assertEquals("Cool !\n" + CCleanTool.formatShortFileSize(a, 3L << 20) + " Junk files cleaned",
                text(a, R.id.tv_battery_booster_optemized_apps));
    }
}
