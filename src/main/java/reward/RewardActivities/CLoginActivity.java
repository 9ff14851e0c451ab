/*
 * Runs a login screen that checks a phone number and PIN as they are typed, posts them with the
 * device's messaging key to a login endpoint, and routes the user by the server's result code.
 * Text edits, focus changes and connectivity broadcasts all end up in fieldEmptyCheck, which
 * enables or disables the login button, while isValidate gates the click itself. On success the
 * session is stored, and the boolean extras of the starting intent pick the next screen, sometimes
 * through a second deal-details request. Result 17 instead stores credentials in preferences and
 * sends an OTP request that leads to a verification screen. All three requests share one static
 * Volley queue, a 10-second timeout and the m_dialog progress dialog, which each response or error
 * handler dismisses.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ironsource.mediationsdk.IronSource;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.LoginIntroActivity;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.CFCMKey;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardOfferwallMaker.CNativeXListener;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.CFilters;
import reward.RewardUtils.RewardUtil;

/**
 * The activity is its own focus listener and text watcher, and both input fields register this
 * same instance, so each callback has to work out which field fired before acting.
 */
public class CLoginActivity extends AppCompatActivity implements View.OnFocusChangeListener, TextWatcher {

    private static final String TAG = CLoginActivity.class.getSimpleName();
    /**
     * Preference key under which the Base64 SHA-256 digest of the typed PIN is saved after a
     * successful login.
     */
    private static final String PIN = "PIN";

    /**
     * ButterKnife.bind in onCreate fills these string fields. Several of them also serve as keys:
     * generalLogin, loginClicked, dealClicked, nativeXClicked and ironSourceClicked name intent
     * extras, while verificationMobile and verificationPassword name preference entries.
     */
    @BindString(R.string.general_login)
    public String generalLogin;

    @BindString(R.string.no_internet_connection_warning)
    public String noInternetWarning;

    @BindString(R.string.iron_source_clicked)
    public String ironSourceClicked;

    @BindString(R.string.login_now_clicked)
    public String loginClicked;

    @BindString(R.string.pridazo_deal_clicked)
    public String dealClicked;

    @BindString(R.string.nativeX_clicked)
    public String nativeXClicked;

    @BindString(R.string.verification_mobile)
    public String verificationMobile;

    @BindString(R.string.verification_password)
    public String verificationPassword;

    @BindString(R.string.sending_otp_request)
    public String sendingOtpDialogMessage;

    @BindString(R.string.user_blocked)
    public String userBlockedError;

    @BindString(R.string.invalid_password)
    public String invalidPasswordError;

    @BindString(R.string.user_not_register)
    public String userNotRegisteredError;

    @BindString(R.string.connection_lost)
    public String connectionLostError;

    @BindString(R.string.technical_failure)
    public String technicalFailureError;

    @BindString(R.string.connection_timed_out)
    public String connectionTimedOutError;

    @BindString(R.string.phone_number_error)
    public String mobileErrorMessage;

    @BindString(R.string.password_length_error)
    public String passwordErrorMessage;

    /**
     * View fields stay null until ButterKnife.bind runs in onCreate, so no code may touch them
     * earlier.
     */
    @BindView(R.id.toolbar)
    public Toolbar m_toolBar;

    @BindView(R.id.mainLayout)
    public RelativeLayout m_mainLayout;

    @BindView(R.id.til_login_phone_number)
    public TextInputLayout m_tilPhoneNumber;

    @BindView(R.id.til_login_password)
    public TextInputLayout m_tilPassword;

    @BindView(R.id.et_login_phone_number)
    public TextInputEditText m_phoneNumberEditText;

    @BindView(R.id.et_login_password)
    public TextInputEditText m_passwordEditText;

    @BindView(R.id.tv_toolbar_title)
    public TextView m_tvToolBarTitle;

    @BindView(R.id.tv_login_button)
    public Button tvLoginButton;

    @BindView(R.id.tv_login_signup_button)
    public Button tvSignUpButton;

    @BindView(R.id.tv_login_forgot_password)
    public Button tvForgotPassword;

    /**
     * Created in loginDataSession. Its isLogin value is sent as firstloginflag, setLoginData
     * stores a successful login, and sendToDealDetails reads that data back through getLoginData.
     */
    private CLoginSessionManager m_ologinSession;
    /**
     * Holds the latest trimmed phone text. isValidate, fieldEmptyCheck and onFocusChange all
     * overwrite it before they read it.
     */
    private String s_mobileNumber;
    private String s_password;
    /**
     * Each request reassigns this before it is queued, so the handler of whichever response
     * arrives dismisses the most recently shown dialog.
     */
    private ProgressDialog m_dialog;
    private String s_szResponseMobile;
    private String s_szResponsePassword;
    /**
     * Only the deal-details response writes this field; the login and OTP handlers declare a local
     * variable of the same name instead.
     */
    private int nResultCodeFromServer;
    /**
     * Deal code and image path are read from preferences in sendToDealDetails and forwarded to the
     * deal screen.
     */
    private String mDealCode;
    private String mDealImage;
    private Context mContext;
    private PreferenceHelper s_PrefManager;
    /**
     * Static, so every instance of this screen shares one queue. It is built lazily from the
     * application context, so the queue does not keep an activity alive.
     */
    private static RequestQueue s_requestQueue;
    /**
     * Each of these flags makes sure the global layout listener for its field is added only once,
     * on the first text change.
     */
    private boolean m_bPhoneLayoutListenerAdded;
    private boolean m_bPasswordLayoutListenerAdded;

    /**
     * Any broadcast this receiver gets simply re-runs fieldEmptyCheck, so the button state follows
     * connectivity. It is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver m_internetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fieldEmptyCheck();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind has to run before anything that uses m_mainLayout or the fields, which
        // includes the password-changed snackbar and initView.
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.reward_login_activity);
        ButterKnife.bind(this);

        loginDataSession();
        // The hasExtra check comes first so that getExtras is only read when the intent carries
        // extras. When the flag is true, a success snackbar says the password was changed.
        if (getIntent().hasExtra(getResources().getString(R.string.password_extra))) {
            if (getIntent().getExtras().getBoolean(getResources().getString(R.string.password_extra))) {
                CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.password_changed));
            }
        }
        CFilters.internetFilter(mContext, getString(R.string.network_permission), m_internetReceiver);
        initView();
    }

    /**
     * Creates the session and preference helpers. It also sets adjustResize, which makes the
     * layout shrink when the keyboard appears; the height checks in afterTextChanged depend on
     * that shrinking.
     */
    private void loginDataSession() {
        m_ologinSession = new CLoginSessionManager(mContext);
        s_PrefManager = new PreferenceHelper(mContext);
        // Resize the layout when the soft keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Not synchronized, so it relies on being called only from the main thread, as all callers
     * here are.
     */
    private RequestQueue getRequestQueue() {
        if (s_requestQueue == null) {
            s_requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return s_requestQueue;
    }

    /**
     * isValidate puts an error on the first invalid field. Only valid input that also has
     * connectivity starts the login request; otherwise a no-internet snackbar is shown.
     */
    @OnClick(R.id.tv_login_button)
    void loginBtnOnClick() {
        if (isValidate()) {
            if (RewardUtil.isConnected(mContext)) {
                postLoginRequestToServer();
            } else {
                CSnackBar.showSnackBarError(m_mainLayout, noInternetWarning);
            }
        }
    }

    @OnClick(R.id.tv_login_signup_button)
    void signUpBtnOnClick() {
        startActivity(new Intent(this, CSignUpActivity.class));
    }

    @OnClick(R.id.tv_login_forgot_password)
    void forgotPassOnClick() {
        startActivity(new Intent(this, CForgotPasswordActivity.class));
    }

    /**
     * Sets up the toolbar back arrow and wires the listeners onto both fields. The phone field's
     * listener registrations happen here, so its text and focus callbacks depend on this method
     * running.
     */
    private void initView() {
        setSupportActionBar(m_toolBar);
        m_tvToolBarTitle.setText(R.string.login_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        m_toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        m_phoneNumberEditText.setOnFocusChangeListener(this);
        m_passwordEditText.setOnFocusChangeListener(this);
        m_phoneNumberEditText.addTextChangedListener(this);
        m_passwordEditText.addTextChangedListener(this);
        // On Done, focus is cleared from both fields, which fires onFocusChange with hasFocus
        // false and refreshes the field errors. Returning false lets the default editor action
        // still run.
        m_passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    m_phoneNumberEditText.clearFocus();
                    m_passwordEditText.clearFocus();
                    Util.hideSoftKeyboard(m_passwordEditText);
                }
                return false;
            }
        });
    }

    /**
     * Flags only the first failing field. The phone number only has to be non-empty and the PIN at
     * least 4 characters, which is looser than fieldEmptyCheck. For example, a 3-digit phone with
     * a 4-character PIN passes here, but the button stays disabled.
     */
    private boolean isValidate() {
        boolean valid = false;

        s_mobileNumber = m_phoneNumberEditText.getText().toString().trim();
        s_password = m_passwordEditText.getText().toString().trim();

        if (TextUtils.isEmpty(s_mobileNumber)) {
            m_tilPhoneNumber.setErrorEnabled(true);
            m_tilPhoneNumber.setError(mobileErrorMessage);
        } else if (s_password.length() < 4) {
            m_tilPassword.setErrorEnabled(true);
            m_tilPassword.setError(passwordErrorMessage);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Enables login only when the device is connected, the trimmed phone length is 8 to 14 and the
     * PIN has at least 4 characters. For example, phone "12345678" (8) with "1234" enables it,
     * while a 15-character phone disables it. When offline, it shows a snackbar and disables the
     * button, and any exception from that is printed.
     */
    private void fieldEmptyCheck() {
        if (RewardUtil.isConnected(mContext)) {
            s_mobileNumber = m_phoneNumberEditText.getText().toString().trim();
            s_password = m_passwordEditText.getText().toString().trim();
            if (s_mobileNumber.length() > 7 && s_mobileNumber.length() < 15 && s_password.length() >= 4) {
                tvLoginButton.setEnabled(true);
            } else {
                tvLoginButton.setEnabled(false);
            }
        } else {
            try {
                CSnackBar.showSnackBarError(m_mainLayout, noInternetWarning);
                tvLoginButton.setEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mContext is this activity, so this removes the receiver that CFilters.internetFilter
        // registered in onCreate.
        super.onDestroy();
        mContext.unregisterReceiver(m_internetReceiver);
    }

    //Focus Change
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both values are re-read on every focus change, because leaving the password field also
        // checks the phone value.
        s_mobileNumber = m_phoneNumberEditText.getText().toString().trim();
        s_password = m_passwordEditText.getText().toString().trim();

        switch (v.getId()) {
            case R.id.et_login_phone_number:
                if (!hasFocus) {
                    // Because && binds tighter than ||, the error appears when the number is
                    // non-empty and has at most 7 characters, or when it has 15 or more. An empty
                    // number clears the error, so "123" and a 15-digit number are flagged, but ""
                    // is not.
                    if (!TextUtils.isEmpty(s_mobileNumber) && s_mobileNumber.length() <= 7 || s_mobileNumber.length() >= 15) {
                        m_tilPhoneNumber.setErrorEnabled(true);
                        m_tilPhoneNumber.setError(mobileErrorMessage);
                    } else {
                        m_tilPhoneNumber.setError(null);
                        m_tilPhoneNumber.setErrorEnabled(false);
                    }
                }
                break;

            case R.id.et_login_password:
                if (!hasFocus) {
                    // Leaving the password field while the phone is empty marks the phone field. A
                    // password that is empty or has at least 4 characters clears the password
                    // error.
                    if (TextUtils.isEmpty(s_mobileNumber)) {
                        m_tilPhoneNumber.setErrorEnabled(true);
                        m_tilPhoneNumber.setError(mobileErrorMessage);
                    } else if (!TextUtils.isEmpty(s_password) && s_password.length() < 4) {
                        m_tilPassword.setErrorEnabled(true);
                        m_tilPassword.setError(passwordErrorMessage);
                    } else {
                        m_tilPassword.setError(null);
                        m_tilPassword.setErrorEnabled(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing focus first lets the focus listener run before the screen closes.
        m_passwordEditText.clearFocus();
        super.onBackPressed();
    }

    /**
     * Builds the login body from the trimmed field text and the session's first-login flag. The
     * messaging key is added only when it is non-empty, so the server may receive no fcmkey at
     * all.
     */
    private void postLoginRequestToServer() {
        CFCMKey m_oFCMKey = new CFCMKey(mContext);
        HashMap<String, String> data = m_oFCMKey.getFCMKey();
        String m_szGetFCMKey = data.get(CFCMKey.FCM_KEY);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_phoneNumberEditText.getText().toString().trim());
            jsonObject.put(CRequestKey.PIN, m_passwordEditText.getText().toString().trim());
            jsonObject.put("firstloginflag", m_ologinSession.isLogin());
            if (!TextUtils.isEmpty(m_szGetFCMKey)) {
                jsonObject.put("fcmkey", m_szGetFCMKey.trim());
            }

            // The dialog is shown before the request is queued, and both the response and error
            // handlers dismiss it.
            m_dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.logging_in));

            RequestQueue requestQueue = getRequestQueue();
            String s_szLoginUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getLoginInJSON";

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szLoginUrl, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_dialog.dismiss();
                    try {
                        // The result code is read as a string and parsed to an int; it drives
                        // every branch below.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if (nResultCodeFromServer == 0) {
                            // The server's agent code and PIN, not the typed ones, are what
                            // setLoginData stores in the session.
                            s_szResponseMobile = response.getString("agentcode".trim());
                            s_szResponsePassword = response.getString(CRequestKey.PIN.trim());
                            String s_szReferCode = response.getString("refercode".trim());
                            String s_szCountryCode = response.getString("countrycode".trim());
                            String s_szEmail = response.getString("email");

                            Log.d(TAG, "Response mobile number::" + s_szResponseMobile);
                            Log.d(TAG, "Response refer code::" + s_szReferCode);
                            Log.d(TAG, "Response country::" + s_szCountryCode);
                            Log.d(TAG,"Response email::" + s_szCountryCode);
                            Log.i(TAG, "Response refer code::" + s_szReferCode);
                            Log.i(TAG, "Response country::" + s_szCountryCode);
                            Log.i(TAG,"Response email::" + s_szCountryCode);

                            // The trimmed PIN is encoded as UTF-8, hashed with SHA-256 and
                            // Base64-encoded without line breaks. The 32-byte digest becomes a
                            // 44-character string.
                            String s_szPassword = m_passwordEditText.getText().toString().trim();
                            // Only a digest of the typed PIN is kept.
                            s_PrefManager.saveStringPreference(PIN, Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                                    .digest(s_szPassword.trim().getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP));

                            m_ologinSession.setLoginData(s_szResponseMobile, s_szResponsePassword, s_szReferCode, s_szCountryCode, s_szEmail);
                            try {
                                // The extras are tested in a fixed order, and the first flag set
                                // to true decides the route. Login-click and deal-click both load
                                // deal details when online; every route goes home with noInternet
                                // when offline.
                                if (getIntent().hasExtra(loginClicked) && getIntent().getExtras().getBoolean(loginClicked)) {
                                    if (RewardUtil.isConnected(mContext)) {
                                        sendToDealDetails();
                                    } else {
                                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noInternet", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                } else if (getIntent().hasExtra(dealClicked) && getIntent().getExtras().getBoolean(dealClicked)) {
                                    if (RewardUtil.isConnected(mContext)) {
                                        sendToDealDetails();
                                    } else {
                                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noInternet", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                } else if (getIntent().hasExtra(nativeXClicked) && getIntent().getExtras().getBoolean(nativeXClicked)) {
                                    if (RewardUtil.isConnected(mContext)) {
                                        // A static flag decides whether home opens the NativeX
                                        // offers or a no-deals notice.
                                        if (CNativeXListener._canShowAds) {
                                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("NativeX", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        } else {
                                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noDeals", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noInternet", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                } else if (getIntent().hasExtra(ironSourceClicked) && getIntent().getExtras().getBoolean(ironSourceClicked)) {
                                    if (RewardUtil.isConnected(mContext)) {
                                        // The home screen opens the IronSource offerwall only if
                                        // one is available at this moment; otherwise it gets
                                        // noDeals.
                                        if (IronSource.isOfferwallAvailable()) {
                                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("IronSourceClicked", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        } else {
                                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noDeals", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noInternet", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                } else if (getIntent().hasExtra(generalLogin) && getIntent().getExtras().getBoolean(generalLogin)) {
                                    startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra(generalLogin, true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                } else if (getIntent().hasExtra(getResources().getString(R.string.password_extra))
                                        && getIntent().getExtras().getBoolean(getResources().getString(R.string.password_extra))) {
                                    startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra(generalLogin, true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                } else {
                                    // In the fallback route, the intro activity is finished if it
                                    // is still held, and NO_HISTORY keeps the launched home screen
                                    // off the back stack once the user leaves it.
                                    if (LoginIntroActivity.firstActivity != null) LoginIntroActivity.firstActivity.finish();
                                    startActivity(new Intent(mContext, HomeScreenActivity.class)
                                            .putExtra(generalLogin, true)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (nResultCodeFromServer == 60) {
                            CSnackBar.showSnackBarError(m_mainLayout, invalidPasswordError);
                        } else if (nResultCodeFromServer == 14) {
                            CSnackBar.showSnackBarError(m_mainLayout, userBlockedError);
                        } else if (nResultCodeFromServer == 901) {
                            CSnackBar.showSnackBarError(m_mainLayout, connectionLostError);
                        } else if (nResultCodeFromServer == 10) {
                            CSnackBar.showSnackBarError(m_mainLayout, userNotRegisteredError);
                        } else if (nResultCodeFromServer == 17) {
                            // Code 17 saves the agent code and PIN from the response under the
                            // verification preference keys. generateOtpRequestToServer reads them
                            // back from there before sending.
                            String m_szOtpMobile = response.getString("agentcode".trim());
                            String m_szOtpPass = response.getString(CRequestKey.PIN.trim());
                            s_PrefManager.saveStringPreference(verificationMobile, m_szOtpMobile.trim());
                            s_PrefManager.saveStringPreference(verificationPassword, m_szOtpPass.trim());
                            if (RewardUtil.isConnected(getApplicationContext())) {
                                generateOtpRequestToServer();
                            } else {
                                CSnackBar.showSnackBarError(m_mainLayout, noInternetWarning);
                            }
                        } else if (nResultCodeFromServer == 18) {
                            CSnackBar.showSnackBarError(m_mainLayout, userNotRegisteredError);
                        } else if (nResultCodeFromServer == 902) {
                            CSnackBar.showSnackBarError(m_mainLayout, technicalFailureError);
                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout, connectionTimedOutError);
                        } else if (nResultCodeFromServer == 22) {
                            CSnackBar.showSnackBarError(m_mainLayout, userBlockedError);
                        } else if (nResultCodeFromServer == 924) {
                            CSnackBar.showSnackBarError(m_mainLayout, userNotRegisteredError);
                        }
                    } catch (JSONException | NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();
                    // Volley's NoConnectionError is a subclass of NetworkError, so both show the
                    // no-internet message. Every other error counts as a technical failure.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, connectionTimedOutError);
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, noInternetWarning);
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, technicalFailureError);
                    }
                }
            });
            // Sets a 10-second initial timeout and keeps Volley's default retry count and backoff
            // multiplier. The other two requests use the same settings.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Start of deal detail activity
    private void sendToDealDetails() {
        // Sends the agent code and stored PIN that setLoginData saved just before this call,
        // together with the deal code kept in preferences. On success it opens the deal screen and
        // finishes this one.
        Log.e(TAG, "sendToDealDetails() : start");
        HashMap<String, String> user = m_ologinSession.getLoginData();
        String m_szMobileNumber = user.get("agentcode");
        String m_szEncryptedPassword = user.get("pin");
        mDealCode = s_PrefManager.getStringPreference("dealCode");
        mDealImage = s_PrefManager.getStringPreference("dealImage");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("dealcode", mDealCode);

            m_dialog = RewardUtil.showProgressDialog(mContext, getResources().getString(R.string.deal_validation_dialog_text));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealDetailInJSON", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    Log.e(TAG, "Server response::" + response);
                    m_dialog.dismiss();

                    try {
                        // The code is stored in the field, unlike the login and OTP handlers,
                        // which use locals.
                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));

                        if (nResultCodeFromServer == 0) {

                            // Connectivity is checked again before building the deal intent. If it
                            // is lost, a snackbar is shown and the screen stays open.
                            if (RewardUtil.isConnected(mContext)) {

                                String s_szDealName = response.getString("dealname");
                                String s_szDealDetails = response.getString("detail");
                                String s_szDealValue = response.getString("dealvalue");
                                String s_szDealDescription = response.getString("dealdescription");

                                // Passes the preference code and image plus the four response
                                // fields. The loggedIn extra is the string "yes", not a boolean.
                                Intent i1 = new Intent(mContext, CDealDetailActivity.class);
                                i1.putExtra(getResources().getString(R.string.deal_code), mDealCode);
                                i1.putExtra(getResources().getString(R.string.logo_path), mDealImage);
                                i1.putExtra("dealname", s_szDealName);
                                i1.putExtra("detail", s_szDealDetails);
                                i1.putExtra("dealvalue", s_szDealValue);
                                i1.putExtra("dealdescription", s_szDealDescription);
                                i1.putExtra("loggedIn", "yes");
                                startActivity(i1);
                                finish();

                            } else {
                                CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                            }
                        } else if (nResultCodeFromServer == 902) {
                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("technicalFailure", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else if (nResultCodeFromServer == 901) {
                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("connectionLost", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else if (nResultCodeFromServer == 903) {
                            startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("connectionTimedOut", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the login request, every deal-details transport error leaves this
                    // screen for home, tagged timeout, no internet or technical failure.
                    m_dialog.dismiss();
                    if (error instanceof TimeoutError) {
                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("connectionTimedOut", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else if (error instanceof NetworkError) {
                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("noInternet", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        startActivity(new Intent(mContext, HomeScreenActivity.class).putExtra("technicalFailure", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
            });

            RequestQueue requestQueue = getRequestQueue();
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void generateOtpRequestToServer() {
        // Reads the credentials saved by the code-17 branch; a missing preference would make trim
        // throw before the request is built.
        String m_szOtpMobile = s_PrefManager.getStringPreference(verificationMobile);
        String m_szOtpPass = s_PrefManager.getStringPreference(verificationPassword);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
            jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());

            m_dialog = RewardUtil.showProgressDialog(mContext, sendingOtpDialogMessage);

            String s_szRequestOtpUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getOTPInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szRequestOtpUrl.trim(), jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            m_dialog.dismiss();
                            try {
                                // This response uses the key "resultCode" with a capital C, unlike
                                // the login and deal responses.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultCode"));
                                if (nResultCodeFromServer == 0) {
                                    // With airplane mode on, the manual verification screen opens.
                                    // Otherwise SIM support chooses automatic verification and its
                                    // absence chooses manual.
                                    if (!RewardUtil.isAirplaneModeOn(getApplicationContext())) {
                                        if (RewardUtil.isSimSupport(getApplicationContext())) {
                                            startActivity(new Intent(mContext, COtpAutoVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        } else {
                                            startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(CLoginActivity.this, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                } else if (nResultCodeFromServer == 902) {
                                    CSnackBar.showSnackBarError(m_mainLayout, technicalFailureError);
                                } else if (nResultCodeFromServer == 901) {
                                    CSnackBar.showSnackBarError(m_mainLayout, connectionLostError);
                                } else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(m_mainLayout, connectionTimedOutError);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, connectionTimedOutError);
                    } else if (error instanceof NoConnectionError) {
                        CSnackBar.showSnackBarError(m_mainLayout, noInternetWarning);
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, technicalFailureError);
                    }
                }
            });
            RequestQueue requestQueue = getRequestQueue();
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    (int) TimeUnit.SECONDS.toMillis(10),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TextWatcher requires this method; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Tells the two fields apart by comparing the hash code of each field's text with s. Both
        // branches disable the button early and otherwise defer to fieldEmptyCheck for the full
        // length range and the connectivity check.
        if (m_phoneNumberEditText.getText().hashCode() == s.hashCode()) {
            if (s.length() > 7 && m_passwordEditText.getText().toString().length() >= 4) {
                fieldEmptyCheck();
            } else {
                tvLoginButton.setEnabled(false);
            }
        } else if (m_passwordEditText.getText().hashCode() == s.hashCode()) {
            // The password branch accepts a phone of 7 characters or more, but fieldEmptyCheck
            // needs more than 7. So a 7-digit phone with "1234" still leaves the button disabled.
            if (s.length() >= 4 && m_phoneNumberEditText.getText().toString().length() >= 7) {
                fieldEmptyCheck();
            } else {
                tvLoginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The first edit of each field adds one global layout listener. The listener is never
        // removed, so it lives as long as the view tree.
        if (m_phoneNumberEditText.getText().hashCode() == s.hashCode()) {
            if (m_bPhoneLayoutListenerAdded) return;
            m_bPhoneLayoutListenerAdded = true;
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The root view is taller than the resized layout by the keyboard's height. A
                    // gap above 200dp counts as the keyboard being up.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    // While the keyboard is up nothing happens. When it goes down, focus is
                    // cleared, which runs the focus validation for that field.
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200)) {
                    } else {
                        m_phoneNumberEditText.clearFocus();
                    }
                }
            });
        } else if (m_passwordEditText.getText().hashCode() == s.hashCode()) {
            if (m_bPasswordLayoutListenerAdded) return;
            m_bPasswordLayoutListenerAdded = true;
            m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same check for the password field: once the keyboard is hidden, clearing
                    // focus makes onFocusChange show or clear the password error.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200)) {
                    } else {
                        m_passwordEditText.clearFocus();
                    }
                }
            });
        }
    }
}
