/*
 * Looks up each view the activity needs by id under a root view, casts it and stores it on the
 * activity's fields. It routes send-button clicks through a debouncing listener to
 * submitBtnOnClick. unbind reverses this by nulling every bound field and the click listener, and
 * it refuses to run twice.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CForgotPasswordActivity_ViewBinding implements Unbinder {
  private CForgotPasswordActivity target;

  private View sendBtnView;

  @UiThread
  public CForgotPasswordActivity_ViewBinding(CForgotPasswordActivity target) {
    // The window's decor view is the search root, so this must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CForgotPasswordActivity_ViewBinding(final CForgotPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted string names the field in that error.
    target.m_phoneLayout = Utils.findRequiredViewAsType(source, R.id.til_forgot_phone, "field 'm_phoneLayout'", TextInputLayout.class);
    target.m_emailLayout = Utils.findRequiredViewAsType(source, R.id.til_forgot_email, "field 'm_emailLayout'", TextInputLayout.class);
    target.m_phoneEdittext = Utils.findRequiredViewAsType(source, R.id.et_forgot_phone, "field 'm_phoneEdittext'", TextInputEditText.class);
    target.m_emailEdittext = Utils.findRequiredViewAsType(source, R.id.et_forgot_email, "field 'm_emailEdittext'", TextInputEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login_forgot_password_button, "field 'm_sendBtn' and method 'submitBtnOnClick'");
    target.m_sendBtn = Utils.castView(view, R.id.tv_login_forgot_password_button, "field 'm_sendBtn'", Button.class);
    // Kept so unbind can detach the click listener from the same view.
    sendBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send two reset
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitBtnOnClick();
      }
    });
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.forgot_main, "field 'm_mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CForgotPasswordActivity target = this.target;
    // The target is nulled right after this check, so a second unbind throws instead of clearing
    // the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_phoneLayout = null;
    target.m_emailLayout = null;
    target.m_phoneEdittext = null;
    target.m_emailEdittext = null;
    target.m_sendBtn = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.m_mainLayout = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
