/*
 * Links the deal fragment's six view fields to the views in a given layout by ID and clears them
 * again. Each lookup checks that the view exists and has the expected class, and throws with the
 * quoted field name in its message if it does not. unbind nulls the same fields so the fragment
 * stops holding views.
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
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class COptimizeDealsFragment_ViewBinding implements Unbinder {
  private COptimizeDealsFragment target;

  @UiThread
  public COptimizeDealsFragment_ViewBinding(COptimizeDealsFragment target, View source) {
    this.target = target;

    // Each line fills one fragment field from source by its ID.
    target.mDealImage = Utils.findRequiredViewAsType(source, R.id.recommended_pridazo_deal_image, "field 'mDealImage'", ImageView.class);
    target.mDealTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommended_pridazo_deal_title, "field 'mDealTitle'", TextView.class);
    target.mDealDescription = Utils.findRequiredViewAsType(source, R.id.tv_recommended_pridazo_deal_description, "field 'mDealDescription'", TextView.class);
    target.mInstallText = Utils.findRequiredViewAsType(source, R.id.tv_recommended_pridazo_deal_button, "field 'mInstallText'", Button.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.recommended_progressBar3, "field 'mProgress'", ProgressBar.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.recommended_main, "field 'm_mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    COptimizeDealsFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDealImage = null;
    target.mDealTitle = null;
    target.mDealDescription = null;
    target.mInstallText = null;
    target.mProgress = null;
    target.m_mainLayout = null;
  }
}
