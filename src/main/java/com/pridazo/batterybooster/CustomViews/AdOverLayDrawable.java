/*
 * Draws a yellow tag with black "Ad" text in the top-left corner of its bounds and leaves the rest
 * transparent. All sizes come from a 12sp text size. Alpha and colour filter go to both paints
 * together so the tag and its text stay matched.
 */
package com.pridazo.batterybooster.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Marks an ad view: an "Ad" tag in its top left corner, drawn over the view's content.
 */
public class AdOverLayDrawable extends Drawable {
    private final Paint mTagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;

    public AdOverLayDrawable(Context context) {
        // 12sp is converted to pixels. With a scaledDensity of 2 this is 24px.
        mTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        mTagPaint.setColor(Color.parseColor("#FFC107"));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Padding is a third of the text size: 8px for 24px text. The tag is 40px tall, which is
        // the text height plus padding above and below.
        float pad = mTextSize / 3;
        float w = mTextPaint.measureText("Ad") + 2 * pad;
        canvas.drawRect(b.left, b.top, b.left + w, b.top + mTextSize + 2 * pad, mTagPaint);
        // drawText takes a baseline as y. Placing it 0.85 of the text size below the padded top
        // keeps most of the glyph inside the tag. For 24px text this is top + 8 + 20.4.
        canvas.drawText("Ad", b.left + pad, b.top + pad + mTextSize * 0.85f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTagPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTagPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the corner tag is painted.
        return PixelFormat.TRANSLUCENT;
    }
}
