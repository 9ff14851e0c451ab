/*
 * Shows the calibration screen and opens CharginStageActivity each time its button is tapped.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.R;

/**
 * Calibration screen: its button leads to the charging stages, where a full charge completes a
 * smart charging cycle.
 */
public class CalibrationActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolBarTitle;
    @BindView(R.id.tv_calibrate_button)
    Button rlCalibrationButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        // Binding has to follow setContentView, since ButterKnife finds the annotated views in the
        // inflated layout. Without that, tvToolBarTitle on the next line would still be null.
        ButterKnife.bind(this);
        tvToolBarTitle.setText(R.string.calibration);
    }

    /**
     * Each tap starts a new stage activity and keeps this screen on the back stack beneath it.
     */
    @OnClick(R.id.tv_calibrate_button)
    void onClickOnCallibration() {
        startActivity(new Intent(this, CharginStageActivity.class));
    }
}
