// Stand-in for NativeX's MonetizationManager: ads are ready once createSession has run; showing one puts a plain placeholder wall over the activity and reports SHOWN, then DISMISSED when the user closes it; no reward is ever given.
package com.nativex.monetization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class MonetizationManager {

    private static boolean sSessionCreated;

    /**
     * The app id is ignored, and the session always succeeds.
     */
    public static void createSession(Context context, String appId, final SessionListener listener) {
        sSessionCreated = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.createSessionCompleted(true, true, "Session created");
            }
        });
    }

    /**
     * The listener is dropped, so onRedeem is never called.
     */
    public static void setRewardListener(RewardListener listener) {
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        fetchAd(activity, placement.toString(), listener);
    }

    /**
     * Reports FETCHED whenever a session exists, with no network request.
     */
    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener) {
        report(listener, placement, sSessionCreated ? AdEvent.FETCHED : AdEvent.NO_AD);
    }

    /**
     * Shows a plain dialog where the real SDK shows its offer wall screen.
     */
    public static void showReadyAd(final Activity activity, NativeXAdPlacement placement, final OnAdEventV2 listener) {
        if (sSessionCreated) {
            final String name = placement.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity).setTitle("NativeX offer wall").setMessage("Placeholder offer wall: no offers.")
                            .setCancelable(false)
                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    report(listener, name, AdEvent.DISMISSED);
                                }
                            }).show();
                    report(listener, name, AdEvent.SHOWN);
                }
            });
        } else {
            report(listener, placement.toString(), AdEvent.NO_AD);
        }
    }

    private static void report(final OnAdEventV2 listener, String placement, final AdEvent... events) {
        final AdInfo info = new AdInfo(placement);
        post(new Runnable() {
            @Override
            public void run() {
                for (AdEvent event : events) {
                    if (listener != null) listener.onEvent(event, info, "");
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
