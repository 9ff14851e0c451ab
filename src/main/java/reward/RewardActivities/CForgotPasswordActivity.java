/*
 * Drives a password-reset screen where the user enters a phone number and an email. Each edit, and
 * each broadcast from the connectivity receiver, runs checkFieldsForEmpty. That method enables the
 * send button only when the device is online and both fields pass their length and pattern checks.
 * A click validates again, then posts a JSON body through Volley and maps the server's result code
 * to a snackbar, or for code 0 to a dialog that returns to the login screen. The activity is the
 * text, focus and editor listener for both fields, so each callback first works out which field
 * fired.
 */
package reward.RewardActivities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.CFilters;
import reward.RewardUtils.RewardUtil;

public class CForgotPasswordActivity extends AppCompatActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher
{

    /**
     * Set to this activity in onCreate and used as the Context for dialogs, connectivity checks,
     * the receiver and dp conversion.
     */
    private Context mContext;
    /**
     * Shown just before the reset request is queued; both the success and the error listener
     * dismiss it.
     */
    private ProgressDialog m_dialog;
    /**
     * Created on the first send, reused by later sends, and stopped in onDestroy only if it was
     * ever created.
     */
    private RequestQueue m_requestQueue;
    /**
     * Holds the single global layout listener added by afterTextChanged, so the next text change
     * can remove it before adding another.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_layoutListener;

    @BindView(R.id.til_forgot_phone)
    public TextInputLayout m_phoneLayout;

    @BindView(R.id.et_forgot_phone)
    public TextInputEditText m_phoneEdittext;

    @BindView(R.id.til_forgot_email)
    public TextInputLayout m_emailLayout;

    @BindView(R.id.et_forgot_email)
    public TextInputEditText m_emailEdittext;

    @BindView(R.id.tv_login_forgot_password_button)
    public Button m_sendBtn;

    @BindView(R.id.toolbar)
    public Toolbar m_toolBar;

    @BindView(R.id.tv_toolbar_title)
    public TextView m_toolBarTitle;

    @BindView(R.id.forgot_main)
    public RelativeLayout m_mainLayout;

    private final String TAG = CForgotPasswordActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.reward_forgot_activity);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and precede initViews, which uses them.
        ButterKnife.bind(this);
        // Hands the receiver to CFilters; onDestroy unregisters this same receiver, so the two
        // calls must stay paired.
        CFilters.internetFilter(mContext, getString(R.string.network_permission), mInternetChecker);
        initViews();
    }

    @Override
    protected void onDestroy() {
        mContext.unregisterReceiver(mInternetChecker);
        if (m_requestQueue != null) {
            m_requestQueue.stop();
        }
        super.onDestroy();
    }

    // Initialize all Views
    private void initViews()
    {
        setSupportActionBar(m_toolBar);
        m_toolBarTitle.setText(R.string.forgot_password_toolbar_text);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is shown through the custom TextView, so the action bar's own title is
            // hidden; the home arrow is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The activity itself listens to both fields, so each callback compares the view or text
        // it receives to tell phone from email.
        m_phoneEdittext.setOnFocusChangeListener(this);
        m_phoneEdittext.setOnEditorActionListener(this);
        m_phoneEdittext.addTextChangedListener(this);
        m_emailEdittext.addTextChangedListener(this);
        m_emailEdittext.setOnFocusChangeListener(this);
        m_emailEdittext.setOnEditorActionListener(this);
    }

    // Enable the send button only when connected and both phone number and email are valid
    private void checkFieldsForEmpty()
    {
        // Connectivity is checked first; when offline the button is disabled whatever the input,
        // and a snackbar is shown.
        if (RewardUtil.isConnected(mContext))
        {
            String mobileNumber = m_phoneEdittext.getText().toString().trim();
            String emailId = m_emailEdittext.getText().toString().trim();
            // The trimmed phone must be 8 to 14 characters, so "12345678" passes and "1234567"
            // fails. The split indexes are reached only after the pattern has matched, so exactly
            // one '@' exists and index 1 is present; the local part is then capped at 64
            // characters and the domain at 255.
            if (mobileNumber.length() > 7 && mobileNumber.length() < 15 && isValidEmail(emailId)
                    && emailId.split("@")[0].length() <= 64 && emailId.split("@")[1].length() <= 255) {
                m_sendBtn.setEnabled(true);
            } else {
                m_sendBtn.setEnabled(false);
            }
        }
        else
        {
            // A failure while showing the snackbar is only printed, so the button still ends up
            // disabled.
            try {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_sendBtn.setEnabled(false);
        }
    }


    //Method to validate a email addresss
    private boolean isValidEmail(String email) {
        boolean isValid = false;
        Pattern pattern = Pattern.compile("^([_A-Za-z0-9-\\+])+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    // Check that the phone number is not empty and the email is valid
    private boolean isValidate() {
        boolean valid = false;
        String s_mobileNumber = m_phoneEdittext.getText().toString().trim();
        String s_email = m_emailEdittext.getText().toString().trim();
        // Here the phone is checked only for emptiness, not for the 8 to 14 range. When it is
        // empty the email is not examined and no email error is set; errors set here are cleared
        // only in onFocusChange.
        if (TextUtils.isEmpty(s_mobileNumber)) {
            m_phoneLayout.setErrorEnabled(true);
            m_phoneLayout.setError(getString(R.string.phone_number_error));
        } else if (isValidEmail(s_email) && s_email.split("@")[0].length() <= 64 && s_email.split("@")[1].length() >= 2 && s_email.split("@")[1].length() <= 255) {
            valid = true;
        } else {
            m_emailLayout.setErrorEnabled(true);
            m_emailLayout.setError(getString(R.string.email_validation));
        }
        return valid;
    }

    // call isValidate on clicking the button and, if internet connection is available, send the server request
    @OnClick(R.id.tv_login_forgot_password_button)
    public void submitBtnOnClick() {
        // Validation runs before the connectivity check, so with invalid input no connection
        // message appears.
        if (isValidate()) {
            if (RewardUtil.isConnected(mContext)) {
                sendServerRequestForPassword();
            } else {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
            }
        }
    }


    // call server request to reset the password and display error messages to users
    private void sendServerRequestForPassword()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // The trimmed phone number is sent both under the agent code key and as "source", and
            // the pin type is fixed.
            jsonObject.put(CRequestKey.AGENT_CODE, m_phoneEdittext.getText().toString().trim());
            jsonObject.put("email", m_emailEdittext.getText().toString().trim());
            jsonObject.put("pintype", "MPIN".trim());
            jsonObject.put("source", m_phoneEdittext.getText().toString().trim());
            // The dialog goes up before the request is built, and both response paths rely on it
            // already existing when they dismiss it.
            m_dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.please_wait));
            String s_szForgotPassword = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getForgotPinJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szForgotPassword, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_dialog.dismiss();
                    try {
                        // A missing "resultcode" or "resultdescription" key throws JSONException,
                        // which is caught below after the dialog has already been dismissed.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        // The description text is compared before the code, so this message wins
                        // whatever code the server sends.
                        if (response.getString("resultdescription").equalsIgnoreCase("Email Can Not Be Empty"))
                        {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.email_required));
                        } else {
                            // A code with no matching case shows nothing; the user only sees the
                            // dialog disappear.
                            switch (nResultCodeFromServer) {
                                case 0:
                                    informationDialog();
                                    break;
                                case 510:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.email_not_found));
                                    break;
                                case 18:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.mobile_not_registered));
                                    break;
                                case 14:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.user_blocked));
                                    break;
                                case 17:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.inactive_user));
                                    break;
                                case 902:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                                    break;
                                case 903:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                                    break;
                                case 901:
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();
                    // A timeout maps to the timeout message and a network failure to the
                    // no-internet warning; any other error, including an HTTP error response,
                    // shows the technical-failure text.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            // The queue is created lazily with this activity, and later sends reuse it.
            if (m_requestQueue == null) {
                m_requestQueue = Volley.newRequestQueue(this);
            }
            // Allows a 10000 ms timeout and one retry; with Volley's default backoff multiplier
            // the retry's timeout doubles to 20000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // get callback from toolbar back arrow
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's home arrow is handled; it closes this screen, and any other item goes
        // to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //BroadcastReceiver to re-check the fields when the internet connection changes
    private final BroadcastReceiver mInternetChecker=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkFieldsForEmpty();
        }
    };

    //method to display an information dialog once the reset request succeeds
    private void informationDialog()
    {
        AlertDialog.Builder m_Builder;
        Dialog m_AlertDialog;
        // The dialog can be cancelled, which leaves the user on this screen; only OK moves on to
        // login.
        m_Builder = new AlertDialog.Builder(mContext , R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(true);
        m_Builder.setTitle(R.string.information);
        m_Builder.setMessage(getString(R.string.one_time_reset_password));
        m_Builder.setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i=new Intent(getApplicationContext(), CLoginActivity.class);
                // CLEAR_TOP brings an existing login activity forward and removes the activities
                // above it, then this one finishes.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Both fields are read on every focus change, but checks run only when a field loses
        // focus.
        String s_mobileNumber = m_phoneEdittext.getText().toString().trim();
        String s_emailId = m_emailEdittext.getText().toString().trim();

        if (v == m_phoneEdittext){
            if (!hasFocus){
                // An error shows when a non-empty number is 7 characters or fewer, or when the
                // number is 15 or longer; otherwise the error is cleared. For example, "1234567"
                // shows the error, while "" and "12345678" clear it.
                if(!TextUtils.isEmpty(s_mobileNumber) && s_mobileNumber.length()<=7 || s_mobileNumber.length()>=15){
                    m_phoneLayout.setErrorEnabled(true);
                    m_phoneLayout.setError(getString(R.string.phone_number_error));
                } else{
                    m_phoneLayout.setError(null);
                    m_phoneLayout.setErrorEnabled(false);
                }
            }
        }else if (v == m_emailEdittext){
            if (!hasFocus){
                // The error clears only when every check passes, so leaving an empty email field
                // shows the error.
                if (isValidEmail(s_emailId) && s_emailId.split("@")[0].length() <= 64 && s_emailId.split("@")[1].length() >= 2 && s_emailId.split("@")[1].length() <= 255){
                    m_emailLayout.setError(null);
                    m_emailLayout.setErrorEnabled(false);
                }else{
                    m_emailLayout.setErrorEnabled(true);
                    m_emailLayout.setError(getString(R.string.email_validation));
                }
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // IME_ACTION_NEXT clears focus, which fires onFocusChange and its validation; for the
        // email field it also hides the keyboard. Returning false lets the default editor action
        // still run.
        if (v == m_phoneEdittext){
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                m_phoneEdittext.clearFocus();
            }
        }else if (v == m_emailEdittext){
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                m_emailEdittext.clearFocus();
                Util.hideSoftKeyboard(m_emailEdittext);
            }
        }
        return false;
    }

    /**
     * Required by TextWatcher; nothing happens before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The field is identified by comparing the hash code of its Editable with that of s;
        // either match runs the same button check.
        if(m_phoneEdittext.getText().hashCode()==s.hashCode()){
            checkFieldsForEmpty();
        }else if(m_emailEdittext.getText().hashCode() == s.hashCode()){
            checkFieldsForEmpty();
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The previous layout listener is removed first, so at most one is registered at a time.
        if (m_layoutListener != null) {
            m_mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(m_layoutListener);
            m_layoutListener = null;
        }
        // The new listener is tied to whichever field changed and clears that field's focus once
        // the keyboard is judged hidden.
        if (m_phoneEdittext.getText().hashCode() == s.hashCode()){
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // If the root view is more than 200 dp taller than the layout, the keyboard is
                    // treated as shown and nothing happens. Otherwise focus is cleared, which runs
                    // the focus-loss validation in onFocusChange.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    // clear focus once the soft keyboard is hidden
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200))
                        ;
                    else
                        m_phoneEdittext.clearFocus();
                }
            });
        }else if (m_emailEdittext.getText().hashCode()==s.hashCode()){
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same keyboard test as for the phone field; clearing focus here triggers the
                    // email check in onFocusChange.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    // clear focus once the soft keyboard is hidden
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200))
                        ;
                    else
                        m_emailEdittext.clearFocus();
                }
            });
        }
    }
}
