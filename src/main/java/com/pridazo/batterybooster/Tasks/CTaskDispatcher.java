/*
 * Turns message codes into status-bar notifications. Each show code calls showCustomNotification
 * with a fixed notification ID, the app name as title, body text and an optional action label, and
 * each dismiss code cancels that same ID. Message codes and notification IDs are separate
 * numberings. showNotification and showNotificationRemaind post notifications directly, the first
 * under the BATTERY_LOW ID also used by the low-battery message and the second under ID 0.
 */
package com.pridazo.batterybooster.Tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates this object,
 * so that thread must have one; handleMessage runs there.
 */
public class CTaskDispatcher extends Handler {

    /**
     * Notification IDs passed to notify and cancel; showCustomNotification also uses them as
     * PendingIntent request codes.
     */
    public static final int POWER_ISSUES_ID = 2;
    public static final int FULL_CHARGED_ID = 1;
    public static final int HIGH_TEMP_ID = 3;
    public static final int BATTERY_LOW = 4;
    public static final int HIGH_CPU_TEMP = 359;
    public static final int JUNK_EXCEEDED_ID = 5;
    public static final int CACHE_EXCEEDED_ID = 6;
    public static final int CALIBRATION_ID = 7;

    /**
     ***************************************************************************************
     * Message codes handled by this dispatcher *
     ***************************************************************************************
     */

    //CPUTemp notification
    public static final int m_knCPU_HIGH_TEMP = 46;
    public static final int m_knDISMISS_CPU_TEMP = 236;

    //Power draing message ids
    public static final int m_knPOWER_DRAINING_APPS = 486;
    public static final int m_knDISMISS_POWER_DRAINING_APPS = 229;

    //Dismiss when charging done
    public static final int m_knFULL_CHARGED = 321;
    public static final int m_knDISMISS_FULL_CHARGED = 162;

    //High battery temperature message ids
    public static final int m_knHIGH_TEMP = 909;
    public static final int m_kn_DISMISS_HIGH_TEMP = 277;

    /**
     * This pair shows and cancels BATTERY_LOW, the same ID showNotification posts under, so the
     * dismiss code removes whichever of the two is showing.
     */
    public static final int m_knBATT_LOW = 185;
    public static final int m_knDISMISS_BATT_LOW = 590;

    //Calibration reminder after 30 smart charging cycles
    public static final int m_knCALLIBRATION = 276;

    public static final int m_knJUNK_EXCEEDED = 761;
    public static final int m_knDISMISS_JUNK_EXCEED = 166;

    public static final int m_knCACHE_EXCEEDED = 951;
    public static final int m_knDISMISS_CACHE_EXCEEDED = 316;

    /**
     * Source of strings, system services and PendingIntents for every notification built here.
     */
    private Context m_context;
    /**
     * Fetched at the start of each handleMessage so the dismiss cases can cancel through it.
     */
    private NotificationManager m_notificationManager;

    public CTaskDispatcher(Context context) {
        m_context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        m_notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
        super.handleMessage(msg);
        // Codes not listed in this switch are ignored.
        switch (msg.what) {

            case m_knCPU_HIGH_TEMP:
                // The CPU warning uses its own ID, HIGH_CPU_TEMP, separate from the battery
                // HIGH_TEMP_ID.
                showCustomNotification(HIGH_CPU_TEMP, "COOL", m_context.getResources()
                        .getString(R.string.app_name), m_context.getString(R.string.cpu_temp_notif_text));
                break;

            case m_knDISMISS_CPU_TEMP:
                //hide the notification received msg
                m_notificationManager.cancel(HIGH_CPU_TEMP);
                break;

            case m_knCACHE_EXCEEDED:
                showCustomNotification(CACHE_EXCEEDED_ID,"CLEAN",m_context.getResources().getString(R.string.app_name),"Clean app cache and make more space");
                break;
            case m_knDISMISS_CACHE_EXCEEDED:
                //hide the notification received msg
                m_notificationManager.cancel(CACHE_EXCEEDED_ID);
                break;
            case m_knJUNK_EXCEEDED:
                showCustomNotification(JUNK_EXCEEDED_ID,"CLEAN",m_context.getResources().getString(R.string.app_name),"Clean junk files and free device memory.");
                break;
            case m_knDISMISS_JUNK_EXCEED:
                m_notificationManager.cancel(JUNK_EXCEEDED_ID);
                break;
            case m_knBATT_LOW:
                // A null action label hides the action area of the layout.
                showCustomNotification(BATTERY_LOW,null,m_context.getResources().getString(R.string.app_name),"Battery is draining fast,please plug-in charger.");
                break;
            case m_knDISMISS_BATT_LOW:
                m_notificationManager.cancel(BATTERY_LOW);
                break;

            case m_knHIGH_TEMP:
                showCustomNotification(HIGH_TEMP_ID,"COOL",m_context.getResources().getString(R.string.app_name),"Battery is overheating,tap to cool down");
                break;
            case m_kn_DISMISS_HIGH_TEMP:
                //hide the notification received msg
                m_notificationManager.cancel(HIGH_TEMP_ID);
                break;

            case m_knFULL_CHARGED:
                showCustomNotification(FULL_CHARGED_ID,null,m_context.getResources().getString(R.string.app_name),m_context.getString(R.string.full_charged_notif_text));
                break;
            case m_knDISMISS_FULL_CHARGED:
                //hide the notification received msg
                m_notificationManager.cancel(FULL_CHARGED_ID);
                break;
            case m_knPOWER_DRAINING_APPS:
                showCustomNotification(POWER_ISSUES_ID,"OPTIMIZE",m_context.getResources().getString(R.string.app_name),m_context.getResources().getString(R.string.optimize_notif_txt));
                break;
            case m_knDISMISS_POWER_DRAINING_APPS:
                m_notificationManager.cancel(POWER_ISSUES_ID);
                break;
            case m_knCALLIBRATION:
                // No dismiss code in this switch cancels CALIBRATION_ID; the flags set in
                // showCustomNotification let a tap clear it.
                showCustomNotification(CALIBRATION_ID,m_context.getString(R.string.calibrate),m_context.getResources().getString(R.string.app_name),"30 smart charging cycles completed, calibrate your battery.");
                break;
        }
    }


    /**
     * Fills the notification_view layout with the given title, content and action label, and
     * tapping it opens HomeScreenActivity. Posting again with the same notifID replaces the
     * earlier notification, and any exception is printed with nothing posted.
     */
    public void showCustomNotification(int notifID,String actionButtonTxt,String notifTitle,String notifContent) {
        try {
            RemoteViews notificationView = new RemoteViews(m_context.getPackageName(),
                    R.layout.notification_view);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(m_context)
                    .setContentTitle("Content Title").setSmallIcon(R.mipmap.logo)
                    .setContentText("Content Text").setContent(notificationView);
            mBuilder.setPriority(Notification.PRIORITY_MIN);

            mBuilder.setAutoCancel(false);

            Intent notifictionContent = new Intent(m_context, HomeScreenActivity.class);

            // Using notifID as the request code gives each notification its own PendingIntent;
            // FLAG_UPDATE_CURRENT updates an existing one instead of creating another.
            PendingIntent contentIntent = PendingIntent.getActivity(m_context, notifID, notifictionContent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(contentIntent);

            Notification notification = mBuilder.build();

            notification.when = System.currentTimeMillis();

            if (actionButtonTxt == null){
                notificationView.setViewVisibility(R.id.ll_notif_action_container, View.GONE);
            }else {
                notificationView.setTextViewText(R.id.tvAction,actionButtonTxt);
            }

            notificationView.setTextViewText(R.id.title_txt, notifTitle);

            notificationView.setTextViewText(R.id.tv_notif_content, notifContent);

            NotificationManager notificationManager = (NotificationManager) m_context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // This assignment replaces every flag the builder set, including the effect of
            // setAutoCancel(false), leaving FLAG_AUTO_CANCEL alone so a tap clears the
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            notificationManager.notify(notifID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notification_view layout as both normal and expanded view under BATTERY_LOW, so it
     * replaces a low-battery notification and m_knDISMISS_BATT_LOW removes it.
     */
    public void showNotification(Context mContext, String mode, String hour,
                                 String min, String temp, String level) {
        try {
            RemoteViews notificationView = new RemoteViews(mContext.getPackageName(),
                    R.layout.notification_view);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setContentTitle("Content Title").setSmallIcon(R.mipmap.logo)
                    .setContentText("Content Text").setContent(notificationView);
            mBuilder.setPriority(Notification.PRIORITY_MIN);

            mBuilder.setAutoCancel(false);

            Intent notifictionContent = new Intent(mContext, HomeScreenActivity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, BATTERY_LOW, notifictionContent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(contentIntent);

            Notification notification = mBuilder.build();
            notification.bigContentView = notificationView;

            notification.when = System.currentTimeMillis();

            String time = temp + "\u00b0C";

            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Setting FLAG_ONGOING_EVENT as the only flag keeps this notification from being
            // swiped away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(BATTERY_LOW, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a plain notification with msg as both title and text, under ID 0 and request code 0,
     * so each call replaces the previous one. Unlike the other methods, it catches no exceptions.
     */
    public void showNotificationRemaind(String msg) {
         NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(msg)
                .setContentText(msg);
        Intent notificationIntent = new Intent(m_context, HomeScreenActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(m_context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) m_context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, builder.build());
    }
}
