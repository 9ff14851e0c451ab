/*
 * Collects a points amount and an email address for a redemption, validates them as the user types
 * and when fields lose focus, and leads the user through dialogs before a mail is sent. The text
 * watchers, the focus listeners and a broadcast receiver all feed into checkFieldsForEmpty, which
 * sets whether the proceed button is enabled from the current field text and the network state. A
 * click on that button checks the points against the wallet balance held by CWalletDataModel, then
 * against a 20000-point minimum, and only then shows a confirmation dialog. Its OK button stores
 * the dollar amount and the points in preferences and calls sendEmail. The fields m_getPoints and
 * m_getEmail are re-read from the views at each step, and m_AlertDialog holds the dialog shown
 * last so that its button handlers can dismiss it.
 */
package reward.RewardActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CWalletDataModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CPaypalRedemption extends AppCompatActivity {

    private final String TAG = CPaypalRedemption.class.getSimpleName();

    /**
     * Holds the most recently created dialog. Each dialog's button handler dismisses it through
     * this field, so showing a new dialog replaces the reference.
     */
    private AlertDialog m_AlertDialog;

    /**
     * Latest trimmed text of the points and email fields. Whichever method reads the views next
     * overwrites these, so they are not kept in sync with the fields.
     */
    private String m_getPoints, m_getEmail;

    private Context mContext;

    private PreferenceHelper m_oPrefernce;

    /**
     * Layout listener installed by the email watcher. It is kept so that the next edit can remove
     * it before adding a fresh one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_EmailLayoutListener;

    /**
     * The bound fields below are filled by CPaypalRedemption_ViewBinding when onCreate calls
     * ButterKnife.bind. They are null before that call and stay non-private so that the binding
     * can assign them.
     */
    @BindView(R.id.mainLayout)
    public LinearLayout m_MainLayout;

    @BindView(R.id.input_points)
    public EditText m_InputPoints;

    @BindView(R.id.input_email)
    public EditText m_InputEmail;

    /**
     * Read-only field showing the session's agentcode value, which init sets and then disables.
     */
    @BindView(R.id.input_mobile)
    public EditText m_InputMobile;

    /**
     * Enabled only by checkFieldsForEmpty. Clicks reach proceedBtnOnClick through the generated
     * binding.
     */
    @BindView(R.id.proceed_Btn)
    public Button m_Submit;

    @BindView(R.id.toolbar)
    public Toolbar m_toolBar;

    @BindView(R.id.tv_toolbar_title)
    public TextView m_toolBarTitle;

    //Internet availability checker.
    private final BroadcastReceiver m_InternetChecker = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the action registered in onCreate re-runs validation. Going
            // offline disables submit and shows a snackbar, and coming back online can enable it
            // again.
            checkFieldsForEmpty();
        }
    };

    private final TextWatcher m_PointsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke in the points field recomputes the submit button state.
            checkFieldsForEmpty();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private final TextWatcher m_EmailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each email keystroke updates the button state at once, while the error hint waits
            // for the layout listener or for a focus change.
            checkFieldsForEmpty();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The layout listener from the previous edit is replaced, so a single listener runs
            // validation on each later layout pass.
            ViewTreeObserver observer = m_MainLayout.getViewTreeObserver();
            if (m_EmailLayoutListener != null) {
                observer.removeGlobalOnLayoutListener(m_EmailLayoutListener);
            }
            m_EmailLayoutListener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Difference between the root view height and the main layout height.
                            // For example, a root of 1920 and a layout of 1880 give 40, which
                            // passes the check below, while a much shorter layout skips validation
                            // on that pass.
                            int heightDiff = m_MainLayout.getRootView().getHeight() - m_MainLayout.getHeight();

                            if (heightDiff <= 100) {
                                m_InputEmail.clearFocus();

                                m_getEmail = m_InputEmail.getText().toString().trim();

                                // isValidEmail runs first, so the split calls only see a string
                                // the pattern accepted. Such a string has exactly one @ and
                                // therefore splits into two parts. The local part is then capped
                                // at 64 characters, and the domain must be 2 to 255 characters
                                // long.
                                if (!isValidEmail(m_getEmail) || (m_getEmail.split("@")[0]).length() > 64 || (m_getEmail.split("@")[1]).length() < 2 || (m_getEmail.split("@")[1]).length() > 255) {
                                    m_InputEmail.setError(getString(R.string.email_validation));
                                }
                            }
                        }
                    };
            observer.addOnGlobalLayoutListener(m_EmailLayoutListener);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redeemed_points);
        mContext = this;
        ButterKnife.bind(this);
        m_oPrefernce = new PreferenceHelper(getApplicationContext());
        IntentFilter m_intentFilter = new IntentFilter();
        // The action string comes from a resource. The receiver is registered on the application
        // context and removed in onDestroy.
        m_intentFilter.addAction(getResources().getString(R.string.network_permission));
        getApplicationContext().registerReceiver(m_InternetChecker, m_intentFilter);

        // Initializing.
        init();
    }

    /**
     * Sets up the toolbar, fills the read-only mobile field and attaches the listeners. It must
     * run after ButterKnife.bind, because every view it touches is a bound field.
     */
    private void init() {

        //Getting mobile number from session.
        CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(getApplicationContext());
        String m_sharedMobileNumber = m_oSessionManagement.getLoginData().get("agentcode");

        setSupportActionBar(m_toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        m_toolBarTitle.setText(R.string.toolbar_redemption_title);

        //Setting mobile number from session.
        m_InputMobile.setText(m_sharedMobileNumber);
        m_InputMobile.setEnabled(false);

        m_InputPoints.addTextChangedListener(m_PointsWatcher);

        m_InputPoints.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // On leaving the points field, isValidPoints either re-runs validation or
                    // marks the field with an error.
                    isValidPoints();
                }
            }
        });
        m_InputPoints.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false still lets the default action handling run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The IME Next action moves focus to the email field, which also fires the
                    // points field's focus-loss check.
                    m_InputEmail.requestFocus();
                }
                return false;
            }
        });

        m_InputEmail.addTextChangedListener(m_EmailWatcher);

        m_InputEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    m_getEmail = m_InputEmail.getText().toString().trim();

                    // Applies the same email checks as the layout listener. A mismatch only sets
                    // an error on the field, and checkFieldsForEmpty alone decides the button
                    // state.
                    if (!isValidEmail(m_getEmail) || (m_getEmail.split("@")[0]).length() > 64 || (m_getEmail.split("@")[1]).length() < 2 || (m_getEmail.split("@")[1]).length() > 255) {
                        m_InputEmail.setError(getString(R.string.email_validation));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy.......");
        Log.i("Monkey", "onDestroy.......");
        super.onDestroy();
        // The receiver was registered on the application context, so it is unregistered from that
        // same context.
        getApplicationContext().unregisterReceiver(m_InternetChecker);
    }

    /**
     * Accepts 1 to 5 trimmed characters, so a five-digit entry such as 99999 is the largest number
     * it lets through. It returns nothing and reports through setError or by re-running
     * checkFieldsForEmpty.
     */
    private void isValidPoints() {
        m_getPoints = m_InputPoints.getText().toString().trim();
        if (m_getPoints.length() > 0 && m_getPoints.length() < 6) {
            checkFieldsForEmpty();
        } else {
            m_InputPoints.setError(getResources().getString(R.string.redemption_input_point_error));
        }
    }

    /**
     * Recomputes whether submit is enabled. When online, it requires 1 to 5 characters of points
     * and an email the pattern accepts, with a local part of at most 64 characters and a domain of
     * at most 255. When offline, it shows a snackbar and disables submit.
     */
    private void checkFieldsForEmpty() {

        m_getEmail = m_InputEmail.getText().toString().trim();
        m_getPoints = m_InputPoints.getText().toString().trim();
        // Checking the fields for empty points and a valid email.
        if (RewardUtil.isConnected(getApplicationContext())) {
            // The && chain keeps split from running unless the pattern matched, so index 1 of the
            // split result always exists.
            if ((m_getPoints.length() > 0 && m_getPoints.length() < 6) && isValidEmail(m_getEmail) && (m_getEmail.split("@")[0]).length() <= 64 && (m_getEmail.split("@")[1]).length() <= 255) {
                m_Submit.setEnabled(true);
            } else {
                m_Submit.setEnabled(false);
            }
        } else {
            try {
                CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.no_internet_connection_warning));
                m_Submit.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isValidEmail(String email) {
        boolean isValid = false;

        String expression = "^([_A-Za-z0-9-\\+])+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Runs through the binding's debounced click listener. Both strings are parsed with
     * Integer.parseInt, so the wallet balance must be numeric text. A balance of 500 against 300
     * points moves on to the minimum check, while 300 against 500 shows the low-balance dialog.
     */
    @OnClick(R.id.proceed_Btn)
    void proceedBtnOnClick() {

        m_getPoints = m_InputPoints.getText().toString().trim();
        String getWalletBalance = CWalletDataModel.getInstance().getS_szWalletBalance();

        if (Integer.parseInt(getWalletBalance) >= Integer.parseInt(m_getPoints)) {
            verifyRedemptionAmount();
        } else {
            lowBalanceWarning();
        }
    }

    /**
     * Shows a non-cancelable information dialog with the current wallet balance. The message
     * pieces are joined as HTML, with a closing b tag after the balance, and rendered through
     * RewardUtil.fromHtml.
     */
    private void lowBalanceWarning() {
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);
        m_Builder.setTitle(getResources().getString(R.string.info));

        String m_PointsInWalet = CWalletDataModel.getInstance().getS_szWalletBalance();
        String conversionString = getResources().getString(R.string.redemption_point_low_balance_warning_one) + m_PointsInWalet + "</b>" + getResources().getString(R.string.redemption_low_balance_warning_two);

        m_Builder.setMessage(RewardUtil.fromHtml(conversionString));

        m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_AlertDialog.dismiss();
            }
        });

        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * Builds the confirmation dialog from the current text of the mobile, points and email fields.
     * OK re-checks connectivity before storing anything, and Edit only dismisses the dialog.
     */
    private void instantRewardsDialog() {
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);
        m_Builder.setTitle(getString(R.string.confirmation));

        String m_Mobile = m_InputMobile.getText().toString().trim();
        m_getPoints = m_InputPoints.getText().toString().trim();
        m_getEmail = m_InputEmail.getText().toString().trim();

        //Converting the points into doller.
        double totalPointsToDebit = ((Integer.parseInt(m_getPoints)) / 2000.0);
        // Declared final so that the OK handler below can capture it.
        final String pointsToDoller = String.valueOf(totalPointsToDebit);
        Log.d("TAG", "Points converted into doller::" + pointsToDoller);


        String mobileString = "Mobile Number : " + m_Mobile;
        String pointsString = "Points to redeem :- " + m_getPoints;
        String emailString = "Email:- " + m_getEmail;
        String conditionString = "<b><font color='#000'><u>NOTE :-</u></font></b>";
        String conversionString = getResources().getString(R.string.redemption_condition_one) + pointsToDoller + "</b>.";
        String pointsToDebit = "2. <b>" + m_getPoints + "</b>" + getResources().getString(R.string.redemption_condition_two) + pointsToDoller + "</b>.";
        String warningText2 = getResources().getString(R.string.recharge_condition4);

        // Each part is separated by two br tags before HTML rendering.
        String message = conditionString + "<br></br>" + "<br></br>" + mobileString + "<br></br>" + "<br></br>" + pointsString + "<br></br>" + "<br></br>" + emailString + "<br></br>" + "<br></br>" + conversionString + "<br></br>" + "<br></br>" + pointsToDebit + "<br></br>" + "<br></br>" + warningText2;

        m_Builder.setMessage(RewardUtil.fromHtml(message));

        m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (RewardUtil.isConnected(getApplicationContext())) {
                    m_AlertDialog.dismiss();
                    // Amount must be saved before sendEmail runs, because sendEmail reads it back
                    // from preferences for the mail text.
                    m_oPrefernce.saveStringPreference("Amount", pointsToDoller);
                    m_getPoints = m_InputPoints.getText().toString().trim();
                    m_oPrefernce.saveStringPreference("DebitPoints", m_getPoints);
                    Log.d(TAG, "Amount::" + m_getPoints);
                    sendEmail();
                } else {
                    // When offline, only a snackbar is shown, and nothing is stored or sent.
                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.no_internet_connection_warning));

                }
            }
        });
        m_Builder.setNegativeButton(R.string.edit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_AlertDialog.dismiss();
            }
        });


        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * 20000 points or more goes on to the confirmation dialog. Below that, an information dialog
     * names the shortfall: for example, 15000 points gives 20000 - 15000 = 5000.
     */
    private void verifyRedemptionAmount() {
        m_getPoints = m_InputPoints.getText().toString().trim();
        if (Integer.parseInt(m_getPoints) >= 20000) {
            instantRewardsDialog();
        } else {
            AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
            m_Builder.setCancelable(false);
            m_Builder.setTitle("Information");

            int minPayOut = 20000;

            int remainingPoints = minPayOut - (Integer.parseInt(m_getPoints));

            String information = getResources().getString(R.string.redemption_amt_one) + "<b>" + String.valueOf(remainingPoints) + "</b>" + getResources().getString(R.string.redemption_amt_two);
            m_Builder.setMessage(RewardUtil.fromHtml(information));
            m_Builder.setCancelable(false);
            m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_AlertDialog.dismiss();
                }
            });
            m_AlertDialog = m_Builder.create();
            m_AlertDialog.show();
        }
    }


    /**
     * Sends the mail to the entered address, with the cc address and subject taken from resources.
     * The HTML body quotes the points re-read from the field and the dollar amount saved under
     * Amount. Everything is handed to SendMail, and execute is called on it.
     */
    private void sendEmail() {
        String subject;
        String cc;
        String email;
        String amount = "";

        m_getPoints = m_InputPoints.getText().toString().trim();

        amount = m_oPrefernce.getStringPreference("Amount");

        email = m_InputEmail.getText().toString().trim();

        cc = getString(R.string.redemption_email);
        subject = getString(R.string.email_subject);

        String message = "You have request for redemption of <b>" + m_getPoints + "</b> points from your wallet which is equivalent to <b>" + amount + "</b> $." + "<br></br>Your request has been submitted successfully.<br></br>The request has been submitted to our redemption department. The money will be transfer to your paypal account within 48 hrs.<br></br><br></br><b>ExampleCo Team</b>.";
        SendMail sm = new SendMail(mContext, email, cc, subject, message);
        sm.execute();
    }
}
