// Stand-in for Fabric: with() accepts the kits and does nothing else (no crash reports are sent).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
