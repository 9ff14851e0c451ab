/*
 * Sets the premium deals fragment's list and root layout fields from a layout by ID, checking each
 * view's type. unbind nulls both fields, and a second call throws because the first one cleared
 * the target reference.
 */
package reward.RewardFraments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CPremiumDealsFragment_ViewBinding implements Unbinder {
  private CPremiumDealsFragment target;

  @UiThread
  public CPremiumDealsFragment_ViewBinding(CPremiumDealsFragment target, View source) {
    this.target = target;

    target.m_premiumList = Utils.findRequiredViewAsType(source, R.id.premium_list, "field 'm_premiumList'", RecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.premium_main_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CPremiumDealsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above rejects any later call.
    this.target = null;

    target.m_premiumList = null;
    target.mainLayout = null;
  }
}
