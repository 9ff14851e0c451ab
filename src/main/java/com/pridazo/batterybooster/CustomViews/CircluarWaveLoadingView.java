/*
 * Draws a round gauge: a background disc, a sine wave path clipped to the disc and filled below a
 * level set by the progress value, a centred title and an optional drawable below the centre. A
 * repeating 0..1 ValueAnimator moves the wave's phase and invalidates the view on each frame. Only
 * setAnimDuration starts that animator, so the wave stays still until it is called. The other
 * setters only store a value and invalidate, and onDraw rebuilds the wave path from the current
 * state each time.
 */
package com.pridazo.batterybooster.CustomViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A circle filled from the bottom up to a level (0-100) by a moving wave, with a title in the
 * centre and a drawable near the bottom.
 */
public class CircluarWaveLoadingView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    /**
     * Its value becomes mWaveShift, a phase counted in wave lengths. Phases 0 and 1 look the same,
     * so each restart of the loop shows no jump.
     */
    private final ValueAnimator mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
    private String mCenterTitle;
    private Drawable mBottomDrawable;
    /**
     * Kept within 0..100 by setProgressValue.
     */
    private int mProgressValue;
    private float mWaveShift;

    public CircluarWaveLoadingView(Context context) {
        this(context, null);
    }

    public CircluarWaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.LTGRAY);
        mWavePaint.setColor(Color.GRAY);
        mTitlePaint.setColor(Color.BLACK);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveShift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Sets the time of one full wave cycle. The first call also starts the animator; later calls
     * only change the duration.
     */
    public void setAnimDuration(long duration) {
        mWaveAnimator.setDuration(duration);
        if (!mWaveAnimator.isStarted()) {
            mWaveAnimator.start();
        }
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title;
        invalidate();
    }

    public void setCenterTitleSize(float sizeSp) {
        // Converts sp to pixels with the scaled density; for example, 20 sp at scaledDensity 3
        // gives a 60 px text size.
        mTitlePaint.setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setCenterTitleColor(int color) {
        mTitlePaint.setColor(color);
        invalidate();
    }

    public void setBottomDrawable(int drawableRes) {
        mBottomDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setProgressValue(int progress) {
        // Clamps to 0..100; for example, 130 becomes 100 and -5 becomes 0.
        mProgressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int color) {
        mWavePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the infinite animator so it stops invalidating a view that has left the window.
        mWaveAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter is the smaller side, so the circle fits centred in a view that is not
        // square.
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, mBgPaint);

        // The wave's still level is the progress share of the diameter, measured from the bottom.
        float level = cy + radius - size * mProgressValue / 100f;
        // Wave height is 4% of the diameter above and below the still level; for example, 8 px on
        // a 200 px circle, where 25% progress puts the still level at cy + 50.
        float amplitude = size * 0.04f;
        mWavePath.reset();
        // The path starts at the bottom-left of the circle's box, follows the wave and closes
        // through the bottom-right. The filled shape is therefore everything below the wave.
        mWavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2f) {
            // The phase is x as a share of the diameter plus the animated shift. One sine period
            // spans the diameter, and the wave slides by one period per animator cycle. Points are
            // placed every 2 px.
            double angle = 2 * Math.PI * ((x - cx + radius) / size + mWaveShift);
            mWavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(cx + radius, cy + radius);
        mWavePath.close();
        // The filled shape is box-like, so the canvas is clipped to the circle first. It is
        // restored afterwards so the clip does not limit the title and drawable.
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        if (mCenterTitle != null) {
            // Subtracting half of descent plus ascent (ascent is negative) puts the text's
            // vertical middle on cy instead of its baseline.
            canvas.drawText(mCenterTitle, cx, cy - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2f, mTitlePaint);
        }
        if (mBottomDrawable != null) {
            // The drawable is a horizontally centred square whose side is a third of the radius,
            // with its top 55% of the radius below the centre. For example, radius 100 gives a 32
            // px square from cy + 55 to cy + 87.
            int half = (int) (radius / 6f);
            int top = (int) (cy + radius * 0.55f);
            mBottomDrawable.setBounds((int) cx - half, top, (int) cx + half, top + 2 * half);
            mBottomDrawable.draw(canvas);
        }
    }
}
