/*
 * Binds tvToolBarTitle of a JunkChartActivity. The one-argument constructor searches the window's
 * decor view and the other searches a given view. findRequiredViewAsType fails if tv_toolbar_title
 * is absent or is not a TextView.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class JunkChartActivity_ViewBinding implements Unbinder {
  private JunkChartActivity target;

  @UiThread
  public JunkChartActivity_ViewBinding(JunkChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkChartActivity_ViewBinding(JunkChartActivity target, View source) {
    this.target = target;

    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkChartActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
  }
}
