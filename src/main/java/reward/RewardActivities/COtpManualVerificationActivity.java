/*
 * Lets the user type a four-digit one-time code and sends it, with the mobile number and password
 * read from preferences at start, to a verification endpoint, or asks the same server to send a
 * new code. The verify button is enabled only while the trimmed input is exactly four characters
 * and the device reports a connection. That check runs on every text change and on every broadcast
 * delivered to the receiver handed over in onCreate. Both requests share one lazily created Volley
 * queue that onDestroy stops. Each request shows a progress dialog that its success or error
 * callback dismisses. On a zero result code, verification resets a task flag, starts a background
 * service, opens the login screen and finishes.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardServices.CTaskStartStatus;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.CFilters;
import reward.RewardUtils.RewardUtil;

public class COtpManualVerificationActivity extends AppCompatActivity  implements
        View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        TextWatcher
{

    /**
     * Bound fields are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.til_otp)
    public TextInputLayout m_otpInputLayout;

    @BindView(R.id.et_otp)
    public TextInputEditText m_otpEditText;

    @BindView(R.id.tv_verify_button)
    public Button m_verifyButton;

    @BindView(R.id.otp_manual_main_layout)
    public RelativeLayout m_mainLayout;

    @BindView(R.id.tv_resend_button)
    public Button m_resendButton;

    private PreferenceHelper m_oPreferenceHelper;

    /**
     * Read once in initControls and sent, trimmed, as the agent code and PIN of both the verify
     * and the resend request.
     */
    private String m_szOtpMobile;
    private String m_szOtpPass;

    /**
     * Holds the progress dialog of the most recent request; whichever callback runs dismisses the
     * dialog stored here at that moment.
     */
    private ProgressDialog m_dialog;

    private Context mContext;

    private final String TAG = COtpManualVerificationActivity.class.getSimpleName();

    /**
     * Armed by the first back press and reset by a delayed runnable two seconds later; a second
     * press inside that window leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Makes afterTextChanged attach the global layout listener once, on the first edit, instead of
     * on every keystroke.
     */
    private boolean m_layoutListenerAdded;

    /**
     * Created on first use by getRequestQueue; stays null if neither button ever sent a request.
     */
    private RequestQueue m_requestQueue;

    /**
     * Passed to CFilters in onCreate and unregistered in onDestroy; each broadcast reruns
     * isFieldsEmpty, so losing connectivity disables verify and shows a warning.
     */
    private final BroadcastReceiver mIntentReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isFieldsEmpty();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind finds views in it, and binding must
        // precede initControls, which attaches listeners to the bound edit text.
        setContentView(R.layout.reward_otp_manual_activity);
        mContext = this;
        ButterKnife.bind(this);
        m_oPreferenceHelper = new PreferenceHelper(getApplicationContext());
        initControls();
        CFilters.internetFilter(mContext,getResources().getString(R.string.network_permission), mIntentReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through the same context that was passed to CFilters; the null check covers
        // a screen where no request was sent, so no queue exists to stop.
        mContext.unregisterReceiver(mIntentReceiver);
        if (m_requestQueue != null) {
            m_requestQueue.stop();
        }
    }

    /**
     * Creates the queue on the first call and reuses it afterwards, so verify and resend requests
     * share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (m_requestQueue == null) {
            m_requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return m_requestQueue;
    }

    /**
     * Loads the stored credentials and makes this activity the edit text's text, focus and editor
     * listener; the text listener is what drives isFieldsEmpty while typing.
     */
    private void initControls()
    {

        m_szOtpMobile = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_mobile));
        m_szOtpPass = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_password));

        m_otpEditText.addTextChangedListener(this);
        m_otpEditText.setOnFocusChangeListener(this);
        m_otpEditText.setOnEditorActionListener(this);


    }

    /**
     * Validates only when the edit text loses focus: a trimmed length of exactly four clears the
     * error, anything else, empty input included, shows it. Example: "123" shows the error, while
     * " 1234 " clears it because trim leaves four characters.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String otp = m_otpEditText.getText().toString().trim();

        if (v == m_otpEditText && !hasFocus) {
            if (otp.length() <= 4 && otp.length() >= 4) {
            m_otpInputLayout.setError(null);
            } else {
            	m_otpInputLayout.setError(getString(R.string.otp_input_error));
            }
        }

    }

    /**
     * On the Next action, clearing focus triggers the validation in onFocusChange, and hiding the
     * keyboard follows; returning false lets the default handling of the action continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (v == m_otpEditText && actionId == EditorInfo.IME_ACTION_NEXT)
        {
            m_otpEditText.clearFocus();
            Util.hideSoftKeyboard(m_otpEditText);
        }
        return false;
    }

    /**
     * Enables verify only when connected and the trimmed code has four characters. With no
     * connection it disables the button and shows a snack bar, and because this runs per
     * keystroke, the snack bar repeats while offline.
     */
    private void isFieldsEmpty()
    {
        String otp = m_otpEditText.getText().toString().trim();
        if (RewardUtil.isConnected(mContext))
        {
            if (otp.length() == 4) {
                m_verifyButton.setEnabled(true);
            } else {
                m_verifyButton.setEnabled(false);
            }
        }
        else
        {

            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
            m_verifyButton.setEnabled(false);

        }

    }

    /**
     * The second press within the window hides the cursor, then lets default back handling run
     * before finish().
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce)
        {

            m_otpEditText.setCursorVisible(false);
            super.onBackPressed();
            finish();
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.press_again_toexit), Toast.LENGTH_SHORT).show();

            // The handler is created on the main thread, so the flag is reset there after 2000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;

                }
            }, 2000);
        }
    }

    /**
     * Connectivity and length are checked again at click time rather than trusting the button
     * state. The count preference is set to 0 before sending and to 1 only on a zero result code.
     */
    @OnClick(R.id.tv_verify_button)
    public void verifyButtonOnClick()
    {
        if (RewardUtil.isConnected(mContext))
        {
            if (isValidate())
            {
                m_oPreferenceHelper.saveIntegerValue(getResources().getString(R.string.count),0);
                manualOtpVerificationRequest();
            }

        }

        else
        {
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        }

    }

    /**
     * Asks the server for a fresh code; it checks connectivity but not the typed input, since only
     * the stored credentials are sent.
     */
    @OnClick(R.id.tv_resend_button)
    void resendBtnOnClick() {
        if (RewardUtil.isConnected(mContext)) {
            otpRegenrate();

        } else {
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        }
    }



    /**
     * The body holds the agent code, the PIN and the trimmed typed code under "otpCode". The
     * dialog is shown before the request is queued, so both callbacks have a dialog to dismiss.
     */
    private void manualOtpVerificationRequest()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
            jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());
            jsonObject.put("otpCode", m_otpEditText.getText().toString().trim());
            m_dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.verifying_phone_number));
            String otpVerificationURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/validateOTPInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, otpVerificationURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_dialog.dismiss();
                    try {
                        // resultCode arrives as a string and is parsed here; a missing key or
                        // non-numeric value is caught below, leaving the screen as it was with the
                        // dialog already dismissed.
                        int nResultCode = Integer.parseInt(response.getString("resultCode"));
                        if (nResultCode == 0) {
                            // Both connectivity branches reset task_started to 0 and start
                            // CTaskStartStatus; the offline branch also shows a warning.
                            // FLAG_ACTIVITY_CLEAR_TOP then removes activities above an existing
                            // login instance before this one finishes.
                            m_oPreferenceHelper.saveIntegerValue(getString(R.string.count),1);
                            if (RewardUtil.isConnected(mContext)) {
                                m_oPreferenceHelper.saveIntegerValue(getString(R.string.task_started), 0);
                                final Intent ostartTaskStatus = new Intent(mContext, CTaskStartStatus.class);
                                mContext.startService(ostartTaskStatus);
                            }
                            else {

                                CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.no_internet_connection_warning));
                                m_oPreferenceHelper.saveIntegerValue(getString(R.string.task_started), 0);
                                final Intent ostartTaskStatus = new Intent(mContext, CTaskStartStatus.class);
                                mContext.startService(ostartTaskStatus);
                            }
                            startActivity(new Intent(mContext, CLoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }

                        else if (nResultCode == 493)
                        {
                            // Codes 493 and 495 both show the invalid-code message; any nonzero
                            // code not listed in this chain shows nothing.
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.invalid_otp));
                        }

                        else if (nResultCode == 495)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.invalid_otp));
                        }

                        else if (nResultCode == 498)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.otp_not_verified));
                        }

                        else if (nResultCode == 901)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_lost));
                        }

                        else if (nResultCode == 902)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                        }

                        else if (nResultCode == 903)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_timed_out));
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();

                    // Network errors and timeouts get their own messages; every other VolleyError,
                    // such as an error status from the server, shows the generic technical
                    // failure.
                    if (error instanceof NetworkError)
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    }

                    else if (error instanceof TimeoutError)
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    }

                    else
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }

                }
            });

            RequestQueue requestQueue = getRequestQueue();
            // Gives a 10000 ms timeout with one retry. With the default backoff multiplier of 1,
            // the retry's timeout grows to 20000 ms, so a silent server keeps the dialog up about
            // 30 seconds before the error callback runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        }
        catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Uses the same request shape as verification without the code, sent to the code-request
     * endpoint. Success only shows a confirmation, leaving the screen open so the user can type
     * the new code.
     */
    private void otpRegenrate() {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
            jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());
            m_dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.sending_otp_request));
            String s_szRequestOtpUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getOTPInJSON";

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szRequestOtpUrl, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_dialog.dismiss();
                    try {
                        // Result codes other than 0, 901, 902 and 903 show no message.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultCode"));
                        if (nResultCodeFromServer == 0) {
                            CSnackBar.showSnackBarSuccess(m_mainLayout,getString(R.string.otp_sent_text));
                        }
                        else if (nResultCodeFromServer == 902)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                        }
                        else if (nResultCodeFromServer == 901)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_lost));
                        }
                        else if (nResultCodeFromServer == 903)
                        {
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_timed_out));
                        }

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();
                    // Timeout is checked before network error here, the reverse of the
                    // verification handler; the two are separate Volley types, so the order does
                    // not change which message appears.
                    if (error instanceof TimeoutError)
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    }

                    else if (error instanceof NetworkError)
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    }

                    else
                    {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            RequestQueue requestQueue = getRequestQueue();
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);

        }
        catch (JSONException e)
        {
           e.printStackTrace();
        }
    }

    /**
     * Returns true only for exactly four trimmed characters. On failure it sets the layout error
     * but never clears it; clearing is left to onFocusChange.
     */
    private boolean isValidate()
    {
        String otp = m_otpEditText.getText().toString().trim();
        boolean  isValid;
        if (otp.length() <= 4 && otp.length() >= 4)
        {
            isValid = true;
        }
        else
        {
            isValid = false;
            m_otpInputLayout.setError(getString(R.string.otp_input_error));

        }

        return isValid;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, so the verify button follows the input length live.
        isFieldsEmpty();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (m_layoutListenerAdded) {
            return;
        }
        // The flag is set before the listener is added so later edits return early; the listener
        // stays attached for the activity's lifetime.
        m_layoutListenerAdded = true;
        m_mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A small height difference means the soft keyboard is hidden
                int heightDiff = m_mainLayout.getRootView().getHeight() - m_mainLayout.getHeight();
                // The threshold is 200 dp as converted by RewardUtil.dpToPx. A difference at or
                // below it clears focus, which makes onFocusChange validate the code.
                if (heightDiff > RewardUtil.dpToPx(mContext, 200)) {
                } else {
                    m_otpEditText.clearFocus();
                }

            }
        });

    }

}
