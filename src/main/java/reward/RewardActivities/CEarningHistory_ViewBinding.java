/*
 * Binds CEarningHistory's view fields and its retry click handler to views in a layout, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * The two-argument constructor looks up each id and fails with a message naming the field if a
 * view is missing or has the wrong type. The retry view is kept so that unbind can remove its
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

public class CEarningHistory_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CEarningHistory target;

  /**
   * Held only so unbind can detach the click listener from the same view.
   */
  private View mBtnRetryView;

  @UiThread
  public CEarningHistory_ViewBinding(CEarningHistory target) {
    // Uses the whole window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CEarningHistory_ViewBinding(final CEarningHistory target, View source) {
    this.target = target;

    target.m_earningList = Utils.findRequiredViewAsType(source, R.id.earning_history_list, "field 'm_earningList'", RecyclerView.class);
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    target.m_no_transaction_message = Utils.findRequiredViewAsType(source, R.id.no_transaction_message, "field 'm_no_transaction_message'", TextView.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.earning_main, "field 'm_mainLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'mBtnRetry' and method 'btnRetry'");
    target.mBtnRetry = Utils.castView(view, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
    mBtnRetryView = view;
    // The debouncing listener ignores rapid repeated taps, so one tap calls btnRetry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRetry();
      }
    });
    target.mNoInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_warning, "field 'mNoInternetLayout'", LinearLayout.class);
    target.mAlertText = Utils.findRequiredViewAsType(source, R.id.alert_text, "field 'mAlertText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CEarningHistory target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_earningList = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.m_no_transaction_message = null;
    target.m_mainLayout = null;
    target.mBtnRetry = null;
    target.mNoInternetLayout = null;
    target.mAlertText = null;

    // Detaches the listener so the view no longer refers to the activity.
    mBtnRetryView.setOnClickListener(null);
    mBtnRetryView = null;
  }
}
