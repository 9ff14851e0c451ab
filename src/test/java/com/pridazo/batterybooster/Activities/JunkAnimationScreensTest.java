package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import reward.RewardActivities.RewardTestSupport;

@RunWith(RobolectricTestRunner.class)
public class JunkAnimationScreensTest {

    @BeforeClass
    public static void server() {
        RewardTestSupport.startServer();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the deals (3 Optimise deals plus a Google and a Facebook ad) and the end of the animation. */
    private static void dealsListed(android.app.Activity a, int listId) throws InterruptedException {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        RewardTestSupport.idleUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void cacheCleanerAnimationOpensTheCacheResult() {
        CacheCleanerActivity cleaner = Robolectric.buildActivity(CacheCleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent result = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(GlobalDealsAnimationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(cleaner.getString(R.string.cache_cleaner_header), result.getStringExtra("PridaZo"));
        assertTrue(cleaner.isFinishing());
    }

    @Test
    public void junkCleaner2DropsTheIconsThenOpensJunkCleaner3WithItsDeals() throws Exception {
        JunkCleaner2Activity bin = Robolectric.buildActivity(JunkCleaner2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(bin).getNextStartedActivity();
        assertEquals(JunkCleaner3Activity.class.getName(), next.getComponent().getClassName());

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
