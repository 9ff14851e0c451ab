package com.pridazo.batterybooster.Utils;

import android.content.Context;

import java.util.TimeZone;

/**
 * A LineChartView whose x values are epoch millis: grid lines fall on local midnights.
 */
public class DateLineChartView extends LineChartView {

    public DateLineChartView(Context context, LineChartStyle style) {
        super(context, style);
    }

    @Override
    protected long firstGridX(long minX, long unit) {
        long offset = TimeZone.getDefault().getOffset(minX);
        return super.firstGridX(minX + offset, unit) - offset;
    }
}
