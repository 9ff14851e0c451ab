/*
 * Connects CPUCoolerActivity21's view fields to the views in a root view, and connects its
 * cool-down button to onClickCoolDown. The one-argument constructor uses the activity window's
 * decor view as that root, so it must run after setContentView. Each required lookup fails with
 * the quoted field name in its message when the id is absent or the view has another type. unbind
 * reverses the work: it nulls every field and removes the click listener.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CPUCoolerActivity21_ViewBinding implements Unbinder {
  private CPUCoolerActivity21 target;

  /**
   * Kept only so unbind can detach the click listener from the button.
   */
  private View view2131755254;

  @UiThread
  public CPUCoolerActivity21_ViewBinding(CPUCoolerActivity21 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CPUCoolerActivity21_ViewBinding(final CPUCoolerActivity21 target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.collapsingToolbarLayoutJunkCLeaner = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarLayoutJunkCLeaner'", CollapsingToolbarLayout.class);
    target.tvCPUTemprature = Utils.findRequiredViewAsType(source, R.id.cpu_temperature, "field 'tvCPUTemprature'", TextView.class);
    target.tvCpuText = Utils.findRequiredViewAsType(source, R.id.tv_cpu_cool_down_suggestion, "field 'tvCpuText'", TextView.class);
    // Looked up as a plain View first because the same view serves both as the Button field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.cpu_cool_down, "field 'tvCpuCoolDown' and method 'onClickCoolDown'");
    target.tvCpuCoolDown = Utils.castView(view, R.id.cpu_cool_down, "field 'tvCpuCoolDown'", Button.class);
    view2131755254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCoolDown();
      }
    });
    target.rvCpuHeatinngApps = Utils.findRequiredViewAsType(source, R.id.rv_cpu_cooler, "field 'rvCpuHeatinngApps'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CPUCoolerActivity21 target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.collapsingToolbarLayoutJunkCLeaner = null;
    target.tvCPUTemprature = null;
    target.tvCpuText = null;
    target.tvCpuCoolDown = null;
    target.rvCpuHeatinngApps = null;

    view2131755254.setOnClickListener(null);
    view2131755254 = null;
  }
}
