/*
 * Reacts to a newly installed package by looking up its display label and posting a notification
 * that reports the install and invites more installs. Tapping the notification opens
 * HomeScreenActivity on top of a back stack built from the parent chain declared for
 * ControllerActivity.
 */
package reward.RewardReceiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.TaskStackBuilder;

import com.ironsource.sdk.controller.ControllerActivity;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;

import reward.RewardUtils.Notification;

public class CAppDownloadReceiver extends BroadcastReceiver {

    private static final String ANDROID_INTENT_ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
    private final String TAG = CAppDownloadReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the package-added broadcast is handled; any other action leaves the receiver doing
        // nothing.
        if (intent.getAction().equals(ANDROID_INTENT_ACTION_PACKAGE_ADDED)) {
            // The broadcast data is a package URI, so for package:com.example.app the
            // scheme-specific part is com.example.app.
            String installAppPackgeName = intent.getData().getSchemeSpecificPart();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = packageManager.getApplicationInfo(installAppPackgeName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the lookup failed, ai stays null and the message shows a placeholder instead of
            // the app label.
            String applicationName = (String) (ai != null ? packageManager.getApplicationLabel(ai) : "???");

            Intent resultIntent = new Intent(context, HomeScreenActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(ControllerActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across installs,
            // refreshing its contents rather than creating a new one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.showNotification(context,"Install similar apps", "You've installed "+applicationName+" successfully. Install similar apps via PridaZo and earn reward points. Start downloading apps now & take free recharge instantly", resultPendingIntent);
        }
    }
}
