/*
 * Builds and posts one ongoing status-bar notification whose layout is a custom RemoteViews card
 * with an optional image, a title, body text and a notification count. The class is a plain helper
 * that holds a Context, not an Activity subclass. customNotification rebuilds the builder, fetches
 * the NotificationManager and posts under the fixed NOTIFICATION_ID on each call, so every call
 * replaces the card already showing.
 */
package com.pridazo.batterybooster.Activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.pridazo.batterybooster.Model.CNotficationModel;
import com.pridazo.batterybooster.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import reward.RewardUtils.RewardUtil;

public class CStatusBarNotificationActivity {

    /**
     * This id is shared by every post, so NotificationManager.notify replaces the earlier
     * notification rather than stacking a new one.
     */
    public final int NOTIFICATION_ID = 0;
    public NotificationCompat.Builder builder;
    public NotificationManager manager;
    private Context mContext;
    private ArrayList<CNotficationModel> notificationList;


    public CStatusBarNotificationActivity(Context mContext) {
        this.mContext = mContext;
        notificationList = new ArrayList<>();
    }


    /**
     * Decodes the optional image, fills the card's text views and posts the result; builder and
     * manager are reassigned here, so they refer to the latest notification. For example, a count
     * of 1 shows a bold coloured 1 followed by " notification", while any other count, such as 3
     * or 0, takes the plural " notifications".
     */
    public void customNotification(String notificationTitle, String notificationContent, int notificationCount, byte[] image) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification_card);
        builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        // With auto-cancel off and ongoing on, the card stays in the shade after it is tapped and
        // cannot be swiped away.
        builder.setAutoCancel(false);

        builder.setOngoing(true);
        builder.setSound(defaultSoundUri);
        // The same RemoteViews serves as both the collapsed and the expanded layout, so the card
        // looks the same in both states.
        builder.setContent(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        Intent intent = new Intent(mContext, CNotificationHomeActivity.class);
        intent.putExtra("OpenNotification", true);
        // SINGLE_TOP delivers the tap to an existing CNotificationHomeActivity at the top of the
        // task through onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes this and the button intent below resolve
        // to one PendingIntent, since extras are ignored when matching. The later call only
        // updates its extras, which are the same here.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // A null array blanks the image slot. BitmapFactory.decodeStream also returns null for
        // bytes it cannot decode, which blanks the slot the same way.
        if (image != null) {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(image);
            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
            remoteViews.setImageViewBitmap(R.id.imagenotileft, theImage);
        } else {
            remoteViews.setImageViewBitmap(R.id.imagenotileft, null);
        }

        remoteViews.setTextViewText(R.id.title, notificationTitle);
        remoteViews.setTextViewText(R.id.content_text, notificationContent);

        if (notificationCount == 1) {
            remoteViews.setTextViewText(R.id.count_text, RewardUtil.fromHtml("<font color='#8AC34B'><b>" + notificationCount + "</b></font>" + " notification"));
        } else {
            remoteViews.setTextViewText(R.id.count_text, RewardUtil.fromHtml("<font color='#8AC34B'><b>" + notificationCount + "</b></font>" + " notifications"));
        }

        Intent goToAct = new Intent(mContext, CNotificationHomeActivity.class);
        goToAct.putExtra("OpenNotification", true);
        goToAct.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent renderButton = PendingIntent.getActivity(mContext, 0, goToAct, PendingIntent.FLAG_UPDATE_CURRENT);

        // The card's clean button opens the same screen as tapping the card body.
        remoteViews.setOnClickPendingIntent(R.id.clean, renderButton);


        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.notify(NOTIFICATION_ID, builder.build());

    }

    private void convertingImage(RemoteViews remoteViews) {
        int size = notificationList.size();
        if (size > 1) {
            byte[] image1 = notificationList.get(size - 2).getNotificationImage();
            if (image1 != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(image1);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                remoteViews.setImageViewBitmap(R.id.image_one, theImage);
            } else {
                remoteViews.setViewVisibility(R.id.image_one, View.GONE);
            }
        } else if (size > 2) {
            byte[] image2 = notificationList.get(size - 3).getNotificationImage();
            if (image2 != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(image2);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                remoteViews.setImageViewBitmap(R.id.image_two, theImage);
            } else {
                remoteViews.setViewVisibility(R.id.image_one, View.GONE);
            }
        } else if (size > 3) {
            byte[] image3 = notificationList.get(size - 4).getNotificationImage();
            if (image3 != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(image3);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                remoteViews.setImageViewBitmap(R.id.image_three, theImage);
            } else {
                remoteViews.setViewVisibility(R.id.image_one, View.GONE);
            }
        } else if (size > 4) {
            byte[] image4 = notificationList.get(size - 5).getNotificationImage();
            if (image4 != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(image4);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                remoteViews.setImageViewBitmap(R.id.image_four, theImage);
            } else {
                remoteViews.setViewVisibility(R.id.image_one, View.GONE);
            }
        } else if (size > 5) {
            byte[] image5 = notificationList.get(size - 6).getNotificationImage();
            if (image5 != null) {
                ByteArrayInputStream imageStream = new ByteArrayInputStream(image5);
                Bitmap theImage = BitmapFactory.decodeStream(imageStream);
                remoteViews.setImageViewBitmap(R.id.image_five, theImage);
            } else {
                remoteViews.setViewVisibility(R.id.image_one, View.GONE);
            }
        }
    }


}
