/*
 * Plays a junk-cleaning animation and then opens JunkCleaner3Activity. onCreate adds five hidden
 * launcher icons to rlJunkCleaner2 and posts each to a Handler with a staggered delay. When an
 * icon's turn comes, startAnimation shows it and moves it along a curve for 2 seconds. Only the
 * last icon's end starts a 500 ms animation that turns the lid from its 45° start back to 0, and
 * that animation's end opens the next screen. onDestroy sets destroyed and clears pending posts,
 * so closing early neither starts the remaining flights nor opens the next screen.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

public class JunkCleaner2Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvToolBarTitle;
    private Context mContext;
    private RelativeLayout rlJunkCleaner2;
    private ImageView imageView, ivJunkCleanerLid,ivJunkCleanerWithoutLid;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean close;
    private Handler handler;
    /**
     * Set in onDestroy and read before the next screen opens.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = JunkCleaner2Activity.this;
        setContentView(R.layout.activity_junk_cleaner_2);

        rlJunkCleaner2 = (RelativeLayout) findViewById(R.id.rl_junk_cleaner_2);

        ivJunkCleanerLid = (ImageView) findViewById(R.id.iv_junk_cleaner_lid);
        // The lid starts tilted open at 45°; the closing set in startAnimation turns it back to 0.
        ivJunkCleanerLid.setRotation(45f);
        ivJunkCleanerLid.setVisibility(View.VISIBLE);
        // This one LayoutParams object is shared by all five icons.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < 5; i++) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.mipmap.ic_launcher);
            // Each icon starts pushed down by a quarter of Util.getScreenHeight(mContext) and
            // stays GONE until its flight begins.
            imageView.setTranslationY(Util.getScreenHeight(mContext)/4.0f);
            imageView.setVisibility(View.GONE);
            rlJunkCleaner2.addView(imageView);
        }

        handler = new Handler();

        // This loop covers only the five icons, the last children of rlJunkCleaner2, not the
        // views from the layout. Only the last icon closes the lid.
        for (int i = rlJunkCleaner2.getChildCount() - 5; i < rlJunkCleaner2.getChildCount(); i++) {
            // The delay uses the child index, not the icon number. If the layout itself held 3
            // views, the icons would start after 2400, 3200, 4000, 4800 and 5600 ms.
            final View view = rlJunkCleaner2.getChildAt(i);
            if (i == rlJunkCleaner2.getChildCount() - 1) {
                close = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation(view, true);
                    }
                }, i * 800);
            } else {
                close = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAnimation(view, false);
                    }
                }, i * 800);
            }
        }
        setToolBar();
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(getString(R.string.junk_cleaner_header));
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void startAnimation(final View view, final boolean closeLid) {

        // Runs from 0 to 1 linearly over 2000 ms after a 300 ms start delay; each frame derives
        // the icon's offsets from that fraction.
        final ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, 1);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(300);
        objectAnimator.setDuration(2000);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At 0.5, X = 100/sin(π/2) = 100 and Y = 180/cos(π/4) ≈ 255. Near 0 the sine
                // approaches zero, and near 1 both divisors do, so the offsets grow very large
                // there.
                view.setTranslationX((float) (100/Math.sin(value*Math.PI)));
                view.setTranslationY((float) (180/Math.cos(value*Math.PI/2)));
            }

        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Becoming visible only here means each icon appears only when its own flight
                // runs.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (closeLid) {
                    // Each single-value ObjectAnimator runs from the lid's current value to 0, so
                    // together the three undo the starting tilt and any offset.
                    ObjectAnimator positionXAnimator = ObjectAnimator.ofFloat(ivJunkCleanerLid, "translationX", 0);
                    positionXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            ivJunkCleanerLid.setTranslationX(value);
                        }
                    });

                    ObjectAnimator positionYAnimator = ObjectAnimator.ofFloat(ivJunkCleanerLid, "translationY", 0);
                    positionYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            ivJunkCleanerLid.setTranslationY(value);
                        }
                    });


                    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(ivJunkCleanerLid, "rotation", 0);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(positionXAnimator).with(positionYAnimator).with(rotationAnimator);
                    // All three animators share this 500 ms and run together.
                    animatorSet.setDuration(500);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The next screen opens only after the lid is fully closed, and only
                            // while this screen is still there. It receives the header text as an
                            // extra.
                            if (destroyed) {
                                return;
                            }
                            Intent intent = new Intent(mContext, JunkCleaner3Activity.class);
                            intent.putExtra("PridaZo", getString(R.string.junk_cleaner_header));
                            startActivity(intent);
                        }
                    });
                    animatorSet.start();
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Drops the icon flights still waiting to start once the screen has closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops the Runnables posted with postDelayed in onCreate. Animators already running are
        // not stopped by this, which is why destroyed is also checked.
        handler.removeCallbacksAndMessages(null);
    }
}
