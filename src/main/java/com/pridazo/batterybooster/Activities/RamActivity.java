/*
 * Plays a two-stage rocket animation and then opens GlobalDealsAnimationActivity, passing the RAM
 * header string as an extra. onCreate finds the views, sets up the toolbar and starts a short
 * wobble on the rocket. When the wobble ends, its listener starts the rocket's flight and a cloud
 * view that grows to the screen height. When the cloud finishes, the next screen starts and this
 * one finishes. The destroyed flag, set in onDestroy, stops both end listeners from going on once
 * the activity has closed.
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

public class RamActivity extends AppCompatActivity {

    private Context mContext;
    private Toolbar toolbar;
    private TextView tvToolBarTitle;
    private ImageView ivRocket,ivCloud;
    private View viewCloud;
    private ObjectAnimator objectAnimator;
    private ValueAnimator valueAnimator;
    /**
     * Set once in onDestroy and checked first in both end listeners.
     */
    private boolean destroyed;

    /**
     * Base time in milliseconds that the durations scale from: 500 × 20 gives 10000 ms for the
     * flight, and 500 × 5 gives 2500 ms for the cloud.
     */
    private int duration = 500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_ram);

        findViewById();
        setToolBar();
        startAnimation();
    }

    public void findViewById(){
        ivRocket = (ImageView) findViewById(R.id.iv_ram_rocket);
        ivCloud = (ImageView)findViewById(R.id.iv_ram_cloud);
        viewCloud = findViewById(R.id.view_cloud);
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.ram_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void startAnimation(){

        // The wobble moves the rocket between 0 and 5 pixels up. No duration is set, so the
        // animator's default is used.
        objectAnimator = ObjectAnimator.ofFloat(ivRocket,"translationY",0,-5);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // A repeat count of 6 gives seven runs that alternate direction under REVERSE. Seven is
        // odd, so the last run goes from 0 to -5.
        objectAnimator.setRepeatCount(6);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (destroyed) {
                    return;
                }

                // Translation is relative to the layout position, so moving by the full screen
                // height carries the rocket off the top. The flight takes the finished wobble's
                // place in objectAnimator, so onDestroy cancels whichever runs.
                objectAnimator = ObjectAnimator.ofFloat(ivRocket,"translationY",0,-Util.getScreenHeight(mContext));
                objectAnimator.setDuration(duration*20);
                objectAnimator.start();

                // Grows the cloud from height 0 to the screen height; the cast to int is needed
                // because ofInt takes ints.
                valueAnimator = ValueAnimator.ofInt(0,(int)Util.getScreenHeight(mContext));
                // The cloud finishes after 2500 ms, while the flight takes 10000 ms. The next
                // screen therefore opens about a quarter of the way through the flight.
                valueAnimator.setDuration(duration*5);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Because the animator was built with ofInt, the animated value is a boxed
                        // Integer. Changing the layout params alone does not resize the view;
                        // requestLayout applies the new height on the next layout pass.
                        Integer value = (Integer) animation.getAnimatedValue();
                        viewCloud.getLayoutParams().height = value;
                        viewCloud.requestLayout();
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        valueAnimator.cancel();
                        if (destroyed) {
                            return;
                        }
                        Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                        intent.putExtra("PridaZo", getString(R.string.ram_header));
                        startActivity(intent);
                        // finish() removes this screen, so Back from the next screen does not
                        // return to the animation.
                        finish();
                    }
                });
                valueAnimator.start();
            }
        });
        objectAnimator.start();
    }

    /**
     * Cancels the animations once the screen has closed. A cancelled animator still calls
     * onAnimationEnd, which then neither starts the flight nor opens the next screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // objectAnimator is always set in onCreate, so it needs no null check. valueAnimator
        // exists only after the wobble has ended.
        objectAnimator.cancel();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
