/*
 * Robolectric tests for the white-list and black-list notification screens, which share one
 * NotificationSharedPreference that holds the black list as a JSON array string. Each test seeds
 * that preference, and for the white list also fake installed packages, then builds the activity
 * and drains the main looper so the list is filled. It then turns one row's switch off and
 * confirms the dialog. The assertions read back the stored JSON, the adapter count and the count
 * label, and for the white list also the stored count preference.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import reward.RewardHelper.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class CNotificationListAppsActivityTest {

    private Context context;
    /**
     * A fresh instance per test, built on the application context; tests write the starting black
     * list through it and read the activities' result back through it.
     */
    private NotificationSharedPreference blackList;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        blackList = new NotificationSharedPreference(context);
    }

    /**
     * Registers the package with the shadowed package manager; a flags value of 0 gives a user
     * app, while FLAG_SYSTEM gives a system app, which the white list must leave out.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Switches the row off and answers the dialog with YES; returns the list. */
    private RecyclerView switchOffAndConfirm(RecyclerView list, int position, int switchId) {
        ((SwitchCompat) list.findViewHolderForAdapterPosition(position).itemView.findViewById(switchId)).setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted work lets the adapter apply the change; measure and layout then bind
        // rows again, so findViewHolderForAdapterPosition returns holders for the new contents.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Works only on a laid-out row; for an unbound position findViewHolderForAdapterPosition gives
     * null and this throws.
     */
    private String rowName(RecyclerView list, int position, int nameId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(nameId)).getText().toString();
    }

    @Test
    public void whitelistHidesSystemAppsAndMovesAnAppToTheBlacklist() {
        install("com.example.chat", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // The game is black-listed before the activity starts and is also installed, so the white
        // list must hide it even though it is a user app.
        blackList.saveAppsArrayListData("[{\"name\":\"Game\",\"packName\":\"com.example.game\"}]");
        install("com.example.game", 0);
        CNotificationWhiteListAppsActivity activity = Robolectric.buildActivity(CNotificationWhiteListAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.installed_app_list);
        int count = list.getAdapter().getItemCount();
        // -1 means the chat row was not found; the loop records its position.
        int chat = -1;
        for (int i = 0; i < count; i++) {
            String name = rowName(list, i, R.id.whiteList_app_name);
            // The row name is the failure message, so a wrong row is named in the report.
            assertFalse(name, name.contains("system") || name.contains("game"));
            if (name.contains("chat")) chat = i;
        }
        assertTrue(chat >= 0);

        switchOffAndConfirm(list, chat, R.id.whiteList_app_toggleButton);

        // The chat entry is appended and the game entry seeded earlier is kept.
        assertTrue(blackList.getAppsArrayListData().contains("\"packName\":\"com.example.chat\""));
        assertTrue(blackList.getAppsArrayListData().contains("\"packName\":\"com.example.game\""));
        // One row leaves the white list, so every count drops by one; for example, 3 rows become 2
        // and the label reads "Items Count: 2".
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals("Items Count: " + (count - 1), ((TextView) activity.findViewById(R.id.whiteList_itemCount)).getText().toString());
        // The activity also saves the remaining count under "WhiteListAppsCount".
        assertEquals(count - 1, new PreferenceHelper(context).getIntPreference("WhiteListAppsCount"));
    }

    @Test
    public void blacklistMovesAnAppBackAndTheReusedRowIsSwitchedOn() {
        // Two entries, with Chat at adapter position 0, which is the row switched off below.
        blackList.saveAppsArrayListData("[{\"name\":\"Chat\",\"packName\":\"com.example.chat\"},"
                + "{\"name\":\"Game\",\"packName\":\"com.example.game\"}]");
        CNotificationBlackListAppsActivity activity = Robolectric.buildActivity(CNotificationBlackListAppsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.black_apps_list);

        switchOffAndConfirm(list, 0, R.id.blackList_app_toggleButton);

        // Removing position 0 leaves only Game, serialised back in the same JSON form.
        assertEquals("[{\"name\":\"Game\",\"packName\":\"com.example.game\"}]", blackList.getAppsArrayListData());
        assertEquals("Items Count: 1", ((TextView) activity.findViewById(R.id.blackList_itemCount)).getText().toString());
        // Game has moved up into position 0.
        assertEquals("Game", rowName(list, 0, R.id.blackList_app_name));
        // The holder at position 0 may be the one whose switch was just turned off, so this checks
        // that binding sets the switch back to on.
        assertTrue(((SwitchCompat) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.blackList_app_toggleButton)).isChecked());
    }
}
