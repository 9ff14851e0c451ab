/*
 * Shows the battery's charge level and status, lights up one of three charging stages (fast,
 * continuous, trickle), and shows today's date. onCreate binds the views. It then builds a
 * broadcast receiver and an observer, adds the observer to the shared CBStatsChangeObservable
 * singleton, and creates the Handler that redraws the screen. When the observer's callback fires,
 * it stores the level and status in fields and posts MSG_LEVEL_CHANGED to that Handler, which
 * updates the text, colours and animations. The receiver is registered on the application context
 * in onResume and unregistered in onPause, and the observer is removed in onDestroy.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.Interfaces.IBLevelCallback;
import com.pridazo.batterybooster.Model.CBatteryStatsHolderObserver;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Constants;
import com.pridazo.batterybooster.observable.CBStatsChangeObservable;
import com.pridazo.batterybooster.receivers.CBStatsReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CharginStageActivity extends FragmentActivity {

    private Context mContext;

    private TextView mTvDate;
    private Handler m_oHandler;
    private CBStatsReceiver cbStatsReceiver;
    private CBatteryStatsHolderObserver m_oBatteryStatsHolderObserver;
    /**
     * mTvChargeCycleCompleted only becomes visible when the status is "Full Charged" at level 100
     * or above; every other case hides it.
     */
    private TextView mTvCurStatus, mTvCurLevel, mTvFastCharging, mTvTrickleCharging, mTvContinuousCharging, mTvChargeCycleCompleted;
    /**
     * Written by the observer callback and read when message MSG_LEVEL_CHANGED is handled, so the
     * screen always shows the latest values, not the ones sent with the message.
     */
    private int blevel;
    private String bstatus;
    private ImageView mIvFastCharging, mIvTrickleCharging, mIvContinuousCharging;
    /**
     * Reloaded from R.anim.fade_in_fade_out on every level message, so each stage icon starts a
     * fresh animation instance.
     */
    private Animation fadeInFadeOut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging_stage_layout);
        mContext = CharginStageActivity.this;
        inflateViewById();
        // Creates cbStatsReceiver and the observer before onResume registers the receiver.
        setBatteryLevel();
        setChargingState();
        setCurrentDate();
    }

    private void setCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // The doubled quote '' is SimpleDateFormat's escape for a literal apostrophe, so the year
        // prints as an apostrophe followed by two digits after the short weekday, short month and
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, ''yy");
        String currentDateTime = sdf.format(cal.getTime());
        mTvDate.setText(currentDateTime);
    }

    private void inflateViewById() {
        mTvDate = (TextView) findViewById(R.id.current_date);

        mTvCurLevel = (TextView) findViewById(R.id.bt_level);
        mTvCurStatus = (TextView) findViewById(R.id.bt_status);
        mTvFastCharging = (TextView) findViewById(R.id.tv_fast_charging);
        mTvContinuousCharging = (TextView) findViewById(R.id.tv_continuous_charging);
        mTvTrickleCharging = (TextView) findViewById(R.id.tv_trickle_charging);
        mIvFastCharging = (ImageView) findViewById(R.id.fast_charge_iv);
        mIvContinuousCharging = (ImageView) findViewById(R.id.continuous_charge_iv);
        mIvTrickleCharging = (ImageView) findViewById(R.id.trickle_charge_iv);
        mTvChargeCycleCompleted = (TextView) findViewById(R.id.cycle_completed);

        // Starts with no stage animating and the cycle-completed text hidden until the first level
        // message arrives.
        mIvFastCharging.setAnimation(null);
        mIvContinuousCharging.setAnimation(null);
        mIvTrickleCharging.setAnimation(null);
        mTvChargeCycleCompleted.setVisibility(View.GONE);
    }

    private void setBatteryLevel() {
        // Only created here, so onResume and onPause use the same instance for register and
        // unregister.
        cbStatsReceiver = new CBStatsReceiver();
        m_oBatteryStatsHolderObserver = new CBatteryStatsHolderObserver(mContext, new IBLevelCallback() {
            @Override
            public void setCurrentChargeLevel(int btState, String status) {
                // MSG_LEVEL_CHANGED: battery level/status update message
                Message msg = m_oHandler.obtainMessage(Constants.MSG_LEVEL_CHANGED);
                msg.obj = btState;
                blevel = btState;
                bstatus = status;
                msg.sendToTarget();
            }
        });
        registerObserver();
    }

    private void registerObserver() {
        CBStatsChangeObservable.getInstance().addObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer added");
    }

    private void unregisterObserver() {
        CBStatsChangeObservable.getInstance().deleteObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG", "observer removed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // cbStatsReceiver is set in onCreate, which runs before every onResume; the check only
        // skips registration if it were never built.
        if (cbStatsReceiver != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Uses the application context, and onPause unregisters through the same context,
            // because a receiver must be unregistered from the context it was registered on.
            getApplicationContext().registerReceiver(cbStatsReceiver, filter);
            Log.d("TAG", "broadcast receiver registered");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered.
        try {
            if (cbStatsReceiver != null) {
                getApplicationContext().unregisterReceiver(cbStatsReceiver);
                Log.d("TAG", "broadcast receiver unregistered");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    public void setChargingState() {

        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread, so handleMessage may touch views directly.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case Constants.MSG_LEVEL_CHANGED:
                        mTvCurLevel.setText(blevel + "%");
                        mTvCurStatus.setText(" : " + bstatus);
                        fadeInFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_fade_out);
                        // Only "Charging" and "Full Charged" (case ignored) select a stage. Any
                        // other status goes to the final else, which grays all three labels and
                        // stops every animation.
                        if (bstatus.equalsIgnoreCase("Charging")
                                || bstatus.equalsIgnoreCase("Full Charged")) {
                            // Stage by level: 0–80 is fast, 81–99 is continuous, and 100 and above
                            // is trickle. For example, level 85 while charging animates the
                            // continuous icon, paints the fast and continuous labels white and
                            // leaves trickle gray. A "Full Charged" status at level 50 still lands
                            // in the fast stage here.
                            if (blevel <= 80) {
                                mIvFastCharging.startAnimation(fadeInFadeOut);
                                mTvFastCharging.setEnabled(true);
                                mIvContinuousCharging.clearAnimation();
                                mIvTrickleCharging.clearAnimation();
                                // Stages light up cumulatively: the current stage and every
                                // earlier one are white, and later ones stay gray.
                                mTvFastCharging.setTextColor(getResources().getColor(R.color.color_white));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvChargeCycleCompleted.setVisibility(View.GONE);

                            } else if (blevel < 100) {
                                mIvContinuousCharging.startAnimation(fadeInFadeOut);
                                mIvFastCharging.clearAnimation();
                                mIvTrickleCharging.clearAnimation();
                                mTvFastCharging.setTextColor(getResources().getColor(R.color.color_white));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.color_white));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvChargeCycleCompleted.setVisibility(View.GONE);
                            } else {
                                mIvTrickleCharging.startAnimation(fadeInFadeOut);
                                mIvFastCharging.clearAnimation();
                                mIvContinuousCharging.clearAnimation();
                                mTvFastCharging.setTextColor(getResources().getColor(R.color.color_white));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.color_white));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_white));
                                // At 100 with status "Full Charged", the trickle animation just
                                // started is cleared again and the completion text is shown. With
                                // status "Charging" at 100, the trickle icon keeps pulsing.
                                if (bstatus.equalsIgnoreCase("Full Charged")) {
                                    mTvCurStatus.setText(" : " + bstatus);
                                    mIvTrickleCharging.clearAnimation();
                                    mTvChargeCycleCompleted.setVisibility(View.VISIBLE);
                                    mTvChargeCycleCompleted.setText(getResources().getString(R.string.smart_charge_cycle_completed));
                                }

                            }

                        } else {
                            mTvChargeCycleCompleted.setVisibility(View.GONE);
                            mIvFastCharging.clearAnimation();
                            mIvContinuousCharging.clearAnimation();
                            mIvTrickleCharging.clearAnimation();
                            mTvFastCharging.setTextColor(getResources().getColor(R.color.color_gray));
                            mTvContinuousCharging.setTextColor(getResources().getColor(R.color.color_gray));
                            mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_gray));
                        }

                        break;
                }
            }
        };
    }
}
