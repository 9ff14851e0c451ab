// Stand-in for NativeX's AdInfo: the placement an ad event belongs to.
package com.nativex.monetization.mraid;

public class AdInfo {

    private final String mPlacement;

    public AdInfo(String placement) {
        mPlacement = placement;
    }

    public String getPlacement() {
        return mPlacement;
    }
}
