/*
 * Binds a CMobileRecharge's spinners, input fields, labels and proceed button to its fields, and
 * later releases them. The constructor finds each required view in the source tree and wires the
 * proceed button to proceedToRechargeBtnOnClick through a debounced listener. unbind may run once
 * after binding; it nulls every view field and detaches that listener.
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

public class CMobileRecharge_ViewBinding implements Unbinder {
  private CMobileRecharge target;

  /**
   * Kept only so unbind can remove the proceed button's listener.
   */
  private View view2131755878;

  @UiThread
  public CMobileRecharge_ViewBinding(CMobileRecharge target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CMobileRecharge_ViewBinding(final CMobileRecharge target, View source) {
    this.target = target;

    View view;
    // Any missing view, or a view of the wrong type, throws at bind time, with the quoted field
    // name in the message.
    target.m_operatorSpinner = Utils.findRequiredViewAsType(source, R.id.operator_spinner, "field 'm_operatorSpinner'", Spinner.class);
    target.m_circleSpinner = Utils.findRequiredViewAsType(source, R.id.circle_spinner, "field 'm_circleSpinner'", Spinner.class);
    target.m_InputMobileLayout = Utils.findRequiredViewAsType(source, R.id.til_input_Number, "field 'm_InputMobileLayout'", TextInputLayout.class);
    target.m_InputMobile = Utils.findRequiredViewAsType(source, R.id.et_input_Number, "field 'm_InputMobile'", TextInputEditText.class);
    target.m_InputPointsLayout = Utils.findRequiredViewAsType(source, R.id.til_points_to_redeem, "field 'm_InputPointsLayout'", TextInputLayout.class);
    target.m_InputPoints = Utils.findRequiredViewAsType(source, R.id.et_points_to_redeem, "field 'm_InputPoints'", TextInputEditText.class);
    target.m_MainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'm_MainLayout'", RelativeLayout.class);
    // Looked up, then cast, because this view backs both the m_SubmitButton field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.tv_proceed_to_recharge, "field 'm_SubmitButton' and method 'proceedToRechargeBtnOnClick'");
    target.m_SubmitButton = Utils.castView(view, R.id.tv_proceed_to_recharge, "field 'm_SubmitButton'", Button.class);
    view2131755878 = view;
    // Repeat taps that arrive before the first is handled are dropped, so one recharge request is
    // triggered per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedToRechargeBtnOnClick();
      }
    });
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    target.warningText = Utils.findRequiredViewAsType(source, R.id.tv_warning_Text, "field 'warningText'", TextView.class);
    target.conversion = Utils.findRequiredViewAsType(source, R.id.conversion, "field 'conversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMobileRecharge target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_operatorSpinner = null;
    target.m_circleSpinner = null;
    target.m_InputMobileLayout = null;
    target.m_InputMobile = null;
    target.m_InputPointsLayout = null;
    target.m_InputPoints = null;
    target.m_MainLayout = null;
    target.m_SubmitButton = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.warningText = null;
    target.conversion = null;

    // Removing the listener stops the button from keeping the activity reachable after unbind.
    view2131755878.setOnClickListener(null);
    view2131755878 = null;
  }
}
