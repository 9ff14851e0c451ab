/*
 * Assigns CEulaActivity's toolbar and title fields from a layout and clears them on unbind. Either
 * constructor fails with a message naming the field if a view is missing or has the wrong type.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CEulaActivity_ViewBinding implements Unbinder {
  private CEulaActivity target;

  @UiThread
  public CEulaActivity_ViewBinding(CEulaActivity target) {
    // Searches the activity window's decor view for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CEulaActivity_ViewBinding(CEulaActivity target, View source) {
    this.target = target;

    target.m_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolbar'", Toolbar.class);
    target.m_toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CEulaActivity target = this.target;
    // Clearing twice throws, because the first unbind nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_toolbar = null;
    target.m_toolbarTitle = null;
  }
}
