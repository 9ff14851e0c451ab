/*
 * Posts a status-bar notification with a title, expandable message text, the launcher icon and the
 * default notification sound. Tapping it fires the given PendingIntent and dismisses it. The
 * builder is returned after the notification has already been shown.
 */
package reward.RewardUtils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import com.pridazo.batterybooster.R;

public class Notification {

    public static android.support.v7.app.NotificationCompat.Builder showNotification(final Context context, String mTitle, String mMessage, PendingIntent pendingIntent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri notification_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        android.support.v7.app.NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(context);
        mBuilder.setContentTitle(mTitle);
        mBuilder.setContentText(mMessage);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(notification_uri);
        // BigTextStyle repeats the message so the full text shows when the notification is
        // expanded, not only the collapsed line.
        android.support.v4.app.NotificationCompat.BigTextStyle bigStyle = new android.support.v4.app.NotificationCompat.BigTextStyle();
        bigStyle.bigText(mMessage);
        mBuilder.setStyle(bigStyle);
        mBuilder.setContentIntent(pendingIntent);
        // The fixed id 100 makes each call replace the notification posted by the previous call
        // rather than add another.
        mNotificationManager.notify(100, mBuilder.build());

        return mBuilder;
    }

}
