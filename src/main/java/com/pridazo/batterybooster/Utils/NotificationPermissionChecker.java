package com.pridazo.batterybooster.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission the notification manager needs before listener access is asked for: drawing
 * over other apps, which CNotificationAccessWindowService uses for its hint. Granted at install
 * time below API 23.
 */
public class NotificationPermissionChecker {

    private Context mContext;

    public NotificationPermissionChecker(Context context) {
        mContext = context;
    }

    public boolean isRequiredPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public Intent createRequiredPermissionIntent() {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + mContext.getPackageName()));
    }
}
