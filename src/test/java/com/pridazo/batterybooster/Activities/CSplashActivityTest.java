/*
 * Tests first and later launches of the splash screen against a database reset before each test.
 * afterSplash builds the splash, moves the main looper two seconds on so its delayed hand-off
 * runs, and returns the intent it started. rows counts a table's rows through the shared
 * CDataSource. The counts staying at 9 and 3 across launches show that seeding happens only on the
 * first launch.
 */
package com.pridazo.batterybooster.Activities;

import com.pridazo.batterybooster.TestDatabase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CSplashActivityTest {

    /**
     * Two seconds of looper time is enough for the splash to start its next screen; with less,
     * getNextStartedActivity would return null here.
     */
    static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(CSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    static long rows(String table) {
        return DatabaseUtils.queryNumEntries(CDataSource.getInstance(RuntimeEnvironment.getApplication()).openReadable(), table);
    }

    @Before
    public void freshDatabase() {
        // Each test starts from an empty database, so its first splash is a first launch.
        TestDatabase.fresh();
    }

    @Test
    public void firstLaunchSeedsAndWalksThroughThenLaterLaunchesGoStraightOn() {
        Intent next = afterSplash();
        assertEquals(WalkThroughActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, rows("notification_settings_table"));
        assertEquals(3, rows("Profiles"));

        WalkThroughActivity walk = Robolectric.buildActivity(WalkThroughActivity.class, next).setup().get();
        // Four clicks on next step through the walkthrough, and the last one starts the login
        // intro.
        for (int i = 0; i < 4; i++) walk.findViewById(R.id.walkthrough_next_button).performClick();
        assertEquals(LoginIntroActivity.class.getName(), shadowOf(walk).getNextStartedActivity().getComponent().getClassName());

        // A second launch skips the walkthrough and leaves the row counts unchanged.
        assertEquals(LoginIntroActivity.class.getName(), afterSplash().getComponent().getClassName());
        assertEquals(9, rows("notification_settings_table"));
        assertEquals(3, rows("Profiles"));
    }

    @Test
    public void backOnTheWalkthroughEndsTheFirstLaunchToo() {
        // Pressing back on the walkthrough also ends the first launch, so the next splash goes
        // straight to the login intro.
        Robolectric.buildActivity(WalkThroughActivity.class, afterSplash()).setup().get().onBackPressed();

        assertEquals(LoginIntroActivity.class.getName(), afterSplash().getComponent().getClassName());
        assertEquals(9, rows("notification_settings_table"));
        assertEquals(3, rows("Profiles"));
    }
}
