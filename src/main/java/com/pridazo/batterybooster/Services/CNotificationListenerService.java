/*
 * Every posted notification first triggers the purge check. The service then skips its own
 * notifications, non-clearable ones and packages not on the blacklist. A matched notification is
 * cancelled and its title, text and app icon are read; the title falls back to the app label and
 * then to the package name. The notification is stored as a database row, and the summary
 * notification is refreshed with the current row count. The blacklist is parsed from
 * shared-preference JSON on each call, and the last purge time is kept in the "pref" preferences.
 */
package com.pridazo.batterybooster.Services;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridazo.batterybooster.Activities.CStatusBarNotificationActivity;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.db.NotificationDataBase;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Granted through the notification listener settings that CNotificationManagerWalkThrough opens.
 * A clearable notification from a blacklisted app is cancelled, stored in NotificationDataBase and
 * summed up in CStatusBarNotificationActivity's notification. Stored notifications are purged on
 * the "remove blacklisted notifications" setting's schedule (every 1, 3 or 7 days, 0 = off).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CNotificationListenerService extends NotificationListenerService {

    /**
     * Key of the last purge time in milliseconds; when absent, 0 is read, meaning no time is set.
     */
    private static final String PURGE_TIME = "notificationPurgeTime";
    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        NotificationDataBase notificationDataBase = new NotificationDataBase(this);
        // The purge runs before the filters, so it is checked on every posted notification,
        // including ones that are then ignored.
        purgeIfDue(notificationDataBase);
        // Skipping this package keeps the summary notification posted below from being cancelled
        // or stored.
        if (packageName.equals(getPackageName()) || !sbn.isClearable() || !isBlackListed(packageName)) {
            return;
        }
        // Lollipop and later cancel by key; earlier versions cancel by package, tag and id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(sbn.getKey());
        } else {
            cancelNotification(packageName, sbn.getTag(), sbn.getId());
        }

        // Extras may be absent, in which case title and text stay null.
        Bundle extras = NotificationCompat.getExtras(sbn.getNotification());
        CharSequence title = extras != null ? extras.getCharSequence(NotificationCompat.EXTRA_TITLE) : null;
        CharSequence text = extras != null ? extras.getCharSequence(NotificationCompat.EXTRA_TEXT) : null;
        PackageManager packageManager = getPackageManager();
        byte[] image = null;
        try {
            // Without a title, the app's label is used; the package name is the last fallback
            // below.
            if (title == null) {
                title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            }
            // If the package can't be found, the icon stays null and the row is stored without an
            // image.
            image = toPng(packageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String titleText = title != null ? title.toString() : packageName;
        String contentText = text != null ? text.toString() : "";
        // Day first, then a 24-hour time, formatted from the notification's post time.
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(sbn.getPostTime()));
        notificationDataBase.insertNotification(titleText, packageName, contentText, date, image);
        // The count is read after the insert, so it includes this notification.
        new CStatusBarNotificationActivity(this).customNotification(titleText, contentText,
                (int) notificationDataBase.getRecordsCount(), image);
    }

    private boolean isBlackListed(String packageName) {
        // Parsed on each call, so blacklist edits take effect on the next notification. A null
        // result means no app is blacklisted.
        ArrayList<CBlackListAppsModel> blackList = new Gson().fromJson(
                new NotificationSharedPreference(this).getAppsArrayListData(),
                new TypeToken<ArrayList<CBlackListAppsModel>>() {
                }.getType());
        if (blackList != null) {
            for (CBlackListAppsModel app : blackList) {
                // Package names are compared ignoring case.
                if (packageName.equalsIgnoreCase(app.getPackName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes every stored notification once the set number of days has passed since the last
     * purge (counting from the first run with the setting on), and adds them to the deleted count.
     */
    private void purgeIfDue(NotificationDataBase notificationDataBase) {
        int days = new CNotificationSettingTableManager(this)
                .getFrequency(CNotificationSettingTableManager.NOTIF_REMOVE_BLACKLISTED_NOTIF);
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long lastPurge = pref.getLong(PURGE_TIME, 0);
        // With the setting off (0), the stored time is dropped, so turning it on again starts a
        // fresh count.
        if (days <= 0) {
            pref.edit().remove(PURGE_TIME).apply();
        } else if (lastPurge == 0) {
            pref.edit().putLong(PURGE_TIME, now).apply();
        } else if (now - lastPurge >= days * DAY) {
            int count = (int) notificationDataBase.getRecordsCount();
            // With no rows, nothing is removed or counted, but the purge time still moves on.
            if (count > 0) {
                notificationDataBase.removeAll();
                notificationDataBase.insertNotificationDeleteCount(count);
            }
            pref.edit().putLong(PURGE_TIME, now).apply();
        }
    }

    private byte[] toPng(Drawable icon) {
        // An icon with no intrinsic size (-1) still gets a 1 by 1 bitmap, since createBitmap
        // rejects zero or negative sizes.
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
