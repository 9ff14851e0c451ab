/*
 * Binds a CLoginActivity's views, click handlers and string resources, and later releases them.
 * The constructor finds each view in the source tree and stores it in the activity's fields. It
 * attaches debounced click listeners that call the activity's forgot-password, sign-up and login
 * methods, and it copies string resources into further activity fields. unbind may run only once
 * after binding; it nulls the view fields and detaches the three listeners, but leaves the string
 * fields in place.
 */
package reward.RewardActivities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this also serves as the guard against a second unbind.
   */
  private CLoginActivity target;

  /**
   * Kept so unbind can remove the forgot-password listener.
   */
  private View view2131755868;

  /**
   * Kept so unbind can remove the sign-up listener.
   */
  private View view2131755869;

  /**
   * Kept so unbind can remove the login listener.
   */
  private View view2131755295;

  @UiThread
  public CLoginActivity_ViewBinding(CLoginActivity target) {
    // Searches the whole window from the decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CLoginActivity_ViewBinding(final CLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws, and the quoted description names the
    // field in the error message.
    target.m_tilPhoneNumber = Utils.findRequiredViewAsType(source, R.id.til_login_phone_number, "field 'm_tilPhoneNumber'", TextInputLayout.class);
    target.m_tilPassword = Utils.findRequiredViewAsType(source, R.id.til_login_password, "field 'm_tilPassword'", TextInputLayout.class);
    target.m_phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.et_login_phone_number, "field 'm_phoneNumberEditText'", TextInputEditText.class);
    target.m_passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'm_passwordEditText'", TextInputEditText.class);
    // The view is looked up and cast in two steps because it backs both a field and a click
    // method, as the description states.
    view = Utils.findRequiredView(source, R.id.tv_login_forgot_password, "field 'tvForgotPassword' and method 'forgotPassOnClick'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_login_forgot_password, "field 'tvForgotPassword'", Button.class);
    view2131755868 = view;
    // The debounced listener drops a repeat tap that arrives before the first one is handled, so a
    // double tap calls forgotPassOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_signup_button, "field 'tvSignUpButton' and method 'signUpBtnOnClick'");
    target.tvSignUpButton = Utils.castView(view, R.id.tv_login_signup_button, "field 'tvSignUpButton'", Button.class);
    view2131755869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_button, "field 'tvLoginButton' and method 'loginBtnOnClick'");
    target.tvLoginButton = Utils.castView(view, R.id.tv_login_button, "field 'tvLoginButton'", Button.class);
    view2131755295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnOnClick();
      }
    });
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'm_mainLayout'", RelativeLayout.class);
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_tvToolBarTitle'", TextView.class);
    // The strings are read once at bind time, from the resources of the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mobileErrorMessage = res.getString(R.string.phone_number_error);
    target.passwordErrorMessage = res.getString(R.string.password_length_error);
    target.noInternetWarning = res.getString(R.string.no_internet_connection_warning);
    target.loginClicked = res.getString(R.string.login_now_clicked);
    target.dealClicked = res.getString(R.string.pridazo_deal_clicked);
    target.generalLogin = res.getString(R.string.general_login);
    target.nativeXClicked = res.getString(R.string.nativeX_clicked);
    target.ironSourceClicked = res.getString(R.string.iron_source_clicked);
    target.invalidPasswordError = res.getString(R.string.invalid_password);
    target.userBlockedError = res.getString(R.string.user_blocked);
    target.connectionLostError = res.getString(R.string.connection_lost);
    target.userNotRegisteredError = res.getString(R.string.user_not_register);
    target.verificationMobile = res.getString(R.string.verification_mobile);
    target.verificationPassword = res.getString(R.string.verification_password);
    target.technicalFailureError = res.getString(R.string.technical_failure);
    target.connectionTimedOutError = res.getString(R.string.connection_timed_out);
    target.sendingOtpDialogMessage = res.getString(R.string.sending_otp_request);
  }

  @Override
  @CallSuper
  public void unbind() {
    CLoginActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_tilPhoneNumber = null;
    target.m_tilPassword = null;
    target.m_phoneNumberEditText = null;
    target.m_passwordEditText = null;
    target.tvForgotPassword = null;
    target.tvSignUpButton = null;
    target.tvLoginButton = null;
    target.m_mainLayout = null;
    target.m_toolBar = null;
    target.m_tvToolBarTitle = null;

    // Detaching the listeners stops these views from holding, through the anonymous listeners, a
    // reference to the activity after unbind.
    view2131755868.setOnClickListener(null);
    view2131755868 = null;
    view2131755869.setOnClickListener(null);
    view2131755869 = null;
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
  }
}
