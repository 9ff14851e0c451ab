/*
 * Connects CMyWalletActivity's annotated fields and click handlers to its layout, as the
 * ButterKnife binder for that activity. The constructor looks up each view by id under the given
 * root and fails if a required view is absent or of the wrong type. It then attaches debounced
 * click listeners that call the activity's two history handlers. unbind reverses this once: it
 * clears every bound field and both listeners, and a second call throws.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CMyWalletActivity_ViewBinding implements Unbinder {
  private CMyWalletActivity target;

  private View earningHistoryView;

  private View myRedemptionHistoryView;

  @UiThread
  public CMyWalletActivity_ViewBinding(CMyWalletActivity target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CMyWalletActivity_ViewBinding(final CMyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.m_optionsList = Utils.findRequiredViewAsType(source, R.id.options_recycler, "field 'm_optionsList'", RecyclerView.class);
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    // The view is kept both in the activity's Button field and in earningHistoryView, so unbind
    // can still remove its listener after clearing the activity field.
    view = Utils.findRequiredView(source, R.id.tv_my_earning_history, "field 'm_earningHistory' and method 'earningHistoryOnClick'");
    target.m_earningHistory = Utils.castView(view, R.id.tv_my_earning_history, "field 'm_earningHistory'", Button.class);
    earningHistoryView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start the
    // history screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.earningHistoryOnClick();
      }
    });
    target.m_mainScroll = Utils.findRequiredViewAsType(source, R.id.main_scroll, "field 'm_mainScroll'", ScrollView.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.wallet_mainLayout, "field 'm_mainLayout'", LinearLayout.class);
    target.m_points = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'm_points'", TextView.class);
    target.pointsConversion = Utils.findRequiredViewAsType(source, R.id.points_conversion, "field 'pointsConversion'", TextView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'currency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_my_redemption_history, "field 'm_myRedemptionHistory' and method 'redemptionHistoryOnClick'");
    target.m_myRedemptionHistory = Utils.castView(view, R.id.tv_my_redemption_history, "field 'm_myRedemptionHistory'", Button.class);
    myRedemptionHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redemptionHistoryOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CMyWalletActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a second unbind fails here instead
    // of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_optionsList = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.m_earningHistory = null;
    target.m_mainScroll = null;
    target.m_mainLayout = null;
    target.m_points = null;
    target.pointsConversion = null;
    target.currency = null;
    target.m_myRedemptionHistory = null;

    // Removing the listeners drops the click callbacks that hold a reference to the activity.
    earningHistoryView.setOnClickListener(null);
    earningHistoryView = null;
    myRedemptionHistoryView.setOnClickListener(null);
    myRedemptionHistoryView = null;
  }
}
