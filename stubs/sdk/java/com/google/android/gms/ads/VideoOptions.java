// Stand-in for play-services-ads' VideoOptions: built by VideoOptions.Builder; the placeholder ad has no video to mute.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
