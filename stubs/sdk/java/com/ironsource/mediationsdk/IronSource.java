// Stand-in for the IronSource SDK: the offerwall is ready once init has run; showing it reports opened then closed, and never credits.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {

    private static boolean sInitialized;
    private static OfferwallListener sListener;

    public static void setOfferwallListener(OfferwallListener listener) {
        sListener = listener;
    }

    /**
     * The app key is ignored, and availability is always reported as true.
     */
    public static void init(Activity activity, String appKey) {
        sInitialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) sListener.onOfferwallAvailable(true);
            }
        });
    }

    public static boolean isOfferwallAvailable() {
        return sInitialized;
    }

    /**
     * Shows no screen and never calls onOfferwallAdCredited.
     */
    public static void showOfferwall() {
        final boolean available = sInitialized;
        post(new Runnable() {
            @Override
            public void run() {
                if (sListener == null) return;
                if (!available) {
                    sListener.onOfferwallShowFailed(new IronSourceError(509, "Offerwall is not available"));
                    return;
                }
                sListener.onOfferwallOpened();
                sListener.onOfferwallClosed();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
