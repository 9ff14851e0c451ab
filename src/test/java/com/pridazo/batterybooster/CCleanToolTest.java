/*
 * Checks that CCleanTool.formatShortFileSize keeps 900 bytes in bytes and moves larger sizes up to
 * a bigger unit with two decimals.
 */
package com.pridazo.batterybooster;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pridazo.batterybooster.Utils.CCleanTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CCleanToolTest {

    @Test
    public void sizesAreShownInTheLargestUnitUnder900() {
        // US locale fixes the decimal separator to a point.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("900 B", CCleanTool.formatShortFileSize(context, 900));
        // 1536 KB is past 900 in KB, so it goes up to MB: 1572864 / 1048576 = 1.50.
        assertEquals("1.50 MB", CCleanTool.formatShortFileSize(context, 1536L * 1024));
    }
}
