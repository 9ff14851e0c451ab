/*
 * Walks from the splash screen to the home screen by following each screen's next started intent.
 * At each step it prints the screen's class, clicks the skip button on the walkthrough and login
 * intro screens, and idles the main looper two seconds. It then builds the next activity from the
 * queued intent. The loop stops only at HomeScreenActivity, and classOf needs a queued intent that
 * names a component. Once home is reached, it runs the looper a while longer and prints the tab
 * titles.
 */
package com.pridazo.batterybooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.pridazo.batterybooster.Activities.CSplashActivity;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.LoginIntroActivity;
import com.pridazo.batterybooster.Activities.WalkThroughActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import reward.RewardActivities.RewardTestSupport;
import rewardserver.RewardServer;

/**
 * Not a test: starts the app from its launcher under Robolectric with the reward server stand-in
 * and prints the screens it walks through (splash, walkthrough, login intro, home with its tabs).
 * Run with: mvn -q -o test -Dtest=LauncherRun
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    /**
     * The same server object that RewardTestSupport started for the run.
     */
    private static RewardServer server;

    @BeforeClass
    public static void startServer() {
        RewardTestSupport.startServer();
        server = RewardTestSupport.server;
    }

    @Test
    public void run() {
        Activity screen = Robolectric.buildActivity(CSplashActivity.class).setup().get();
        while (!(screen instanceof HomeScreenActivity)) {
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            if (screen instanceof WalkThroughActivity) {
                screen.findViewById(R.id.walkthrough_skip_button).performClick();
            } else if (screen instanceof LoginIntroActivity) {
                screen.findViewById(R.id.tv_skip_login_button).performClick();
            }
            // Two seconds of looper time lets the screen's delayed start happen before the queue
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The intent is passed to the builder so the new screen sees the extras the last one
            // set.
            screen = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        // Fifty 100 ms steps give five seconds of looper time for the home tabs to be set up
        // before they are read.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.home_tab_layout);
        System.out.println("Screen: HomeScreenActivity, tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("  " + tabs.getTabAt(i).getText());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Turns the component name into the activity class. A missing class is rethrown
            // unchecked, with the cause kept.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
