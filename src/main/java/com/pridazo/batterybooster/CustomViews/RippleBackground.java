/*
 * Adds three full-size ring views behind any children, each drawing a translucent white disc. Each
 * ring is animated from 10% to full scale while it fades to transparent. All animations last 3
 * seconds, repeat forever and start a third of a cycle apart, so a new ring starts every second.
 * startRippleAnimation and stopRippleAnimation show or hide the rings and start or end the single
 * AnimatorSet; mRunning makes repeated calls do nothing.
 */
package com.pridazo.batterybooster.CustomViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that draws rings spreading out from its centre and fading while the ripple
 * animation runs; its children are drawn over them.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 3000;

    private final List<View> mRipples = new ArrayList<>();
    private AnimatorSet mAnimatorSet;
    private boolean mRunning;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 96 of 255 makes each disc about 38% opaque before the alpha animation fades it
        // further.
        paint.setColor(Color.argb(96, 255, 255, 255));
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ripple = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The disc spans the smaller side, so the ripple stays round in a layout that
                    // is not square.
                    float radius = Math.min(getWidth(), getHeight()) / 2f;
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
                }
            };
            // Hidden until startRippleAnimation, so no ring shows at rest.
            ripple.setVisibility(INVISIBLE);
            // Index 0 puts each ring first in drawing order, behind views added later, including
            // children inflated from XML after the constructor.
            addView(ripple, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mRipples.add(ripple);
            // Start delays are 0, 1000 and 2000 ms for the three rings.
            long delay = i * RIPPLE_DURATION / RIPPLE_COUNT;
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleX", 0.1f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "scaleY", 0.1f, 1f), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ripple, "alpha", 1f, 0f), delay));
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    /**
     * RESTART jumps each ring back to scale 0.1 and alpha 1 at every cycle. The start delay
     * applies only before the first cycle, so the one-second offset between rings holds.
     */
    private static Animator repeating(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(RIPPLE_DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (!mRunning) {
            for (View ripple : mRipples) {
                ripple.setVisibility(VISIBLE);
            }
            mAnimatorSet.start();
            mRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (mRunning) {
            // Ends the set, then hides the rings so none stays drawn at its last state.
            mAnimatorSet.end();
            for (View ripple : mRipples) {
                ripple.setVisibility(INVISIBLE);
            }
            mRunning = false;
        }
    }

    public boolean isRippleAnimationRunning() {
        return mRunning;
    }
}
