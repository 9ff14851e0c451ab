/*
 * Connects CalibrationActivity's views to its fields. It finds the toolbar title TextView and the
 * calibrate Button in the given root and stores them in the target. Debounced clicks on the button
 * go to onClickOnCallibration. unbind reverses this by clearing the fields and the listener; a
 * second call throws IllegalStateException because target is already null.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  private View viewCalibrationButton;

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_calibrate_button, "field 'rlCalibrationButton' and method 'onClickOnCallibration'");
    target.rlCalibrationButton = Utils.castView(view, R.id.tv_calibrate_button, "field 'rlCalibrationButton'", Button.class);
    // The view is kept so that unbind can detach the click listener after the target's fields are
    // cleared.
    viewCalibrationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnCallibration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.rlCalibrationButton = null;

    viewCalibrationButton.setOnClickListener(null);
    viewCalibrationButton = null;
  }
}
