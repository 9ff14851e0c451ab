// Stand-in for NativeX's AdEvent: the ad events reported to OnAdEventV2.
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, NO_AD, DISMISSED, ERROR, SHOWN, CLICKED
}
