/*
 * Connects the activity's annotated fields and click methods to views found under a root view,
 * throwing if a required view is missing or of the wrong type. Clicks on the two buttons are
 * debounced and routed to verifyButtonOnClick and resendBtnOnClick. Unbind reverses every step and
 * may run only once.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class COtpManualVerificationActivity_ViewBinding implements Unbinder {
  private COtpManualVerificationActivity target;

  /**
   * Kept so unbind can detach the verify button's click listener.
   */
  private View view2131755914;

  /**
   * Kept so unbind can detach the resend button's click listener.
   */
  private View view2131755913;

  @UiThread
  public COtpManualVerificationActivity_ViewBinding(COtpManualVerificationActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public COtpManualVerificationActivity_ViewBinding(final COtpManualVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.m_otpInputLayout = Utils.findRequiredViewAsType(source, R.id.til_otp, "field 'm_otpInputLayout'", TextInputLayout.class);
    target.m_otpEditText = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'm_otpEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_button, "field 'm_verifyButton' and method 'verifyButtonOnClick'");
    target.m_verifyButton = Utils.castView(view, R.id.tv_verify_button, "field 'm_verifyButton'", Button.class);
    view2131755914 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its queued re-enable, so a rapid double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyButtonOnClick();
      }
    });
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.otp_manual_main_layout, "field 'm_mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_resend_button, "field 'm_resendButton' and method 'resendBtnOnClick'");
    target.m_resendButton = Utils.castView(view, R.id.tv_resend_button, "field 'm_resendButton'", Button.class);
    view2131755913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendBtnOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    COtpManualVerificationActivity target = this.target;
    // A second call throws because target is nulled right after this check; clearing the listeners
    // stops the views from calling into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_otpInputLayout = null;
    target.m_otpEditText = null;
    target.m_verifyButton = null;
    target.m_mainLayout = null;
    target.m_resendButton = null;

    view2131755914.setOnClickListener(null);
    view2131755914 = null;
    view2131755913.setOnClickListener(null);
    view2131755913 = null;
  }
}
