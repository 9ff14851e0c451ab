/*
 * Connects AppManagerActivity to its layout in the ButterKnife style. The constructor finds four
 * views in the source view (the window's decor view by default), stores them in the activity's
 * public fields, and sends button clicks to onClickUnstallAppButton. unbind clears these links and
 * may be called only once.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  private View viewBtnAppManagerButton;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerActivity_ViewBinding(final AppManagerActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.tvAppManagerAppCount = Utils.findRequiredViewAsType(source, R.id.tv_app_manager_app_count, "field 'tvAppManagerAppCount'", TextView.class);
    // findRequiredView throws if the id is missing. The description names both the field and the
    // method, for that error message.
    View view = Utils.findRequiredView(source, R.id.btn_app_manager_button, "field 'btnAppManagerButton' and method 'onClickUnstallAppButton'");
    target.btnAppManagerButton = Utils.castView(view, R.id.btn_app_manager_button, "field 'btnAppManagerButton'", Button.class);
    viewBtnAppManagerButton = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnstallAppButton();
      }
    });
    target.rvApplicationList = Utils.findRequiredViewAsType(source, R.id.rv_app_manager_application_list, "field 'rvApplicationList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.tvAppManagerAppCount = null;
    target.btnAppManagerButton = null;
    target.rvApplicationList = null;

    // Removing the listener stops the button from holding a reference to the activity through the
    // anonymous class.
    viewBtnAppManagerButton.setOnClickListener(null);
    viewBtnAppManagerButton = null;
  }
}
