/*
 * Lets a logged-in user change their password. The phone number comes from the saved login data.
 * The old, new and confirm fields are checked as the user types, when a field loses focus and on
 * submit. Submit is enabled only while the device is connected and the quick check passes. Submit
 * then runs a stricter validation and posts a JSON request through a Volley queue. Result code 0
 * clears the saved login and opens the login screen; other listed codes and network errors appear
 * in a snackbar. A network-change receiver, registered in onCreate and unregistered in onDestroy,
 * re-runs the button check.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CChangePassword extends AppCompatActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener, TextWatcher {
    @BindView (R.id.toolbar) public Toolbar m_tool_bar;
    @BindView (R.id.tv_toolbar_title) public TextView m_toolbarTitle;
    @BindView (R.id.et_old_password) public TextInputEditText m_oldPassword;
    @BindView (R.id.et_new_password) public TextInputEditText m_newPassword;
    @BindView (R.id.et_confirm_new_password) public TextInputEditText m_cnfPassword;
    @BindView (R.id.til_old_password) public TextInputLayout til_oldPassword;
    @BindView (R.id.til_new_password) public TextInputLayout til_newPassword;
    @BindView (R.id.til_confirm_new_password) public TextInputLayout til_cnfNewPassword;
    @BindView (R.id.et_phone_number) public TextInputEditText m_phoneNumber;
    @BindView (R.id.tv_submit) public Button m_submitBtn;
    @BindView (R.id.change_mainLayout) public RelativeLayout m_mainLayout;

    /**
     * Filled from the saved login data in getSharedValue; initView reads both, so that method must
     * run first.
     */
    private String m_countryCode;
    private String m_mobileNum;
    private Context mContext;
    private CLoginSessionManager loginSessionManager;
    private ProgressDialog m_Dialog;
    private RequestQueue m_requestQueue;
    /**
     * The keyboard-watch layout listener currently attached, kept so afterTextChanged can remove
     * it before attaching the next; at most one is attached at a time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_layoutListener;

    /**
     * Set TAG for useful in Logs
     */
    private final static String TAG = CChangePassword.class.getSimpleName();

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_change_password);
        // The bound views are null until bind runs, and initView uses m_countryCode, so bind, then
        // getSharedValue, then initView is the required order.
        ButterKnife.bind(this);
        mContext = this;
        getSharedValue();

        IntentFilter o_filter = new IntentFilter();
        // The action name comes from a string resource; the receiver gets only broadcasts with
        // that action.
        o_filter.addAction(getResources().getString(R.string.network_permission));
        mContext.registerReceiver(m_internetChecker, o_filter);

        initView();
    }

    /**
     * Receives phone network status changes (Connected/ Disconnected) and re-checks the fields,
     * showing an alert when there is no connection.
     */
    private final BroadcastReceiver m_internetChecker = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent) {
            // Any network change re-evaluates the fields, which disables the button and shows a
            // warning when the connection is gone.
            checkFieldsForEmpty();
        }
    };

    /**
     * Get Data From SharedPreference
     * No Arguments
     */
    private void getSharedValue () {
        loginSessionManager = new CLoginSessionManager(mContext);
        HashMap<String, String> user = loginSessionManager.getLoginData();
        // The phone number is read from the agentcode key and also sent as the agent code in the
        // change request.
        m_mobileNum = user.get("agentcode");
        m_countryCode = user.get("countrycode");
        Log.i(TAG, "Preference saved country code: " + m_countryCode);
        Log.d(TAG, "Preference saved country code: " + m_countryCode);

        // Adjust-resize shrinks the layout while the keyboard is shown; the height check in
        // afterTextChanged depends on this.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Initialize the EditTexts,TextView,Buttons.. in oncreate()
     * No Arguments
     */
    private void initView () {
        setSupportActionBar(m_tool_bar);
        m_toolbarTitle.setText(R.string.change_password_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // For country code IND, +91 is prefixed, e.g. 12345 is shown as +9112345; in both branches
        // the field is disabled so the number cannot be edited.
        if (m_countryCode.equalsIgnoreCase("IND".trim())) {
            String s = "+91";
            String finalMobileNumber = s + m_mobileNum;
            m_phoneNumber.setText(finalMobileNumber);
            m_phoneNumber.setEnabled(false);
        } else {
            m_phoneNumber.setText(m_mobileNum);
            m_phoneNumber.setEnabled(false);
        }

        // The activity itself serves as the focus, editor-action and text listener for all three
        // password fields.
        m_oldPassword.setOnFocusChangeListener(this);
        m_newPassword.setOnFocusChangeListener(this);
        m_cnfPassword.setOnFocusChangeListener(this);
        m_oldPassword.setOnEditorActionListener(this);
        m_newPassword.setOnEditorActionListener(this);
        m_cnfPassword.setOnEditorActionListener(this);
        m_oldPassword.addTextChangedListener(this);
        m_newPassword.addTextChangedListener(this);
        m_cnfPassword.addTextChangedListener(this);
    }

    /**
     * Enables the submit button only when the old password is filled and the new password
     * matches the confirm password, otherwise disables it. Without network the button is disabled.
     * No Arguments
     */
    private void checkFieldsForEmpty () {
        String m_old_pass = m_oldPassword.getText().toString().trim();
        String m_newPass = m_newPassword.getText().toString().trim();
        String m_confirmPass = m_cnfPassword.getText().toString().trim();

        if (RewardUtil.isConnected(mContext)) {
            // This quick check needs only a non-empty old password, while isValidate needs at
            // least 4 characters. E.g. old "ab" with new and confirm "abcd" enables the button,
            // but submit then shows the length error on the old field.
            if (m_old_pass.length() == 0 || m_newPass.length() < 4 || !m_confirmPass.equals(m_newPass)) {
                m_submitBtn.setEnabled(false);
            } else {
                m_submitBtn.setEnabled(true);
            }
        } else {
            try {
                CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                m_submitBtn.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isValidate() is used for Validation of old password and new password,confirm password.
     * @return true when all fields are valid
     */
    private boolean isValidate () {
        String s_oldPassword = m_oldPassword.getText().toString().trim();
        String s_newPassword = m_newPassword.getText().toString().trim();
        String s_confirmPassword = m_cnfPassword.getText().toString().trim();
        // Checks run in order and only the first failure is reported, so one tap shows at most one
        // field error.
        if (s_oldPassword.length() < 4) {
            til_oldPassword.setErrorEnabled(true);
            til_oldPassword.setError(getResources().getString(R.string.password_length_error));
            return false;
        } else if (s_newPassword.length() < 4) {
            til_newPassword.setErrorEnabled(true);
            til_newPassword.setError(getResources().getString(R.string.password_length_error));
            return false;
        } else if (s_confirmPassword.length() < 4 || !s_confirmPassword.equals(s_newPassword)) {
            til_cnfNewPassword.setError(getResources().getString(R.string.confirm_password_error));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Unregisters the network receiver when the activity is destroyed.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Unregistering here matches the registerReceiver in onCreate; the queue is only non-null
        // if a request was sent.
        mContext.unregisterReceiver(m_internetChecker);
        if (m_requestQueue != null) {
            m_requestQueue.stop();
        }
    }

    /**
     * Submit button click: validates the fields and sends the change request when connected.
     */
    @OnClick (R.id.tv_submit)
    public void submitButtononClick () {
        // Validation runs before the connectivity check, so field errors appear even when offline.
        if (isValidate()) {
            if (RewardUtil.isConnected(mContext)) {
                passworChangeRequest();
            } else {
                CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
            }
        }
    }

    /**
     * Sends the old and new password to the server and handles the returned result code.
     * No Arguments
     */
    private void passworChangeRequest () {

        String s_szOldPassword = m_oldPassword.getText().toString().trim();
        String s_szNewPassword = m_newPassword.getText().toString().trim();

        try {
            JSONObject jsonObject = new JSONObject();

            // The old password goes under the PIN key and the new one under newpin.
            jsonObject.put(CRequestKey.AGENT_CODE, m_mobileNum.trim());
            jsonObject.put(CRequestKey.PIN, s_szOldPassword.trim());
            jsonObject.put("newpin", s_szNewPassword.trim());

            // The progress dialog is dismissed in both the success and the error listener.
            m_Dialog = RewardUtil.showProgressDialog(this, getString(R.string.updating_password));

            String s_szChangePassUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getChangePinInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    s_szChangePassUrl,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse (JSONObject response) {
                    m_Dialog.dismiss();
                    try {
                        // The result code comes as a string and is parsed to an int; codes not
                        // listed below show no message.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if (nResultCodeFromServer == 0) {
                            // On success the saved login is cleared and the login screen is opened
                            // with CLEAR_TOP and a true password extra; this screen is then
                            // finished.
                            loginSessionManager.clearData();
                            startActivity(new Intent(mContext, CLoginActivity.class).
                                    setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                                    putExtra(getResources().getString(R.string.
                                            password_extra), true));
                            finish();
                        } else if (nResultCodeFromServer == 10) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.user_not_found));
                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                        } else if (nResultCodeFromServer == 902) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));

                        } else if (nResultCodeFromServer == 901) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));

                        } else if (nResultCodeFromServer == 18) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.mobile_not_registered));

                        } else if (nResultCodeFromServer == 60) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.invalid_old_password));

                        } else if (nResultCodeFromServer == 22) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.user_blocked));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error) {
                    m_Dialog.dismiss();
                    // TimeoutError and NetworkError get their own messages; every other Volley
                    // error is reported as a technical failure.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });

            // The queue is created on the first request and reused for later ones.
            if (m_requestQueue == null) {
                m_requestQueue = Volley.newRequestQueue(this);
            }
            // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen on back press.
     * No Arguments
     */
    @Override
    public void onBackPressed () {
        super.onBackPressed();
        finish();
    }

    /**
     * @param v         : View v
     * @param hasFocus   : hasFocus true/False
     * by using TextInputLayout will change the state of Enabled or Disabled
     */
    @Override
    public void onFocusChange (View v, boolean hasFocus) {
        String s_oldPassword = m_oldPassword.getText().toString().trim();
        String s_newPassword = m_newPassword.getText().toString().trim();
        String s_confirmPassword = m_cnfPassword.getText().toString().trim();

        // Errors are checked only when a field loses focus. An empty old or new field clears its
        // error, but an empty confirm field fails the length check and shows one.
        if (v == m_oldPassword) {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(s_oldPassword) && s_oldPassword.length() < 4) {
                    til_oldPassword.setErrorEnabled(true);
                    til_oldPassword.setError(getResources().getString(R.string.password_length_error));
                } else {
                    til_oldPassword.setError(null);
                    til_oldPassword.setErrorEnabled(false);
                }
            }
        } else if (v == m_newPassword) {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(s_newPassword) && s_newPassword.length() < 4) {
                    til_newPassword.setErrorEnabled(true);
                    til_newPassword.setError(getResources().getString(R.string.password_length_error));
                } else {
                    til_newPassword.setError(null);
                    til_newPassword.setErrorEnabled(false);
                }
            }
        } else if (v == m_cnfPassword) {
            if (!hasFocus) {
                // E.g. new "abcd" with confirm "abce" fails the equals check and shows the confirm
                // error.
                if (s_confirmPassword.length() < 4 || !s_confirmPassword.equals(s_newPassword)) {
                    til_cnfNewPassword.setErrorEnabled(true);
                    til_cnfNewPassword.setError(getString(R.string.confirm_password_error));
                } else {
                    til_cnfNewPassword.setError(null);
                    til_cnfNewPassword.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * Moves the focus to the next password field on the "done" action.
     */
    @Override
    public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {

        if (v == m_oldPassword) {
            // The Done action moves focus from old to new to confirm; on the last field it only
            // clears focus, which triggers that field's focus-loss check.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_oldPassword.clearFocus();
                m_newPassword.requestFocus();
            }
        } else if (v == m_newPassword) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_newPassword.clearFocus();
                m_cnfPassword.requestFocus();
            }
        } else if (v == m_cnfPassword) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_cnfPassword.clearFocus();
            }
        }

        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home: {
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    /**
     * Re-checks the submit button state whenever one of the password fields changes.
     */
    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        // The changed text's hash code is matched against each field's Editable to find the
        // source; any match re-runs the submit-button check.
        if (m_oldPassword.getText().hashCode() == s.hashCode()) {
            checkFieldsForEmpty();
        } else if (m_newPassword.getText().hashCode() == s.hashCode()) {
            checkFieldsForEmpty();
        } else if (m_cnfPassword.getText().hashCode() == s.hashCode()) {
            checkFieldsForEmpty();
        }
    }

    /**
     * Clears the focus of the edited field once the soft keyboard is hidden.
     */
    @Override
    public void afterTextChanged (Editable s) {
        // The previous layout listener is removed first, so edits in several fields never leave
        // more than one attached.
        if (m_layoutListener != null) {
            m_mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(m_layoutListener);
            m_layoutListener = null;
        }
        if (m_oldPassword.getText().hashCode() == s.hashCode()) {
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    // With adjust-resize the layout shrinks while the keyboard is up, so a large
                    // gap between root and layout height means the keyboard is showing. Once the
                    // gap is 200 dp or less, the keyboard counts as hidden and the field loses
                    // focus, which runs its onFocusChange check.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200.0F)) {
                    } else {
                        m_oldPassword.clearFocus();
                    }
                }
            });
        } else if (m_newPassword.getText().hashCode() == s.hashCode()) {
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    // Same keyboard-hidden test as for the old password field, clearing focus from
                    // the new password field.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200.0F)) {
                    } else {
                        m_newPassword.clearFocus();
                    }
                }
            });
        } else if (m_cnfPassword.getText().hashCode() == s.hashCode()) {
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(m_layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    // Same keyboard-hidden test, clearing focus from the confirm field so its
                    // match check runs.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200.0F)) {
                    } else {
                        m_cnfPassword.clearFocus();
                    }
                }
            });
        }
    }

}
