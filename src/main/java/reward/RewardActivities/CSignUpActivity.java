/*
 * Sign-up screen that collects a mobile number, a password and its confirmation, an email, a promo
 * code and a country, then registers the user with a JSON POST. Typing, focus changes, spinner
 * picks and connectivity broadcasts all lead to checkFieldEmpty, which enables the sign-up button
 * only while every field rule holds and a connection exists. Tapping the button runs isValidate,
 * then a confirmation dialog, then registerUser. For some result codes, registerUser stores the
 * mobile and password in preferences and opens otpRequestDialog, whose OK button makes
 * otpGenerationRequest read them back and ask for an OTP. A successful OTP reply opens an
 * automatic or manual verification activity and finishes this one; both requests share one Volley
 * queue that onDestroy stops.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pridazo.batterybooster.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.CFCMKey;
import reward.RewardHelper.CRegistrationSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CCountryListStorage;
import reward.RewardModel.CCountryStorage;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * The activity is its own TextWatcher, focus listener and editor-action listener for the input
 * fields, so each of those callbacks first works out which field fired before acting.
 */
public class CSignUpActivity extends AppCompatActivity implements View.OnFocusChangeListener,TextView.OnEditorActionListener,TextWatcher {
    private Context mContext;
    /**
     * Progress dialog from whichever request is in flight; each request replaces it, and both the
     * success and error listeners dismiss it before doing anything else.
     */
    private ProgressDialog m_dialogUtils;
    /**
     * Root layout used as the snackbar anchor, and as the view whose height is compared with the
     * root view's height to tell whether the soft keyboard is covering the screen.
     */
    @BindView(R.id.signup_mainLayout) public RelativeLayout m_mainLayout;
    /**
     * Its enabled state is set only by checkFieldEmpty and by the spinner listener, never by the
     * click handler itself.
     */
    @BindView(R.id.tv_signUp_button) public Button m_signUp_btn;
    @BindView(R.id.tv_login_button) public Button m_login_btn;
    @BindView(R.id.et_signup_phone_number) public TextInputEditText m_mobileEditText;
    @BindView(R.id.et_signup_password) public TextInputEditText m_passwordEditText;
    @BindView(R.id.et_confirm_password) public TextInputEditText m_confirmPasswordEdiText;
    @BindView(R.id.et_email) public TextInputEditText m_emailEditText;
    @BindView(R.id.et_promo) public TextInputEditText m_promoEditText;
    @BindView(R.id.operator_spinner) public Spinner m_countrySpinner;
    @BindView(R.id.terms_condition) public TextView m_termsCondition;
    @BindView(R.id.til_signup_phone_number) public TextInputLayout m_phoneNumberLayout;
    @BindView(R.id.til_signup_password) public TextInputLayout m_passwordLayout;
    @BindView(R.id.til_confirm_password) public TextInputLayout m_confirmPasswordLayout;
    @BindView(R.id.tv_confirmed_text) public TextView m_confirmedText;
    @BindView(R.id.til_email) public TextInputLayout m_emailLayout;
    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title) public TextView tvToolBarTitle;
    private PreferenceHelper m_oPreferenceHelper;
    private static final String TAG = CSignUpActivity.class.getSimpleName();
    /**
     * Trimmed copies of the field texts; checkFieldEmpty, isValidate and onFocusChange each
     * refresh all four before reading them, so no value carries over between calls.
     */
    private String s_password;
    private String s_mobileNumber;
    private String s_confirmPassword;
    private String s_email;
    /**
     * Receives the full registration data, but only on result code 0 of the sign-up request.
     */
    private CRegistrationSessionManager m_oregisterationSession;
    /**
     * One builder shared by the confirmation dialog and the OTP dialog; each of them creates a
     * fresh builder before using it.
     */
    private AlertDialog.Builder m_Builder;
    /**
     * Mobile and password used for the OTP step, filled either from the sign-up response (codes
     * 500 and 499) or from preferences in otpGenerationRequest.
     */
    private String m_szOtpMobile;
    private String m_szOtpPass;
    /**
     * Kept so that the confirmation dialog's edit button can dismiss the dialog it belongs to.
     */
    private AlertDialog m_AlertDialog;
    /**
     * Code of the country last picked in the spinner; registerUser sends it as countrycode.
     */
    private String m_selectedCountryCode;
    private RequestQueue m_requestQueue;
    /**
     * The single global-layout listener currently attached to the main layout, kept so the next
     * one can replace it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener m_layoutListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_signup_activity);
        mContext = CSignUpActivity.this;
        // One request queue per activity instance, used by both network calls and stopped in
        // onDestroy.
        m_requestQueue = Volley.newRequestQueue(mContext);
        // Binding fills the @BindView fields; initControls and every listener read them, so this
        // must run before initControls.
        ButterKnife.bind(this);
        defaultConfiguration();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getResources().getString(R.string.network_permission));
        // Every broadcast with this action re-runs the button check, so losing the connection
        // disables sign-up at once; onDestroy unregisters the same receiver instance.
        mContext.registerReceiver(m_oINTERNET_CHECKER,filter);
        initControls();
    }
    /**
     * Builds the session and preference helpers that the response handlers write to; it runs in
     * onCreate, before any request can be made.
     */
    private void defaultConfiguration(){

        m_oregisterationSession = new CRegistrationSessionManager(mContext);
        m_oPreferenceHelper = new PreferenceHelper(getApplicationContext());
    }

    /**
     * Mirrors onCreate: unregisters the receiver registered there and stops the queue so its
     * dispatchers no longer run after the screen is gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(m_oINTERNET_CHECKER);
        m_requestQueue.stop();
    }

    /**
     * Wires the toolbar, the listeners for the four validated fields, the country spinner and the
     * clickable terms text. It must run after ButterKnife.bind.
     */
    private void initControls() {
        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.signup_btn_text);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only these four fields get the watcher, focus and editor listeners; they are the ones
        // checkFieldEmpty and onFocusChange validate.
        m_mobileEditText.addTextChangedListener(this);
        m_passwordEditText.addTextChangedListener(this);
        m_confirmPasswordEdiText.addTextChangedListener(this);
        m_emailEditText.addTextChangedListener(this);
        m_mobileEditText.setOnFocusChangeListener(this);
        m_passwordEditText.setOnFocusChangeListener(this);
        m_confirmPasswordEdiText.setOnFocusChangeListener(this);
        m_emailEditText.setOnFocusChangeListener(this);
        m_mobileEditText.setOnEditorActionListener(this);
        m_passwordEditText.setOnEditorActionListener(this);
        m_confirmPasswordEdiText.setOnEditorActionListener(this);
        m_emailEditText.setOnEditorActionListener(this);
        // The adapter and onItemSelected both read CCountryListStorage.item, so a spinner position
        // is also an index into that array.
        final ArrayAdapter<CCountryStorage> spinnerArrayAdapter = new ArrayAdapter<>(mContext,R.layout.reward_spinner_text,CCountryListStorage.item);
        m_countrySpinner.setAdapter(spinnerArrayAdapter);
        m_countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CCountryStorage operatorName = CCountryListStorage.item[position];
                m_selectedCountryCode = operatorName.code;
                Log.e(TAG,"Operator code:-" + m_selectedCountryCode);
               // Position 0 always leaves the button disabled whatever the fields hold; for other
               // positions checkFieldEmpty decides, and it repeats the position test itself.
               if(position>0){
                    checkFieldEmpty();
                }else{
                    m_signUp_btn.setEnabled(false);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Bold and clickable spans both cover characters 31 to 50 of the terms string, so editing
        // that text means moving both offsets; setSpan throws IndexOutOfBoundsException if the
        // string is shorter than 50 characters.
        SpannableStringBuilder termsText = new SpannableStringBuilder(getResources().getString(R.string.sign_up_terms));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        termsText.setSpan(boldSpan, 31, 50, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the spanned range opens CEulaActivity; updateDrawState keeps the default link
        // styling and forces an underline.
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startActivity(new Intent(mContext,CEulaActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        termsText.setSpan(clickableSpan,31,50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_termsCondition.setText(termsText);
        // LinkMovementMethod is what passes taps to the ClickableSpan, and the transparent
        // highlight stops the pressed range from being tinted.
        m_termsCondition.setMovementMethod(LinkMovementMethod.getInstance());
        m_termsCondition.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Receiver for the action registered in onCreate; it ignores the intent's contents and just
     * re-evaluates the form.
     */
    private final BroadcastReceiver m_oINTERNET_CHECKER = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
          checkFieldEmpty();
        }
    };
    /**
     * Enables the sign-up button only when, while connected, the mobile has 8 to 14 characters,
     * the password has at least 4, the confirmation matches it, the email passes the regex, its
     * local part is at most 64 and its domain at most 255 characters, and a country past position
     * 0 is selected. For example, "9876543" (7 characters) keeps it disabled, and "98765432" (8)
     * passes that test.
     */
    private void checkFieldEmpty(){
        if (RewardUtil.isConnected(mContext)){
            s_mobileNumber  = m_mobileEditText.getText().toString().trim();
            s_password = m_passwordEditText.getText().toString().trim();
            s_confirmPassword = m_confirmPasswordEdiText.getText().toString().trim();
            s_email = m_emailEditText.getText().toString().trim();
            // The split("@") indexes come after isValidEmail in the && chain, and that regex
            // admits exactly one '@', so both parts exist by the time [1] is read.
            if(s_mobileNumber.length()>7 && s_mobileNumber.length()<15 && s_password.length()>=4
                    && s_confirmPassword.equals(s_password)&&
                    isValidEmail(s_email) && s_email.split("@")[0].length()<=64 &&
                    s_email.split("@")[1].length()<=255 && m_countrySpinner.getSelectedItemPosition()>0 ) {
                m_signUp_btn.setEnabled(true);
            }else{
                m_signUp_btn.setEnabled(false);
            }
        }else{
            // While offline the button is forced off and a warning snackbar is shown; any
            // exception from showing it is printed and ignored.
            try {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                m_signUp_btn.setEnabled(false);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    @OnClick(R.id.tv_login_button)
    void loginBtnOnClick(){
        // Goes back to the login screen with CLEAR_TOP and finishes this activity so it is not
        // left on the back stack.
        startActivity(new Intent(mContext, CLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @OnClick(R.id.tv_signUp_button)
    void signUpOnClick(){
        // Runs the stricter click-time validation, which shows an error on the first field that
        // fails; only a full pass opens the confirmation dialog.
        if (isValidate()){
            confirmationDialog();
        }
    }

    /**
     * Shows the entered mobile, password and email for the user to check; OK starts registerUser,
     * and the edit button only dismisses the dialog so the fields can be changed.
     */
    private void confirmationDialog(){
        m_Builder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(true);
        m_Builder.setTitle(R.string.confirmation_dialog);
        String mobileString = getString(R.string.mobile_number_heading)+m_mobileEditText.getText().toString().trim();
        String passwordString = getString(R.string.password_heading)+m_passwordEditText.getText().toString().trim();
        String emailString = getString(R.string.email_heading)+m_emailEditText.getText().toString().trim();
        m_Builder.setMessage(mobileString+"\n"+passwordString+"\n"+emailString);
        m_Builder.setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                registerUser();
            }
        });
        m_Builder.setNegativeButton(getString(R.string.edit_text_heading), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * Builds the sign-up JSON from the current field texts, the spinner's country code and, if one
     * is stored, the FCM key, then posts it. The response handler branches on resultCode.
     */
    private void registerUser(){
        CFCMKey m_oFCMKey = new CFCMKey(mContext);
        HashMap<String, String> data = m_oFCMKey.getFCMKey();
        // The FCM key may be missing or empty; in that case the fcmkey property is left out of the
        // request.
        String m_szGetFCMKey = data.get(CFCMKey.FCM_KEY);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.REGISTRATION_KEY_MOBILE.trim(), m_mobileEditText.getText().toString().trim());
            jsonObject.put(CRequestKey.PIN, m_passwordEditText.getText().toString().trim());
            jsonObject.put("emailId", m_emailEditText.getText().toString().trim());
            jsonObject.put("referalcode", m_promoEditText.getText().toString().trim());
            jsonObject.put("countrycode", m_selectedCountryCode.trim());
            if (!TextUtils.isEmpty(m_szGetFCMKey)) {
                jsonObject.put("fcmkey",m_szGetFCMKey.trim());
            }
            // Shown before the request is queued; every listener path dismisses it first,
            // including the JSON-failure path.
            m_dialogUtils = RewardUtil.showProgressDialog(mContext,getString(R.string.signing_up_progress_dialog_text));
            String regURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/createAgentInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,regURL.trim(),jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The response carries the PIN, so only the result code is logged
                            Log.e("Monkey",getString(R.string.server_response)+response.optString("resultCode"));
                            m_dialogUtils.dismiss();
                            try {
                                // resultCode arrives as a string and is parsed to an int. A
                                // missing key throws JSONException, which the catch below swallows
                                // after the progress dialog has already been dismissed.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultCode"));
                                // Code 0 stores all four echoed values in the registration session
                                // and the mobile and password in preferences. otpRequestDialog
                                // reads the mobile back from preferences, so these saves must come
                                // before it.
                                if (nResultCodeFromServer == 0) {
                                    String m_szResponseMobile = response.getString(CRequestKey.REGISTRATION_KEY_MOBILE.trim());
                                    String m_szResponsePassword = response.getString(CRequestKey.PIN.trim());
                                    String m_szResponseEmail = response.getString("emailId");
                                    String m_szResponseCountry = response.getString("countrycode");
                                    m_oregisterationSession.setRegistrationData(m_szResponseMobile,m_szResponsePassword,m_szResponseEmail,m_szResponseCountry);
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                                    getString(R.string.verification_mobile),m_szResponseMobile.trim());
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                                    getString(R.string.verification_password),m_szResponsePassword.trim());
                                    Log.i(TAG,"Verification Pass saved");
                                    CSnackBar.showSnackBarSuccess(m_mainLayout,getString(R.string.user_registered_successfully));
                                    otpRequestDialog();
                                }else if (nResultCodeFromServer == 901){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_lost));
                                }else if (nResultCodeFromServer == 16){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.user_already_registered));
                                } else if (nResultCodeFromServer == 500){
                                    m_szOtpMobile = response.getString(CRequestKey.REGISTRATION_KEY_MOBILE.trim());
                                    m_szOtpPass = response.getString(CRequestKey.PIN.trim());
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                            getString(R.string.verification_mobile),m_szOtpMobile.trim());
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                            getString(R.string.verification_password),m_szOtpPass.trim());
                                    Log.i(TAG, "Verification Pass saved");
                                    CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.already_registered));
                                    otpRequestDialog();
                                }else if(nResultCodeFromServer == 902) {
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                                }else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_timed_out));
                                }else if (nResultCodeFromServer == 499){
                                    m_szOtpMobile = response.getString(CRequestKey.REGISTRATION_KEY_MOBILE.trim());
                                    m_szOtpPass = response.getString(CRequestKey.PIN.trim());
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                            getString(R.string.verification_mobile),m_szOtpMobile.trim());
                                    m_oPreferenceHelper.saveStringPreference(getResources().
                                            getString(R.string.verification_password),m_szOtpPass.trim());
                                    Log.i(TAG, "Verification Pass saved");
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.already_referred));
                                    otpRequestDialog();
                                }else if (nResultCodeFromServer == 498){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.user_already_registered_generate_otp));
                                }else if (nResultCodeFromServer == 14){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.user_blocked));
                                }else if (nResultCodeFromServer == 18){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.agent_not_found));
                                }else if (nResultCodeFromServer == 10){
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.agent_not_found));
                                }

                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Maps Volley failures to messages: a timeout, no connection, or anything else,
                // which is reported as a technical failure.
                @Override public void onErrorResponse(VolleyError error) {
                    m_dialogUtils.dismiss();
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NoConnectionError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            // 10000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_requestQueue.add(jsonObjectRequest);
        }catch (JSONException ex){ex.printStackTrace();}
    }

    /**
     * Non-cancelable prompt whose message places the stored mobile between two string resources
     * and renders the result through fromHtml. Connectivity is checked again when OK is tapped,
     * before the OTP request is sent.
     */
    private void otpRequestDialog(){
        String m_szOtpMobile = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_mobile));
        String sourceString = getResources().getString(R.string.send_sms1)+m_szOtpMobile+getResources().getString(R.string.send_sms2);
        m_Builder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);
        m_Builder.setMessage(RewardUtil.fromHtml(sourceString));
        m_Builder.setPositiveButton(getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (RewardUtil.isConnected(getApplicationContext())){
                    otpGenerationRequest();
                }else { CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.no_internet_connection_warning));}
            }
        });
        m_Builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                m_Builder.setCancelable(true);
            }
        });
        m_Builder.show();
    }
    /**
     * Reads the mobile and password that registerUser saved to preferences, so this only works
     * after one of the codes that save them. It sends the mobile under AGENT_CODE together with
     * the PIN.
     */
    private void otpGenerationRequest() {
        m_szOtpMobile = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_mobile));
        m_szOtpPass = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_password));
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
            jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());
            m_dialogUtils = RewardUtil.showProgressDialog(mContext,getString(R.string.sending_otp_request));
            String otpURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getOTPInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, otpURL.trim(), jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            m_dialogUtils.dismiss();
                            try {
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultCode"));
                                // On success the next screen depends on the device: the automatic
                                // verifier only when airplane mode is off and isSimSupport is
                                // true, otherwise the manual one. Either way this activity
                                // finishes.
                                if (nResultCodeFromServer == 0) {
                                    if (!RewardUtil.isAirplaneModeOn(getApplicationContext())){
                                        if (RewardUtil.isSimSupport(getApplicationContext())){
                                            startActivity(new Intent(mContext, COtpAutoVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }else{
                                            startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            finish();
                                        }
                                    }else {
                                        startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                }else if (nResultCodeFromServer == 902) {
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                                }else if (nResultCodeFromServer == 901) {
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_lost));
                                }else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_timed_out));
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    m_dialogUtils.dismiss();
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NoConnectionError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_requestQueue.add(jsonObjectRequest);
        }catch (JSONException ex){ex.printStackTrace();}
    }

    private boolean isValidEmail(String email) {
        boolean isValid = false;
        String expression = "^([_A-Za-z0-9-\\+])+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+"
                + "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Checks the fields in a fixed order (mobile not empty, password at least 4, confirmation at
     * least 4 and equal, then email) and sets an error only on the first field that fails. The
     * mobile's 8 to 14 length and the country are enforced through the button's enabled state in
     * checkFieldEmpty.
     */
    private boolean isValidate() {
        boolean isValid = false;
        s_mobileNumber  = m_mobileEditText.getText().toString().trim();
        s_password = m_passwordEditText.getText().toString().trim();
        s_confirmPassword = m_confirmPasswordEdiText.getText().toString().trim();
        s_email = m_emailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(s_mobileNumber)) {
            m_phoneNumberLayout.setErrorEnabled(true);
            m_phoneNumberLayout.setError(getString(R.string.phone_number_error));
        } else if (s_password.length() < 4) {
            m_passwordLayout.setErrorEnabled(true);
            m_passwordLayout.setError(getString(R.string.password_length_error));
        } else if (s_confirmPassword.length() >= 4 && s_confirmPassword.equals(s_password)){
            if (isValidEmail(s_email) && s_email.split("@")[0].length()<=64
                    && s_email.split("@")[1].length()>=2 && s_email.split("@")[1].length()<=255){
                isValid = true;
            }else{
                m_emailLayout.setErrorEnabled(true);
                m_emailLayout.setError(getString(R.string.email_validation));
            }
        } else{
            m_confirmPasswordLayout .setErrorEnabled(true);
            m_confirmPasswordLayout.setError(getString(R.string.confirm_password_error));
        }
        return isValid;
    }

    /**
     * Runs only for a field losing focus: it refreshes all cached texts, then sets or clears the
     * error on that one field's layout.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        s_mobileNumber  = m_mobileEditText.getText().toString().trim();
        s_password = m_passwordEditText.getText().toString().trim();
        s_confirmPassword = m_confirmPasswordEdiText.getText().toString().trim();
        s_email = m_emailEditText.getText().toString().trim();
        if (v == m_mobileEditText){
            if (!hasFocus){
                // && binds tighter than ||, so this reads as (non-empty and at most 7) or at least
                // 15. An empty field clears the error, "1234567" sets it, a 10-character number
                // clears it, and 15 characters set it.
                if (!TextUtils.isEmpty(s_mobileNumber) && s_mobileNumber.length()<=7 ||
                        s_mobileNumber.length()>=15){
                    m_phoneNumberLayout.setErrorEnabled(true);
                    m_phoneNumberLayout.setError(getString(R.string.phone_number_error));
                } else {
                    m_phoneNumberLayout.setError(null);
                    m_phoneNumberLayout.setErrorEnabled(false);
                }
            }
        }else if (v == m_passwordEditText){
            if (!hasFocus){
                // An empty password is not flagged on focus loss; only a non-empty one shorter
                // than 4 characters is.
                if (!TextUtils.isEmpty(s_password)&& s_password.length()<4){
                    m_passwordLayout.setErrorEnabled(true);
                    m_passwordLayout.setError(getString(R.string.password_length_error));
                }else{
                    m_passwordLayout.setError(null);
                    m_passwordLayout.setErrorEnabled(false);
                }
            }
        }else if (v == m_confirmPasswordEdiText){
            if (!hasFocus){
                // The confirmed label is shown only when the confirmation has at least 4
                // characters and equals the password; every other case hides it and shows the
                // error.
                if (s_confirmPassword.length()>=4 && s_confirmPassword.equals(s_password)){
                    m_confirmPasswordLayout.setError(null);
                    m_confirmPasswordLayout.setErrorEnabled(false);
                    m_confirmedText.setVisibility(View.VISIBLE);
                }else{
                    m_confirmPasswordLayout.setErrorEnabled(true);
                    m_confirmPasswordLayout.setError(getString(R.string.confirm_password_error));
                    m_confirmedText.setVisibility(View.GONE);
                }
            }
        }else if (v == m_emailEditText){
            if (!hasFocus){
                // Same email rules as isValidate, including a domain of at least 2 characters,
                // applied when the field loses focus.
                if (isValidEmail(s_email) && s_email.split("@")[0].length()<=64
                        && s_email.split("@")[1].length()>=2 && s_email.split("@")[1].length()<=255){
                    m_emailLayout.setError(null);
                    m_emailLayout.setErrorEnabled(false);
                }else{
                    m_emailLayout.setErrorEnabled(true);
                    m_emailLayout.setError(getString(R.string.email_validation));
                }
            }
        }
    }

    /**
     * Clearing focus on the matching IME action fires onFocusChange with hasFocus false, which
     * validates the field. Returning false lets the default editor action still run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == m_mobileEditText) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                m_mobileEditText.clearFocus();
            }
        }else if (v == m_passwordEditText){
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_passwordEditText.clearFocus();
            }
        }else if (v == m_confirmPasswordEdiText){
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_confirmPasswordEdiText.clearFocus();
            }
        }else if (v == m_emailEditText){
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_emailEditText.clearFocus();
            }
        }else if (v == m_promoEditText){
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                m_promoEditText.clearFocus();
            }
        }
        return false;
    }

    /**
     * Keeps at most one global-layout listener on the main layout: the previous one is removed
     * before the new one is stored and attached, so repeated typing does not pile up listeners.
     */
    private void setKeyboardListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (m_layoutListener != null) {
            m_mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(m_layoutListener);
        }
        m_layoutListener = listener;
        m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Finds which watched field changed by comparing the hashCode of its text with that of s;
        // each of the four matches re-runs the button check.
        if (m_mobileEditText.getText().hashCode() == s.hashCode()){
            checkFieldEmpty();
        }else if (m_passwordEditText.getText().hashCode() == s.hashCode()){
            checkFieldEmpty();
        }else if (m_confirmPasswordEdiText.getText().hashCode() == s.hashCode()){
            checkFieldEmpty();
        }else if (m_emailEditText.getText().hashCode() == s.hashCode()){
            checkFieldEmpty();
        }
    }

    /**
     * After each edit of a watched field, attaches a layout listener that clears that field's
     * focus when the layout is redrawn without the keyboard taking up space. Clearing focus then
     * triggers onFocusChange validation.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Clear focus once the soft keyboard has been hidden
        if (m_mobileEditText.getText().hashCode() == s.hashCode()){
            setKeyboardListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // The root view's height minus the main layout's height grows when the
                    // keyboard shrinks the layout. Above 200dp focus is kept; at or below it focus
                    // is cleared. For example, a root of 1920 px and a layout of 1100 px give 820
                    // px, which exceeds 600 px (200dp at density 3), so focus stays.
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext,200)) {
                    }else{
                        m_mobileEditText.clearFocus();
                    }
                }
            });
        }else if (m_passwordEditText.getText().hashCode() == s.hashCode()){
            // Same keyboard check as above, clearing focus on the password field.
            setKeyboardListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext,200)) {
                    }else{
                        m_passwordEditText.clearFocus();

                    }
                }
            });
        }else if (m_confirmPasswordEdiText.getText().hashCode() == s.hashCode()){
            // Same keyboard check, clearing focus on the confirmation field, which also updates
            // the confirmed label through onFocusChange.
            setKeyboardListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext,200)) {
                    }else{
                        m_confirmPasswordEdiText.clearFocus();

                    }
                }
            });
        }else if (m_emailEditText.getText().hashCode() == s.hashCode()){
            // Same keyboard check, clearing focus on the email field so its format error is
            // refreshed.
            setKeyboardListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext,200)) {
                    }else{
                        m_emailEditText.clearFocus();

                    }
                }
            });
        }else if (m_promoEditText.getText().hashCode() == s.hashCode()){
            setKeyboardListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                    if (heightDiff > RewardUtil.dpToPx(mContext,200)) {
                    }else{
                        m_promoEditText.clearFocus();

                    }
                }
            });
        }
    }
}
