/*
 * Binds the views of a CChangePassword screen to its fields and connects the submit button to its
 * click handler. On unbind, it clears those references again. The one-argument constructor
 * searches from the window's decor view. The two-argument constructor looks up each required view
 * by id and casts it to the field's type. It also keeps the submit view so unbind can detach its
 * listener. unbind works only once, because the second call finds target already null and throws.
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

public class CChangePassword_ViewBinding implements Unbinder {
  private CChangePassword target;

  private View submitView;

  @UiThread
  public CChangePassword_ViewBinding(CChangePassword target) {
    // Searching from the decor view reaches every view in the activity's window, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CChangePassword_ViewBinding(final CChangePassword target, View source) {
    this.target = target;

    View view;
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.change_mainLayout, "field 'm_mainLayout'", RelativeLayout.class);
    target.m_tool_bar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_tool_bar'", Toolbar.class);
    target.m_toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolbarTitle'", TextView.class);
    // The submit view is fetched uncast first so the same instance can fill the field and receive
    // the click listener; the description string names both uses for lookup errors.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'm_submitBtn' and method 'submitButtononClick'");
    target.m_submitBtn = Utils.castView(view, R.id.tv_submit, "field 'm_submitBtn'", Button.class);
    // Kept in this binding because unbind still needs the view after the target's field has been
    // nulled.
    submitView = view;
    // DebouncingOnClickListener ignores taps that arrive before its debounce resets, so a quick
    // double tap calls submitButtononClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButtononClick();
      }
    });
    target.til_oldPassword = Utils.findRequiredViewAsType(source, R.id.til_old_password, "field 'til_oldPassword'", TextInputLayout.class);
    target.til_newPassword = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'til_newPassword'", TextInputLayout.class);
    target.til_cnfNewPassword = Utils.findRequiredViewAsType(source, R.id.til_confirm_new_password, "field 'til_cnfNewPassword'", TextInputLayout.class);
    target.m_phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'm_phoneNumber'", TextInputEditText.class);
    target.m_oldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'm_oldPassword'", TextInputEditText.class);
    target.m_newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'm_newPassword'", TextInputEditText.class);
    target.m_cnfPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'm_cnfPassword'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CChangePassword target = this.target;
    // Copying target to a local and nulling the field first makes a repeated unbind fail with
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_mainLayout = null;
    target.m_tool_bar = null;
    target.m_toolbarTitle = null;
    target.m_submitBtn = null;
    target.til_oldPassword = null;
    target.til_newPassword = null;
    target.til_cnfNewPassword = null;
    target.m_phoneNumber = null;
    target.m_oldPassword = null;
    target.m_newPassword = null;
    target.m_cnfPassword = null;

    // Removing the listener drops the anonymous class's hold on the target, so the view no longer
    // keeps the screen reachable.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
