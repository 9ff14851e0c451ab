/*
 * Binds CProfileEdit's form views to the inflated layout and wires two click handlers, following
 * ButterKnife's Unbinder contract. The two-argument constructor looks up every view by id under
 * the source view, casts it to the declared field type and assigns it to the activity. The
 * one-argument constructor simply uses the window's decor view as that source. The save button and
 * the date-of-birth field are the only views that get click listeners, and their views are kept so
 * that unbind can detach them later. unbind nulls every bound field on the activity, removes both
 * listeners and forbids a second call.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

public class CProfileEdit_ViewBinding implements Unbinder {
  private CProfileEdit target;

  /**
   * View behind m_saveBtn, kept only so that unbind can remove its click listener.
   */
  private View viewSave;

  /**
   * View behind m_dateOfBirthEditText, kept for the same reason.
   */
  private View viewDob;

  @UiThread
  public CProfileEdit_ViewBinding(CProfileEdit target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CProfileEdit_ViewBinding(final CProfileEdit target, View source) {
    this.target = target;

    View view;
    // The save button view is fetched once, cast to Button for the field and given the debounced
    // click listener that calls saveBtnOnClick.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'm_saveBtn' and method 'saveBtnOnClick'");
    target.m_saveBtn = Utils.castView(view, R.id.tv_save, "field 'm_saveBtn'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBtnOnClick();
      }
    });
    target.m_firstNameEditText = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'm_firstNameEditText'", TextInputEditText.class);
    target.m_lastNameEditText = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'm_lastNameEditText'", TextInputEditText.class);
    // The date-of-birth field opens its handler on click rather than through typing, through
    // dateOfBirthOnClick.
    view = Utils.findRequiredView(source, R.id.et_dob, "field 'm_dateOfBirthEditText' and method 'dateOfBirthOnClick'");
    target.m_dateOfBirthEditText = Utils.castView(view, R.id.et_dob, "field 'm_dateOfBirthEditText'", TextInputEditText.class);
    viewDob = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateOfBirthOnClick();
      }
    });
    target.m_EducationEdiText = Utils.findRequiredViewAsType(source, R.id.et_education, "field 'm_EducationEdiText'", TextInputEditText.class);
    target.m_ProfessionEdiText = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'm_ProfessionEdiText'", TextInputEditText.class);
    target.m_EmailIdEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'm_EmailIdEditText'", TextInputEditText.class);
    target.m_childrenSpinner = Utils.findRequiredViewAsType(source, R.id.children_spinner, "field 'm_childrenSpinner'", Spinner.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.profile_main, "field 'm_mainLayout'", RelativeLayout.class);
    // The TextInputLayout wrappers are bound separately from their edit texts, so the activity can
    // reach both the wrappers and the edit texts inside them.
    target.til_firstName = Utils.findRequiredViewAsType(source, R.id.til_first_name, "field 'til_firstName'", TextInputLayout.class);
    target.til_lastName = Utils.findRequiredViewAsType(source, R.id.til_last_name, "field 'til_lastName'", TextInputLayout.class);
    target.til_dob = Utils.findRequiredViewAsType(source, R.id.til_dob, "field 'til_dob'", TextInputLayout.class);
    target.til_education = Utils.findRequiredViewAsType(source, R.id.til_education, "field 'til_education'", TextInputLayout.class);
    target.til_profession = Utils.findRequiredViewAsType(source, R.id.til_profession, "field 'til_profession'", TextInputLayout.class);
    target.til_email = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'til_email'", TextInputLayout.class);
    // The marital-status group and its two radio buttons are bound individually, so the activity
    // can check or read either button directly.
    target.m_radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_radioMartial, "field 'm_radioGroup'", RadioGroup.class);
    target.m_married = Utils.findRequiredViewAsType(source, R.id.rb_married, "field 'm_married'", RadioButton.class);
    target.m_unmarried = Utils.findRequiredViewAsType(source, R.id.rb_unmarried, "field 'm_unmarried'", RadioButton.class);
    target.m_toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolBar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CProfileEdit target = this.target;
    // Clearing target first makes any later call fail with IllegalStateException instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_saveBtn = null;
    target.m_firstNameEditText = null;
    target.m_lastNameEditText = null;
    target.m_dateOfBirthEditText = null;
    target.m_EducationEdiText = null;
    target.m_ProfessionEdiText = null;
    target.m_EmailIdEditText = null;
    target.m_childrenSpinner = null;
    target.m_mainLayout = null;
    target.til_firstName = null;
    target.til_lastName = null;
    target.til_dob = null;
    target.til_education = null;
    target.til_profession = null;
    target.til_email = null;
    target.m_radioGroup = null;
    target.m_married = null;
    target.m_unmarried = null;
    target.m_toolBar = null;
    target.m_toolBarTitle = null;

    // Listeners are detached before the saved views are dropped, so neither view keeps a reference
    // back to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewDob.setOnClickListener(null);
    viewDob = null;
  }
}
