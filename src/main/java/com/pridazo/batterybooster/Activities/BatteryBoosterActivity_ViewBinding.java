/*
 * Binds BatteryBoosterActivity's annotated view fields to views in its layout and routes
 * optimize-button clicks to onClickOnOptimize. unbind clears those fields and the button listener,
 * and throws if called again.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.CustomViews.CircluarWaveLoadingView;
import com.pridazo.batterybooster.R;

public class BatteryBoosterActivity_ViewBinding implements Unbinder {
  private BatteryBoosterActivity target;

  private View optimizeButtonView;

  @UiThread
  public BatteryBoosterActivity_ViewBinding(BatteryBoosterActivity target) {
    // Looks up every view from the decor view of the target's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryBoosterActivity_ViewBinding(final BatteryBoosterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has the wrong type. The quoted
    // string names the field in the error.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.mCircluarWaveLoadingView = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'mCircluarWaveLoadingView'", CircluarWaveLoadingView.class);
    target.tvRemainingTime = Utils.findRequiredViewAsType(source, R.id.tv_battery_booster_time, "field 'tvRemainingTime'", TextView.class);
    target.tvNoOfAppications = Utils.findRequiredViewAsType(source, R.id.tv_battery_booster_no_of_apps_text, "field 'tvNoOfAppications'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_battery_booster_optimize_button, "field 'tvOptemizeNowButton' and method 'onClickOnOptimize'");
    target.tvOptemizeNowButton = Utils.castView(view, R.id.tv_battery_booster_optimize_button, "field 'tvOptemizeNowButton'", TextView.class);
    // Held so unbind can remove the click listener from the same button.
    optimizeButtonView = view;
    // Debouncing drops rapid repeat clicks before onClickOnOptimize runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnOptimize();
      }
    });
    target.rvApplicationsList = Utils.findRequiredViewAsType(source, R.id.rv_battery_booster_application_list, "field 'rvApplicationsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryBoosterActivity target = this.target;
    // Clearing target on the first call makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.mCircluarWaveLoadingView = null;
    target.tvRemainingTime = null;
    target.tvNoOfAppications = null;
    target.tvOptemizeNowButton = null;
    target.rvApplicationsList = null;

    optimizeButtonView.setOnClickListener(null);
    optimizeButtonView = null;
  }
}
