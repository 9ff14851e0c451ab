/*
 * Binds the views of a RAM booster activity's layout into its fields and wires the booster
 * button's click to the activity's onClickRAMBooster method. The constructor looks up each
 * required view under a root view and assigns it to the target. unbind later clears those fields
 * and detaches the click listener, and it can run only once per binding.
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

public class CRAMBoosterActivity_ViewBinding implements Unbinder {
  private CRAMBoosterActivity target;

  private View ramBoosterButtonView;

  @UiThread
  public CRAMBoosterActivity_ViewBinding(CRAMBoosterActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have set its
    // content view before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRAMBoosterActivity_ViewBinding(final CRAMBoosterActivity target, View source) {
    this.target = target;

    View view;
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.collapsingToolbarAppManager = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarAppManager'", CollapsingToolbarLayout.class);
    target.tvUsedRAMPercent = Utils.findRequiredViewAsType(source, R.id.used_ram_percentage, "field 'tvUsedRAMPercent'", TextView.class);
    target.tvTotalRAM = Utils.findRequiredViewAsType(source, R.id.total_ram, "field 'tvTotalRAM'", TextView.class);
    target.tvScanAndSelect = Utils.findRequiredViewAsType(source, R.id.tv_app_manager_all_text, "field 'tvScanAndSelect'", TextView.class);
    // The button is found once as a plain View so that one reference can be cast into the field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.btn_ram_booster_button, "field 'ramBoosterButton' and method 'onClickRAMBooster'");
    target.ramBoosterButton = Utils.castView(view, R.id.btn_ram_booster_button, "field 'ramBoosterButton'", Button.class);
    // Kept so that unbind can detach the click listener after the target's fields have been
    // cleared.
    ramBoosterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRAMBooster();
      }
    });
    target.rvApplicationList = Utils.findRequiredViewAsType(source, R.id.rv_app_manager_application_list, "field 'rvApplicationList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CRAMBoosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any second unbind call fail at the check above instead of
    // touching the fields again.
    this.target = null;

    target.tvToolBarTitle = null;
    target.collapsingToolbarAppManager = null;
    target.tvUsedRAMPercent = null;
    target.tvTotalRAM = null;
    target.tvScanAndSelect = null;
    target.ramBoosterButton = null;
    target.rvApplicationList = null;

    ramBoosterButtonView.setOnClickListener(null);
    ramBoosterButtonView = null;
  }
}
