/*
 * Plays a timed swipe animation on the cache cleaner screen, then moves on to
 * GlobalDealsAnimationActivity. Two animators with the same delay and duration run in step: one
 * slides the swipe image upward, and the other grows a view's height by the same distance. The
 * cancelled flag ties this to the lifecycle: onStop cancels the animators, whose cancel callback
 * sets the flag. The end listener navigates only while the flag is clear, and onRestart resets it
 * and replays both animators.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

public class CacheCleanerActivity extends AppCompatActivity {
    private Context mContext;
    private ImageView ivSwipeImage;
    private ObjectAnimator objectAnimator;
    private ValueAnimator valueAnimator;
    private Toolbar toolbar;
    private View viewSwipe;
    private TextView tvToolBarTitle;
    private boolean cancelled;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cache_cleaner);
        // This must run before initalAnimation, which animates the views it stores; setToolBar
        // looks up its own views.
        findViewById();
        setToolBar();
        initalAnimation();
    }


    public void findViewById() {
        ivSwipeImage = (ImageView) findViewById(R.id.iv_cache_cleaner_swipe);
        viewSwipe = findViewById(R.id.view_cache_cleaner_swipe);
    }

    // Setting the Toolbar
    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.cache_cleaner_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both animators derive their distance from the circle size converted by Util.pxToDp and
     * doubled, with a one-second delay and a five-second duration. For example, a converted size
     * of 100.6 moves the image to -201.2, while the height target is cast to int before doubling:
     * (int) 100.6 * 2 = 200.
     */
    public void initalAnimation() {
        objectAnimator = ObjectAnimator.ofFloat(ivSwipeImage, "translationY",
                0f,
                -(Util.pxToDp(mContext, getResources().getDimension(R.dimen.cache_cleaner_circle_size)) * 2));
        objectAnimator.setDuration(5000);
        objectAnimator.setStartDelay(1000);
        objectAnimator.start();

        valueAnimator = ValueAnimator.ofInt(0, (int) Util.pxToDp(mContext, getResources().getDimension(R.dimen.cache_cleaner_circle_size)) * 2);
        valueAnimator.setDuration(5000);
        valueAnimator.setStartDelay(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // Writing the height into the existing LayoutParams changes nothing on screen
                // until requestLayout asks for a new layout pass.
                viewSwipe.getLayoutParams().height = value.intValue();
                viewSwipe.requestLayout();
            }
        });


        // cancel() on a started animator also triggers onAnimationEnd. A cancel in onStop is
        // noted first, so it opens nothing; onRestart plays the animation again.
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                // Passes the header text under the key PridaZo; finish then removes this screen
                // from the back stack.
                intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                startActivity(intent);
                finish();
            }
        });
        valueAnimator.start();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the swipe while the screen is hidden. The objectAnimator has no
        // listener, so only the valueAnimator's cancel affects navigation.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Plays both animators again from the start when the screen comes back after onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        cancelled = false;
        objectAnimator.start();
        valueAnimator.start();
    }
}
