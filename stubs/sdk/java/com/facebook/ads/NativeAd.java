// Stand-in for Facebook Audience Network's NativeAd: every load gives one plain placeholder ad, reported on the main thread; its registered views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String mPlacementId;
    private AdListener mListener;
    private boolean mLoaded;

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Always reports success with fixed placeholder content, unlike the real SDK, which requests
     * an ad over the network and can report onError; onLoggingImpression is never called here.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null) mListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public String getAdTitle() {
        return mLoaded ? "Sample ad" : null;
    }

    public String getAdSocialContext() {
        return mLoaded ? "Sponsored" : null;
    }

    public String getAdBody() {
        return mLoaded ? "This is a placeholder ad." : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Learn more" : null;
    }

    public Image getAdIcon() {
        return mLoaded ? new Image(Color.LTGRAY) : null;
    }

    /**
     * Fills the view with the icon's flat color instead of downloading an image.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) view.setImageDrawable(new ColorDrawable(image.color));
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onAdClicked(NativeAd.this);
            }
        };
        for (View v : clickableViews) {
            v.setOnClickListener(click);
        }
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }

    @Override
    public String toString() {
        return "NativeAd(" + mPlacementId + ")";
    }
}
