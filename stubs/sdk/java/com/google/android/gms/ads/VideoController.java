// Stand-in for play-services-ads' VideoController: takes lifecycle callbacks; the placeholder ad has no video, so none are called.
package com.google.android.gms.ads;

public class VideoController {

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }
}
