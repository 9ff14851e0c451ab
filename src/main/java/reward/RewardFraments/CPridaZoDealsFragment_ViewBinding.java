/*
 * Connects CPridaZoDealsFragment to its inflated layout for ButterKnife, which finds this class by
 * the target's name plus the _ViewBinding suffix when the fragment calls ButterKnife.bind. The
 * constructor assigns each annotated field and wires the retry click; unbind undoes both and may
 * run only once.
 */
package reward.RewardFraments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CPridaZoDealsFragment_ViewBinding implements Unbinder {
  private CPridaZoDealsFragment target;

  private View
      retryButtonView;

  @UiThread
  public CPridaZoDealsFragment_ViewBinding(final CPridaZoDealsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has the wrong type, and the
    // quoted field description goes into that error message.
    target.m_loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress,
        "field 'm_loadingProgress'", ProgressBar.class);
    target.m_dealList = Utils.findRequiredViewAsType(source, R.id.dealList, "field 'm_dealList'",
        RecyclerView.class);
    target.m_noInternetLayout = Utils.findRequiredViewAsType(source, R.id.no_internet_warning,
        "field 'm_noInternetLayout'",LinearLayout.class);
    target.m_noDealLayout = Utils.findRequiredViewAsType(source,R.id.noDealsLayout,"field 'm_noDealLayout'",
        LinearLayout.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source,R.id.deal_mainLayout,"field 'm_mainLayout'",
        FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'm_retry_btn' and method 'buttonRetryOnClick'");
    target.m_retry_btn = Utils.castView(view,R.id.btn_retry,"field 'm_retry_btn'",Button.class);
    // Kept so that unbind can remove the listener, which otherwise keeps a reference to the
    // fragment through target.
    retryButtonView = view;
    // The debouncing listener filters taps that arrive in quick succession before it calls
    // buttonRetryOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonRetryOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CPridaZoDealsFragment target = this.target;
    // Clearing target first makes a second call to unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_loadingProgress = null;
    target.m_dealList = null;
    target.m_noInternetLayout = null;
    target.m_noDealLayout = null;
    target.m_mainLayout = null;
    target.m_retry_btn = null;


    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
