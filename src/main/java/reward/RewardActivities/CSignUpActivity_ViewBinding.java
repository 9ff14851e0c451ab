/*
 * Looks up each view of the sign-up layout by id from one root view and stores it in the
 * activity's fields, attaching debounced click handlers to the sign-up and login buttons. unbind
 * reverses this, nulling every field it set and detaching both handlers. A missing id or a wrong
 * view type throws while the activity is being bound, with the quoted field name in the message.
 * The views must already be in the window when binding runs, and unbind works once per binding.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

/**
 * ButterKnife binding for CSignUpActivity: fills its view fields and wires its click handlers.
 */
public class CSignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private CSignUpActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on; the login view below
   * is kept for the same reason.
   */
  private View view_tv_signUp_button;

  private View view_tv_login_button;

  @UiThread
  public CSignUpActivity_ViewBinding(CSignUpActivity target) {
    // Searches from the window's decor view, so the whole window's hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CSignUpActivity_ViewBinding(final CSignUpActivity target, View source) {
    this.target = target;

    View view;
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.signup_mainLayout, "field 'm_mainLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click binding, and the description names both, so
    // an error says which binding needed the view.
    view = Utils.findRequiredView(source, R.id.tv_signUp_button, "field 'm_signUp_btn' and method 'signUpOnClick'");
    // Throws if the view found is not a Button.
    target.m_signUp_btn = Utils.castView(view, R.id.tv_signUp_button, "field 'm_signUp_btn'", Button.class);
    view_tv_signUp_button = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // fast double tap calls signUpOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_button, "field 'm_login_btn' and method 'loginBtnOnClick'");
    target.m_login_btn = Utils.castView(view, R.id.tv_login_button, "field 'm_login_btn'", Button.class);
    view_tv_login_button = view;
    // Shares the same debounce flag, so a tap here right after a sign-up tap is also dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnOnClick();
      }
    });
    // These views are looked up for their fields only and get no listener, so unbind need only
    // null them.
    target.m_mobileEditText = Utils.findRequiredViewAsType(source, R.id.et_signup_phone_number, "field 'm_mobileEditText'", TextInputEditText.class);
    target.m_passwordEditText = Utils.findRequiredViewAsType(source, R.id.et_signup_password, "field 'm_passwordEditText'", TextInputEditText.class);
    target.m_confirmPasswordEdiText = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'm_confirmPasswordEdiText'", TextInputEditText.class);
    target.m_emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'm_emailEditText'", TextInputEditText.class);
    target.m_promoEditText = Utils.findRequiredViewAsType(source, R.id.et_promo, "field 'm_promoEditText'", TextInputEditText.class);
    target.m_countrySpinner = Utils.findRequiredViewAsType(source, R.id.operator_spinner, "field 'm_countrySpinner'", Spinner.class);
    target.m_termsCondition = Utils.findRequiredViewAsType(source, R.id.terms_condition, "field 'm_termsCondition'", TextView.class);
    target.m_phoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.til_signup_phone_number, "field 'm_phoneNumberLayout'", TextInputLayout.class);
    target.m_passwordLayout = Utils.findRequiredViewAsType(source, R.id.til_signup_password, "field 'm_passwordLayout'", TextInputLayout.class);
    target.m_confirmPasswordLayout = Utils.findRequiredViewAsType(source, R.id.til_confirm_password, "field 'm_confirmPasswordLayout'", TextInputLayout.class);
    target.m_confirmedText = Utils.findRequiredViewAsType(source, R.id.tv_confirmed_text, "field 'm_confirmedText'", TextView.class);
    target.m_emailLayout = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'm_emailLayout'", TextInputLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first, so the fields can still be cleared through it after this.target is
    // nulled.
    CSignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_mainLayout = null;
    target.m_signUp_btn = null;
    target.m_login_btn = null;
    target.m_mobileEditText = null;
    target.m_passwordEditText = null;
    target.m_confirmPasswordEdiText = null;
    target.m_emailEditText = null;
    target.m_promoEditText = null;
    target.m_countrySpinner = null;
    target.m_termsCondition = null;
    target.m_phoneNumberLayout = null;
    target.m_passwordLayout = null;
    target.m_confirmPasswordLayout = null;
    target.m_confirmedText = null;
    target.m_emailLayout = null;
    target.toolbar = null;
    target.tvToolBarTitle = null;

    // Listeners are detached before the view references are dropped, so the buttons no longer call
    // back into target.
    view_tv_signUp_button.setOnClickListener(null);
    view_tv_signUp_button = null;
    view_tv_login_button.setOnClickListener(null);
    view_tv_login_button = null;
  }
}
