/*
 * Connects a CVcomDealsFragment to its layout: the constructor finds each required view in the
 * source view, casts it to the expected widget type and stores it in the fragment's fields, and
 * routes clicks on the deal button to installBtnOnClick. unbind reverses this by nulling those
 * fields and detaching the listener, and it may run only once per binding.
 */
package reward.RewardFraments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class CVcomDealsFragment_ViewBinding implements Unbinder {
  private CVcomDealsFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still remove the click listener after the
   * fragment's own reference has been cleared.
   */
  private View installButton;

  @UiThread
  public CVcomDealsFragment_ViewBinding(final CVcomDealsFragment target, View source) {
    this.target = target;

    target.mDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_pridazo_deal_title, "field 'mDealTitle'", TextView.class);
    target.mDealDescription = Utils.findRequiredViewAsType(source, R.id.tv_home_pridazo_deal_description, "field 'mDealDescription'", TextView.class);
    // Looked up as a plain View first because this one view serves both a field and a click
    // handler; it is cast to Button afterwards.
    View view = Utils.findRequiredView(source, R.id.tv_home_pridazo_deal_button, "field 'mInstallText' and method 'installBtnOnClick'");
    target.mInstallText = Utils.castView(view, R.id.tv_home_pridazo_deal_button, "field 'mInstallText'", Button.class);
    installButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installBtnOnClick();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'mProgress'", ProgressBar.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.manual_main, "field 'm_mainLayout'", RelativeLayout.class);
    target.m_dealImage = Utils.findRequiredViewAsType(source, R.id.pridazo_deal_image, "field 'm_dealImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CVcomDealsFragment target = this.target;
    // Clearing target before anything else makes a second unbind call fail with the exception
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDealTitle = null;
    target.mDealDescription = null;
    target.mInstallText = null;
    target.mProgress = null;
    target.m_mainLayout = null;
    target.m_dealImage = null;

    installButton.setOnClickListener(null);
    installButton = null;
  }
}
