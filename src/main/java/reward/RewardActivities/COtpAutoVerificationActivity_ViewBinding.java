/*
 * Connects the activity's three view fields to views found by id, and fails with the field name if
 * a view is missing or has the wrong type. unbind clears the fields again.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class COtpAutoVerificationActivity_ViewBinding implements Unbinder {
  private COtpAutoVerificationActivity target;

  @UiThread
  public COtpAutoVerificationActivity_ViewBinding(COtpAutoVerificationActivity target) {
    // Views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public COtpAutoVerificationActivity_ViewBinding(COtpAutoVerificationActivity target,
      View source) {
    this.target = target;

    target.m_timerText = Utils.findRequiredViewAsType(source, R.id.tv_timerText, "field 'm_timerText'", TextView.class);
    target.m_timerProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'm_timerProgress'", ProgressBar.class);
    target.m_MainLayout = Utils.findRequiredViewAsType(source, R.id.otp_main_layout, "field 'm_MainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    COtpAutoVerificationActivity target = this.target;
    // Once the target is cleared, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_timerText = null;
    target.m_timerProgress = null;
    target.m_MainLayout = null;
  }
}
