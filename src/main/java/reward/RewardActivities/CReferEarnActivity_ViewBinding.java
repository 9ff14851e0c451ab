/*
 * Binds CReferEarnActivity to its layout. The constructor finds each required view by id under the
 * source view, checks its type and stores it in the activity's field. For the five tappable views
 * it also keeps the view and sets a debouncing click listener that calls the matching activity
 * method. unbind reverses this by clearing the activity's fields and detaching those listeners,
 * and it may run only once.
 */
package reward.RewardActivities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridazo.batterybooster.R;

/**
 * ButterKnife binding for CReferEarnActivity: fills its view fields and wires its click handlers.
 */
public class CReferEarnActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind finds null and throws.
   */
  private CReferEarnActivity target;

  /**
   * The tappable views are held here only so that unbind can remove their listeners.
   */
  private View view_tv_refer_earn_gmail;

  private View view_tv_refer_earn_more;

  private View view_tv_refer_earn_messenger;

  private View view_tv_refer_earn_whatsapp;

  private View view_tv_refer_earn_copy_code;

  @UiThread
  public CReferEarnActivity_ViewBinding(CReferEarnActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CReferEarnActivity_ViewBinding(final CReferEarnActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a mismatched layout fails here at bind time.
    target.m_toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'm_toolbar'", Toolbar.class);
    target.m_toolBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'm_toolBarTitle'", TextView.class);
    // The view is looked up once and used for both the field and the click handler, hence
    // findRequiredView followed by castView.
    view = Utils.findRequiredView(source, R.id.tv_refer_earn_gmail, "field 'tvGmail' and method 'gmailOnClick'");
    target.tvGmail = Utils.castView(view, R.id.tv_refer_earn_gmail, "field 'tvGmail'", TextView.class);
    view_tv_refer_earn_gmail = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // runs the re-enable it posts after a click, so a quick double tap calls gmailOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gmailOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refer_earn_more, "field 'tvMore' and method 'moreBtnOnClick'");
    target.tvMore = Utils.castView(view, R.id.tv_refer_earn_more, "field 'tvMore'", TextView.class);
    view_tv_refer_earn_more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refer_earn_messenger, "field 'tvMessenger' and method 'messengerOnClick'");
    target.tvMessenger = Utils.castView(view, R.id.tv_refer_earn_messenger, "field 'tvMessenger'", TextView.class);
    view_tv_refer_earn_messenger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messengerOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refer_earn_whatsapp, "field 'tvWhatsapp' and method 'whatsBtnOnClick'");
    target.tvWhatsapp = Utils.castView(view, R.id.tv_refer_earn_whatsapp, "field 'tvWhatsapp'", TextView.class);
    view_tv_refer_earn_whatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatsBtnOnClick();
      }
    });
    // These views only fill fields and get no listener.
    target.tvReferEarnCode = Utils.findRequiredViewAsType(source, R.id.tv_refer_earn_code, "field 'tvReferEarnCode'", TextView.class);
    target.tvReferText = Utils.findRequiredViewAsType(source, R.id.tv_refer_earn_text, "field 'tvReferText'", TextView.class);
    target.m_mainLayout = Utils.findRequiredViewAsType(source, R.id.refer_main_layout, "field 'm_mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refer_earn_copy_code, "field 'tvReferEarnCopyCode' and method 'copCodeBtnOnClick'");
    target.tvReferEarnCopyCode = Utils.castView(view, R.id.tv_refer_earn_copy_code, "field 'tvReferEarnCopyCode'", Button.class);
    view_tv_refer_earn_copy_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copCodeBtnOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CReferEarnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.m_toolbar = null;
    target.m_toolBarTitle = null;
    target.tvGmail = null;
    target.tvMore = null;
    target.tvMessenger = null;
    target.tvWhatsapp = null;
    target.tvReferEarnCode = null;
    target.tvReferText = null;
    target.m_mainLayout = null;
    target.tvReferEarnCopyCode = null;

    // Each listener refers back to the activity, so removing it drops that reference from the
    // view.
    view_tv_refer_earn_gmail.setOnClickListener(null);
    view_tv_refer_earn_gmail = null;
    view_tv_refer_earn_more.setOnClickListener(null);
    view_tv_refer_earn_more = null;
    view_tv_refer_earn_messenger.setOnClickListener(null);
    view_tv_refer_earn_messenger = null;
    view_tv_refer_earn_whatsapp.setOnClickListener(null);
    view_tv_refer_earn_whatsapp = null;
    view_tv_refer_earn_copy_code.setOnClickListener(null);
    view_tv_refer_earn_copy_code = null;
  }
}
