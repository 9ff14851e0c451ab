/*
 * Connects CPaypalRedemption's view fields to the inflated layout and wires the proceed button to
 * proceedBtnOnClick, in the form ButterKnife's Unbinder expects. The one-argument constructor
 * searches under the activity window's decor view. The two-argument constructor finds each view by
 * id, casts it to the field's type and assigns it. unbind reverses this by clearing the fields and
 * the click listener.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CPaypalRedemption_ViewBinding implements Unbinder {
  private CPaypalRedemption target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View viewProceedBtn;

  @UiThread
  public CPaypalRedemption_ViewBinding(CPaypalRedemption target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CPaypalRedemption_ViewBinding(final CPaypalRedemption target, View source) {
    this.target = target;

    View view;
    target.m_InputPoints = Utils.findRequiredViewAsType(source, R.id.input_points, "field 'm_InputPoints'", EditText.class);
    target.m_InputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'm_InputEmail'", EditText.class);
    target.m_InputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'm_InputMobile'", EditText.class);
    target.m_MainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'm_MainLayout'", LinearLayout.class);
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    // The button is looked up once and serves both as the m_Submit field and as the click source.
    // The debouncing listener ignores a click that comes too soon after another.
    view = Utils.findRequiredView(source, R.id.proceed_Btn, "field 'm_Submit' and method 'proceedBtnOnClick'");
    target.m_Submit = Utils.castView(view, R.id.proceed_Btn, "field 'm_Submit'", Button.class);
    viewProceedBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.proceedBtnOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CPaypalRedemption target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_InputPoints = null;
    target.m_InputEmail = null;
    target.m_InputMobile = null;
    target.m_MainLayout = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;
    target.m_Submit = null;

    viewProceedBtn.setOnClickListener(null);
    viewProceedBtn = null;
  }
}
