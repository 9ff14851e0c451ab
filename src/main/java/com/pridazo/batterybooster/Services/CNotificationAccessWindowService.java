/*
 * onStartCommand adds a text bar to the bottom of the screen once, then (re)starts a check that
 * runs every second on the main thread. Each check reads the secure setting that lists enabled
 * notification listeners. When that list holds this package, or on the 60th check, the service
 * stops itself, and onDestroy removes the bar and any pending check.
 */
package com.pridazo.batterybooster.Services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

/**
 * Shows a hint over the notification listener settings screen while the user grants access. It
 * removes the hint and stops itself once access is on, or after a minute.
 */
public class CNotificationAccessWindowService extends Service {

    private static final long CHECK_INTERVAL = 1000;
    /**
     * Sixty checks one second apart make the one-minute limit.
     */
    private static final int MAX_CHECKS = 60;

    private WindowManager windowManager;
    private TextView hintView;
    /**
     * Created with the service on its main thread, so every check runs there.
     */
    private Handler handler = new Handler();
    private int checks;

    private final Runnable accessCheck = new Runnable() {
        @Override
        public void run() {
            String listeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            // The || short-circuits: granted access stops at once without counting, and checks is
            // only incremented while access is still off.
            if ((listeners != null && listeners.contains(getPackageName())) || ++checks >= MAX_CHECKS) {
                stopSelf();
            } else {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start reuses the existing bar instead of adding a second one.
        if (hintView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            hintView = new TextView(this);
            hintView.setText(getString(R.string.notification_access_hint, getString(R.string.app_name)));
            hintView.setTextColor(Color.WHITE);
            hintView.setBackgroundColor(Color.parseColor("#CC000000"));
            hintView.setPadding(32, 24, 32, 24);
            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_PHONE. The bar is neither focusable nor touchable, so input goes
            // to the settings screen under it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            windowManager.addView(hintView, params);
        }
        // Each start resets the count and replaces any pending check, so the minute runs from the
        // latest start.
        checks = 0;
        handler.removeCallbacks(accessCheck);
        handler.postDelayed(accessCheck, CHECK_INTERVAL);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes any queued check so none runs after destroy.
        handler.removeCallbacks(accessCheck);
        if (hintView != null) {
            windowManager.removeView(hintView);
            hintView = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can't bind; the service works only through onStartCommand.
        return null;
    }
}
