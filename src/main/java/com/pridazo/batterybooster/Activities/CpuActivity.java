/*
 * Shows a CPU cooler screen in which the fan image spins, then opens GlobalDealsAnimationActivity
 * and closes itself. One ObjectAnimator does the spin, and a cancelled flag is shared between its
 * listener, onStop and onRestart. When the screen is stopped, the spin is cancelled without moving
 * on; when it is restarted, the spin runs again from the beginning.
 */
package com.pridazo.batterybooster.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

public class CpuActivity extends AppCompatActivity {
    private ObjectAnimator objectAnimator;
    private Context mContext;
    /**
     * Base timing unit in milliseconds: a 500 ms start delay, and three times that (1500 ms) for
     * the spin itself.
     */
    private int duration = 500;
    /**
     * Set by the animator's cancel callback and cleared in onRestart; onAnimationEnd reads it to
     * tell a normal end from a cancel.
     */
    private boolean cancelled;
    private Toolbar toolbar;
    private TextView tvToolBarTitle;
    private ImageView ivCpuCooler,  ivCpuCoolerFan, ivCpuCoolerKnob;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_cpu_1);
        findViewById();
        setToolBar();
        initalAnimation();
    }

    /**
     * Takes no arguments, so it is a separate method from Activity.findViewById(int), which it
     * calls for each view.
     */
    public void findViewById() {
        ivCpuCooler = (ImageView) findViewById(R.id.iv_cpu_cooler);
        ivCpuCoolerFan = (ImageView) findViewById(R.id.iv_cpu_fan);
        ivCpuCoolerKnob = (ImageView) findViewById(R.id.iv_cpu_knob);
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.cpu_cooler_header);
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

    public void initalAnimation() {
        // Spin the fan image after a short delay, then move on to the result screen
        objectAnimator = ObjectAnimator.ofFloat(ivCpuCoolerFan, "rotation", 0f, 1800f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setStartDelay(duration);
        // Turning from 0 to 1800 degrees is five full turns in 1500 ms, speeding up and then
        // slowing down through the interpolator.
        objectAnimator.setDuration(duration * 3);

        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Runs on a normal end and also after cancel(), since ObjectAnimator calls
                // onAnimationEnd on cancel too. Only a normal end opens the next screen and
                // finishes this one.
                if (cancelled) {
                    return;
                }
                Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                // The receiving screen reads the header text under the key "PridaZo".
                intent.putExtra("PridaZo", getString(R.string.cpu_cooler_header));
                startActivity(intent);
                finish();

            }
        });
        objectAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the spin once the screen is no longer visible. The listener notes the cancel
        // and opens nothing; onRestart spins the fan again.
        if(objectAnimator!=null){
            objectAnimator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Cleared before restarting, so that the end of this new run is treated as a normal end
        // and opens the next screen.
        cancelled = false;
        objectAnimator.start();
    }
}
