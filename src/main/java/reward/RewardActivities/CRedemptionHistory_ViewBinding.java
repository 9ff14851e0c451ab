/*
 * Binds CRedemptionHistory's annotated fields to views found in a given root view and routes
 * retry-button clicks to btnRetryOnClick; unbind nulls those fields and removes the click
 * listener.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CRedemptionHistory_ViewBinding implements Unbinder {
  private CRedemptionHistory target;

  /**
   * Holds the retry button so that unbind can detach its click listener.
   */
  private View view2131755926;

  @UiThread
  public CRedemptionHistory_ViewBinding(CRedemptionHistory target) {
    // With only the activity given, views are looked up in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRedemptionHistory_ViewBinding(final CRedemptionHistory target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view is of
    // another type.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.redemption_history_main, "field 'mMainLayout'", LinearLayout.class);
    target.mHistoryMessage = Utils.findRequiredViewAsType(source, R.id.no_history_message, "field 'mHistoryMessage'", TextView.class);
    target.mNoNetWarning = Utils.findRequiredViewAsType(source, R.id.no_net_warning, "field 'mNoNetWarning'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'mBtnRetry' and method 'btnRetryOnClick'");
    target.mBtnRetry = Utils.castView(view, R.id.bt_retry, "field 'mBtnRetry'", Button.class);
    view2131755926 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // limits how often a fast double tap can resend the request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRetryOnClick();
      }
    });
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolBarTitle'", TextView.class);
    target.mRedemptionHistory = Utils.findRequiredViewAsType(source, R.id.redemption_history_list, "field 'mRedemptionHistory'", RecyclerView.class);
    target.mAlertText = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'mAlertText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CRedemptionHistory target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mHistoryMessage = null;
    target.mNoNetWarning = null;
    target.mBtnRetry = null;
    target.mToolBar = null;
    target.mToolBarTitle = null;
    target.mRedemptionHistory = null;
    target.mAlertText = null;

    view2131755926.setOnClickListener(null);
    view2131755926 = null;
  }
}
