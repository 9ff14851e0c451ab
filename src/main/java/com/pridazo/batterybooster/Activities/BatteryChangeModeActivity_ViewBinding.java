/*
 * Binds BatteryChangeModeActivity's title TextView and profile ListView to its layout and nulls
 * them again on unbind. It attaches no listeners, so unbind only clears fields.
 */
package com.pridazo.batterybooster.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class BatteryChangeModeActivity_ViewBinding implements Unbinder {
  private BatteryChangeModeActivity target;

  @UiThread
  public BatteryChangeModeActivity_ViewBinding(BatteryChangeModeActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryChangeModeActivity_ViewBinding(BatteryChangeModeActivity target, View source) {
    this.target = target;

    // A missing or mistyped view makes this lookup throw.
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.profile_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryChangeModeActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolBarTitle = null;
    target.listView = null;
  }
}
