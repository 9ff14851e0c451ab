/*
 * Lets the signed-in user change their profile and posts the changes to the rewards server.
 * onCreate reads the mobile number and PIN from CLoginSessionManager and fills the form from the
 * profile cached by CProfileDataManager. The save button checks connectivity and then the email.
 * It then builds a JSON body from the credentials and every field and posts it through a Volley
 * queue created on first use. Result code 0 replaces the cached profile with the reply's values
 * and opens a fresh CProfileView. Other codes and network errors become snackbar messages, and
 * onDestroy stops the queue.
 */
package reward.RewardActivities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CProfileDataManager;
import reward.RewardModel.CAPIStorage;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CResponseKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Edits the profile shown by CProfileView and saves it to the server
 */
public class CProfileEdit extends AppCompatActivity {

    @BindView(R.id.tv_save) Button m_saveBtn;
    @BindView(R.id.et_first_name) TextInputEditText m_firstNameEditText;
    @BindView(R.id.et_last_name) TextInputEditText m_lastNameEditText;
    @BindView(R.id.et_dob) TextInputEditText m_dateOfBirthEditText;
    @BindView(R.id.et_education) TextInputEditText m_EducationEdiText;
    @BindView(R.id.et_profession) TextInputEditText m_ProfessionEdiText;
    @BindView(R.id.et_email) TextInputEditText m_EmailIdEditText;
    @BindView(R.id.children_spinner) Spinner m_childrenSpinner;
    @BindView(R.id.profile_main) RelativeLayout m_mainLayout;
    @BindView(R.id.til_first_name) TextInputLayout til_firstName;
    @BindView(R.id.til_last_name) TextInputLayout til_lastName;
    @BindView(R.id.til_dob) TextInputLayout til_dob;
    @BindView(R.id.til_education) TextInputLayout til_education;
    @BindView(R.id.til_profession) TextInputLayout til_profession;
    @BindView(R.id.til_email) TextInputLayout til_email;
    @BindView(R.id.rg_radioMartial) RadioGroup m_radioGroup;
    @BindView(R.id.rb_married) RadioButton m_married;
    @BindView(R.id.rb_unmarried) RadioButton m_unmarried;
    @BindView(R.id.toolbar) Toolbar m_toolBar;
    @BindView(R.id.tv_toolbar_title) TextView m_toolBarTitle;

    /**
     * The spinner shows these strings and the saved body sends them back, so a stored child count
     * maps to a spinner position through indexOf.
     */
    private static final List<String> CHILDREN = Arrays.asList(CResponseKey.COUNT0, CResponseKey.COUNT1,
            CResponseKey.COUNT2, CResponseKey.COUNT3, CResponseKey.COUNT4);
    /**
     * Sent and matched as the unmarried status; the married status uses
     * CResponseKey.MARTIAL_EQUALS.
     */
    private static final String UNMARRIED = "Unmarried";

    private Context mContext;
    private ProgressDialog m_Dialog;
    private CProfileDataManager m_oProfilePreference;
    /**
     * Sent as the agent code in the update request.
     */
    private String m_szMobileNumber;
    /**
     * Sent as the PIN in the update request.
     */
    private String m_szPin;
    private RequestQueue m_requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_profile_edit);
        mContext = this;
        // Binding must come before any use of the annotated fields, which setUpToolBar and the
        // rest of onCreate use.
        ButterKnife.bind(this);
        setUpToolBar();

        HashMap<String, String> user = new CLoginSessionManager(mContext).getLoginData();
        m_szMobileNumber = user.get(CLoginSessionManager.LOGIN_MOBILE);
        m_szPin = user.get(CLoginSessionManager.LOGIN_PASSWORD);

        // The adapter is set before setUpProfileData so that its setSelection has items to pick
        // from.
        m_childrenSpinner.setAdapter(new ArrayAdapter<>(mContext, R.layout.reward_spinner_text, CHILDREN));
        m_oProfilePreference = new CProfileDataManager(mContext);
        setUpProfileData();
    }

    private void setUpToolBar() {
        setSupportActionBar(m_toolBar);
        m_toolBarTitle.setText(R.string.edit_text_heading);
        // The default title is hidden because m_toolBarTitle shows the heading instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    // Prefills the fields with the profile CProfileView last fetched
    private void setUpProfileData() {
        HashMap<String, String> profile = m_oProfilePreference.getProfileDetails();
        m_firstNameEditText.setText(profile.get(CProfileDataManager.FIRST_NAME));
        m_lastNameEditText.setText(profile.get(CProfileDataManager.LAST_NAME));
        m_dateOfBirthEditText.setText(profile.get(CProfileDataManager.DOB));
        m_EducationEdiText.setText(profile.get(CProfileDataManager.EDUCATION));
        m_ProfessionEdiText.setText(profile.get(CProfileDataManager.PROFESSION));
        m_EmailIdEditText.setText(profile.get(CProfileDataManager.EMAIL));
        String marital = profile.get(CProfileDataManager.MARTIAL);
        // A status that matches neither string leaves both radio buttons unchecked, and a save
        // then sends an empty status.
        if (CResponseKey.MARTIAL_EQUALS.equalsIgnoreCase(marital)) {
            m_married.setChecked(true);
        } else if (UNMARRIED.equalsIgnoreCase(marital)) {
            m_unmarried.setChecked(true);
        }
        // indexOf gives -1 for a missing or unknown count, which Math.max turns into the first
        // item, CResponseKey.COUNT0.
        int children = CHILDREN.indexOf(profile.get(CProfileDataManager.CHILDREN));
        m_childrenSpinner.setSelection(Math.max(children, 0));
    }

    @Override
    protected void onDestroy() {
        if (m_requestQueue != null) {
            // Stopping the queue halts its dispatcher threads once the screen is gone.
            m_requestQueue.stop();
            m_requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen rather than starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.et_dob)
    void dateOfBirthOnClick() {
        // The picker opens on today's date; the date already in the field is not parsed.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1: 5 March 1990 arrives as (1990, 2,
                // 5) and is written "05/03/1990". Locale.ROOT keeps the digits ASCII whatever the
                // device locale.
                m_dateOfBirthEditText.setText(String.format(Locale.ROOT, "%02d/%02d/%04d", dayOfMonth, month + 1, year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.tv_save)
    void saveBtnOnClick() {
        // The offline check comes first, so no field errors appear while there is no connection.
        if (!RewardUtil.isConnected(mContext)) {
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        } else if (isValidate()) {
            updateProfileRequest();
        }
    }

    private boolean isValidate() {
        // Only the email is checked; the other fields may be sent empty.
        String email = m_EmailIdEditText.getText().toString().trim();
        // Clears the previous error so a corrected email no longer shows it.
        til_email.setError(null);
        if (email.isEmpty()) {
            til_email.setError(getString(R.string.email_required));
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            til_email.setError(getString(R.string.email_validation));
            return false;
        }
        return true;
    }

    private void updateProfileRequest() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szPin.trim());
            jsonObject.put(CRequestKey.FIRST_NAME, m_firstNameEditText.getText().toString().trim());
            jsonObject.put(CRequestKey.LAST_NAME, m_lastNameEditText.getText().toString().trim());
            jsonObject.put(CRequestKey.DOB, m_dateOfBirthEditText.getText().toString().trim());
            jsonObject.put(CRequestKey.EDUCATION, m_EducationEdiText.getText().toString().trim());
            jsonObject.put(CRequestKey.PROFESSION, m_ProfessionEdiText.getText().toString().trim());
            jsonObject.put(CRequestKey.EMAIL, m_EmailIdEditText.getText().toString().trim());
            // Sends the string for whichever radio button is checked, or an empty string when
            // neither is.
            jsonObject.put(CRequestKey.MARTIAL_STATUS, m_married.isChecked() ? CResponseKey.MARTIAL_EQUALS
                    : m_unmarried.isChecked() ? UNMARRIED : "");
            // The selected item is always one of CHILDREN, so the server gets the same string the
            // prefill looks up.
            jsonObject.put(CRequestKey.CHILDREN, String.valueOf(m_childrenSpinner.getSelectedItem()));

            // The dialog is shown before sending, and both listeners below dismiss it first.
            m_Dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.account_updating_profile));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    CAPIStorage.IREWARDS_URL + CAPIStorage.PROFILE_UPDATE_URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            m_Dialog.dismiss();
                            try {
                                // The result code arrives as a string and is parsed to an int
                                // before it is compared.
                                int nResultCodeFromServer = Integer.parseInt(response.getString(CResponseKey.GENERAL_RESULT_CODE));
                                if (nResultCodeFromServer == 0) {
                                    // The cache is refreshed from the values in the reply, not
                                    // from the form, so the profile screens next show whatever the
                                    // server returned.
                                    m_oProfilePreference.setProfileData(response.getString(CResponseKey.FIRST_NAME),
                                            response.getString(CResponseKey.LAST_NAME), response.getString(CResponseKey.DOB),
                                            response.getString(CResponseKey.EDUCATION), response.getString(CResponseKey.PROFESSION),
                                            response.getString(CResponseKey.EMAIL), response.getString(CResponseKey.MARTIAL),
                                            response.getString(CResponseKey.CHILDREN));
                                    Toast.makeText(mContext, R.string.account_profile_updated, Toast.LENGTH_SHORT).show();
                                    // A new profile screen fetches the saved profile
                                    startActivity(new Intent(mContext, CProfileView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();
                                } else if (nResultCodeFromServer == 60) {
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.invalid_password));
                                } else if (nResultCodeFromServer == 18) {
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.user_not_found));
                                } else if (nResultCodeFromServer == 901) {
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));
                                } else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                                } else {
                                    CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_Dialog.dismiss();
                    // TimeoutError means no reply arrived within the retry policy; NetworkError
                    // also covers a missing connection.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            if (m_requestQueue == null) {
                // The queue is made on the first save and reused by later saves until onDestroy.
                m_requestQueue = Volley.newRequestQueue(this);
            }
            // Allows a 10 s timeout and one retry; with the default backoff multiplier of 1, the
            // retry waits up to 20 s, so the error listener can run about 30 s after sending.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
