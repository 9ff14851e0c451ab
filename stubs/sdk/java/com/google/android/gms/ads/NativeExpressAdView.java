// Stand-in for play-services-ads' NativeExpressAdView: a plain view that loads one placeholder ad per request and reports onAdLoaded on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressAdView extends FrameLayout {

    private final VideoController mVideoController = new VideoController();
    private AdSize mAdSize;
    private AdListener mListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Always succeeds, even with no ad unit id set, and never calls onAdFailedToLoad; the request
     * is ignored.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Sample ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.BLACK);
                ad.setBackgroundColor(Color.LTGRAY);
                int height = mAdSize == null ? LayoutParams.WRAP_CONTENT
                        : (int) (mAdSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (mListener != null) mListener.onAdLoaded();
            }
        });
    }
}
