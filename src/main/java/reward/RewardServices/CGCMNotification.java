/*
 * Receives push messages and turns the title and body found under the notification key into a
 * local notification that opens HomeScreenActivity when tapped.
 */
package reward.RewardServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

public class CGCMNotification extends GcmListenerService
{

private String TAG = CGCMNotification.class.getSimpleName();

@Override
public void onMessageReceived(String from, Bundle bundle)
{
    super.onMessageReceived(from, bundle);

    Bundle notifcationData = bundle.getBundle("notification");

    // Messages with no notification bundle are ignored and nothing is posted.
    if (notifcationData == null)
    {
        return;
    }
    assert notifcationData != null;
    String notificationTitle = notifcationData.getString("title");
    String notificationBody = notifcationData.getString("body");
    showNotification(notificationTitle, notificationBody);
}

/**
 * Builds one expandable notification using the primary color, the default notification sound and
 * auto-cancel on tap.
 */
private void showNotification(String title, String message)
{
    int color = getResources().getColor(R.color.colorPrimary);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Intent intent = new Intent(this, HomeScreenActivity.class);
    // CLEAR_TOP closes any activities above an existing HomeScreenActivity in the task when it is
    // opened.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_ONE_SHOT lets this pending intent be sent only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.logo)
            .setColor(color)
            .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message))
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // The fixed id 0 means each new push replaces the notification shown before instead of adding
    // another.
    notificationManager.notify(0, builder.build());
}
}
