/*
 * Assigns CDealDetailActivity's annotated view fields from a root view and wires the install
 * button to installBtnOnClick. The one-argument constructor uses the activity window's decor view
 * as root; every lookup throws if its id is absent or of another type. unbind clears every field
 * and the button's listener, and throws IllegalStateException if called again.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CDealDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it so that a repeated call can be detected.
   */
  private CDealDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View m_installBtnView;

  @UiThread
  public CDealDetailActivity_ViewBinding(CDealDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CDealDetailActivity_ViewBinding(final CDealDetailActivity target, View source) {
    this.target = target;

    View view;
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    target.m_dealTitle = Utils.findRequiredViewAsType(source, R.id.tv_pridazo_deal_title, "field 'm_dealTitle'", TextView.class);
    target.m_dealSize = Utils.findRequiredViewAsType(source, R.id.tv_deal_size, "field 'm_dealSize'", TextView.class);
    target.m_dealDescription = Utils.findRequiredViewAsType(source, R.id.tv_pridazo_deal_description, "field 'm_dealDescription'", TextView.class);
    target.m_points = Utils.findRequiredViewAsType(source, R.id.tv_points_to_earn_desc, "field 'm_points'", TextView.class);
    // The description string names both the field and the method, so a missing view's error
    // message points at both.
    view = Utils.findRequiredView(source, R.id.tv_install_now, "field 'm_installBtn' and method 'installBtnOnClick'");
    target.m_installBtn = Utils.castView(view, R.id.tv_install_now, "field 'm_installBtn'", Button.class);
    m_installBtnView = view;
    // The debouncing listener drops a second click arriving before the main thread has handled the
    // first, so a fast double tap calls installBtnOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installBtnOnClick();
      }
    });
    target.m_dealsConditionList = Utils.findRequiredViewAsType(source, R.id.rv_deal_conditions, "field 'm_dealsConditionList'", RecyclerView.class);
    target.m_dealImage = Utils.findRequiredViewAsType(source, R.id.iv_pridazo_deal_image, "field 'm_dealImage'", ImageView.class);
    target.m_nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'm_nestedScrollView'", NestedScrollView.class);
    target.m_progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'm_progressBar'", ProgressBar.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.deal_detail_layout, "field 'm_mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CDealDetailActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.m_dealTitle = null;
    target.m_dealSize = null;
    target.m_dealDescription = null;
    target.m_points = null;
    target.m_installBtn = null;
    target.m_dealsConditionList = null;
    target.m_dealImage = null;
    target.m_nestedScrollView = null;
    target.m_progressBar = null;
    target.m_mainLayout = null;

    // Removing the listener ensures a later click on this view no longer calls installBtnOnClick
    // on the unbound activity.
    m_installBtnView.setOnClickListener(null);
    m_installBtnView = null;
  }
}
