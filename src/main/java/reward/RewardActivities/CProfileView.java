/*
 * Shows the signed-in user's profile as read-only fields loaded from a server. onCreate reads the
 * stored login values and hides the form. When a connection exists, it posts those values as JSON
 * behind a progress dialog, and a retry button repeats that post. On a zero result code the
 * reply's fields are kept in members, saved through the profile data manager, copied into the
 * disabled inputs and radio buttons, and the scroll area is revealed. Failures show a snackbar and
 * the retry panel. The edit menu item opens another screen, and onDestroy stops the request queue,
 * which is built on first use.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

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
import reward.RewardHelper.CProfileDataManager;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Acts as its own click listener so the retry button routes to onClick.
 */
public class CProfileView extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = CProfileView.class.getSimpleName();

    //Controls
    private EditText m_firstNameEditText;
    private EditText m_lastNameEditText;
    private EditText m_dateOfBirthEditText;
    private EditText m_EducationEdiText;
    private EditText m_ProfessionEdiText;
    private EditText m_EmailIdEditText;
    private EditText m_childrenEdiText;

    /**
     * Created for each request by getProfileDataFromServer and dismissed in both the reply and the
     * error callback.
     */
    private ProgressDialog m_Dialog;
    /**
     * Panel holding the retry button; shown whenever the last attempt failed or no connection
     * existed, and hidden again on a successful reply.
     */
    private LinearLayout m_NoInternet;

    private RadioButton m_marriedRadio;
    private RadioButton m_unmarriedRadio;

    private LinearLayout m_mainLayout;
    private ImageButton m_BtnRetry;

    private ScrollView m_contentScroll;
    //Controls

    private String s_szResponseFName;
    /**
     * These fields, with the first-name field above, hold the last reply's values. onResponse
     * fills them and setUpProfileData copies them into the inputs, so they must be set before that
     * call.
     */
    private String s_szResponseLName;
    private String s_szResponseDOB;
    private String s_szResponseEducation;
    private String s_szREsponseProfession;
    private String s_szResponseEmail;
    private String s_szResponseMarital;
    private String s_szResponseChildren;

    private CProfileDataManager m_oProfilePreference;

    /**
     * Read in getUserDetail from the session's "agentcode" and "pin" entries, then trimmed and
     * sent as the request body on every fetch, retries included.
     */
    private String m_szMobileNumber;
    private String m_szEncryptedPassword;

    /**
     * Built on the first fetch and reused by retries; onDestroy stops it and resets it to null.
     */
    private RequestQueue m_RequestQueue;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_my_profile);

        // Set before getUserDetail because the fetch that method may start uses mContext for the
        // progress dialog.
        mContext = this;
        m_mainLayout = (LinearLayout) findViewById(R.id.profile_main_layout);
        // The request can be sent before the inputs are bound below. This works because Volley
        // posts its callbacks to the main thread, so they run only after onCreate returns.
        getUserDetail();
        setUpToolBar();
        // Calls the private no-argument method further down, not the framework lookup; that method
        // binds and disables the inputs.
        findViewById();
    }


    /**
     * Activity context used for the progress dialog and the edit-screen intent.
     */
    private Context mContext;

    private void getUserDetail() {

        m_oProfilePreference = new CProfileDataManager(this);
        CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(this);
        HashMap<String, String> user = m_oSessionManagement.getLoginData();

        m_szMobileNumber = user.get("agentcode");
        m_szEncryptedPassword = user.get("pin");

        m_contentScroll = (ScrollView) findViewById(R.id.contentScroll);
        // The form stays hidden until onResponse reveals it.
        m_contentScroll.setVisibility(View.GONE);

        m_NoInternet = (LinearLayout) findViewById(R.id.no_internet_warning);
        // INVISIBLE keeps the panel's space in the layout while it is not shown.
        m_NoInternet.setVisibility(View.INVISIBLE);

        // Without a connection no request is made, and the panel's retry button becomes the only
        // way to load.
        if (RewardUtil.isConnected(getApplicationContext())) {
            getProfileDataFromServer();
        } else {
            m_NoInternet.setVisibility(View.VISIBLE);
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        }

        m_BtnRetry = (ImageButton) findViewById(R.id.btn_retry);
        // Clicks go to onClick, which checks the connection again before refetching.
        m_BtnRetry.setOnClickListener(this);
    }

    private void setUpToolBar() {

        Toolbar m_toolBar = (Toolbar) findViewById(R.id.toolbar);
        TextView m_toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(m_toolBar);
        m_toolbarTitle.setText(R.string.my_profile_toolbar_title);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void findViewById() {

        m_marriedRadio = (RadioButton) findViewById(R.id.rb_married);
        m_unmarriedRadio = (RadioButton) findViewById(R.id.rb_unmarried);
        m_firstNameEditText = (EditText) findViewById(R.id.et_first_name);
        m_lastNameEditText = (EditText) findViewById(R.id.et_last_name);
        m_dateOfBirthEditText = (EditText) findViewById(R.id.et_dob);
        m_EducationEdiText = (EditText) findViewById(R.id.et_education);
        m_ProfessionEdiText = (EditText) findViewById(R.id.et_profession);
        m_EmailIdEditText = (EditText) findViewById(R.id.et_email);
        m_childrenEdiText = (EditText) findViewById(R.id.et_children);

        // The fields are display-only here; the menu's edit item opens a separate screen.
        m_firstNameEditText.setEnabled(false);
        m_lastNameEditText.setEnabled(false);
        m_dateOfBirthEditText.setEnabled(false);
        m_EducationEdiText.setEnabled(false);
        m_ProfessionEdiText.setEnabled(false);
        m_EmailIdEditText.setEnabled(false);
        m_childrenEdiText.setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home (the up arrow) closes this screen and consumes the event. action_edit starts
        // CProfileEdit, but because it only breaks, the item is still passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_edit:

                startActivity(new Intent(mContext, CProfileEdit.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getProfileDataFromServer() {

        try {
            JSONObject jsonObject = new JSONObject();
            // The body has two keys, the agent code and the PIN from the session, both trimmed.
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());

            // The dialog appears before the request is queued and is dismissed in onResponse or
            // onErrorResponse.
            m_Dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.fetching_profile));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getViewProfileInJSON",
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            m_Dialog.dismiss();
                            try {
                                // The result code arrives as a string; a non-numeric value throws
                                // NumberFormatException, which the catch below handles like a
                                // missing key. A non-zero code skips this block but still reaches
                                // the dismiss and reveal after the try, showing the form with
                                // whatever it held.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                                if (nResultCodeFromServer == 0) {

                                    m_NoInternet.setVisibility(View.INVISIBLE);

                                    // Text fields are trimmed; marital status and children are
                                    // kept exactly as sent.
                                    s_szResponseFName = response.getString("firstname").trim();
                                    s_szResponseLName = response.getString("lastname").trim();
                                    s_szResponseDOB = response.getString("dob").trim();
                                    s_szResponseEducation = response.getString("education").trim();
                                    s_szREsponseProfession = response.getString("profession").trim();
                                    s_szResponseEmail = response.getString("email").trim();
                                    s_szResponseMarital = response.getString("maritalstatus");
                                    s_szResponseChildren = response.getString("children");

                                    // Stores the values through the profile data manager before
                                    // they are displayed.
                                    m_oProfilePreference.setProfileData(s_szResponseFName, s_szResponseLName
                                            , s_szResponseDOB, s_szResponseEducation
                                            , s_szREsponseProfession, s_szResponseEmail,
                                            s_szResponseMarital, s_szResponseChildren);
                                    setUpProfileData();

                                    // A case-insensitive match on "Marri" checks married and
                                    // disables unmarried. Any other value checks unmarried and
                                    // disables married, so only the shown choice stays enabled.
                                    if(response.getString("maritalstatus")!=null){
                                        if (response.getString("maritalstatus").equalsIgnoreCase("Marri")) {
                                            m_marriedRadio.setChecked(true);
                                            m_unmarriedRadio.setEnabled(false);
                                        } else {
                                            m_unmarriedRadio.setChecked(true);
                                            m_marriedRadio.setEnabled(false);
                                        }
                                    }
                                    else
                                    {
                                        m_marriedRadio.setChecked(false);
                                        m_unmarriedRadio.setChecked(false);
                                        m_marriedRadio.setEnabled(false);
                                        m_unmarriedRadio.setEnabled(false);
                                    }

                                    // Values "0" to "4" are rewritten as the same digit. Anything
                                    // else, such as "5" or " 2", keeps the raw text
                                    // setUpProfileData already put in the field.
                                    if (response.getString("children").equalsIgnoreCase("0"))
                                        m_childrenEdiText.setText(String.valueOf(0));
                                    else if (response.getString("children").equalsIgnoreCase("1"))
                                        m_childrenEdiText.setText(String.valueOf(1));
                                    else if (response.getString("children").equalsIgnoreCase("2"))
                                        m_childrenEdiText.setText(String.valueOf(2));
                                    else if (response.getString("children").equalsIgnoreCase("3"))
                                        m_childrenEdiText.setText(String.valueOf(3));
                                    else if (response.getString("children").equalsIgnoreCase("4"))
                                        m_childrenEdiText.setText(String.valueOf(4));

                                }
                            } catch (JSONException | NumberFormatException e) {
                                // A parse failure dismisses the dialog and shows the retry panel
                                // and a snackbar. It then returns before the form is revealed.
                                e.printStackTrace();
                                m_Dialog.dismiss();
                                m_NoInternet.setVisibility(View.VISIBLE);
                                CSnackBar.showSnackBarError(m_mainLayout, "Unable to load profile. Please try again.");
                                return;
                            }
                            m_Dialog.dismiss();
                            // Reached on any reply that parsed, whatever its result code.
                            m_contentScroll.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_Dialog.dismiss();
                    // Each Volley error kind picks its own snackbar message. All three show the
                    // retry panel and leave the form's visibility as it was.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                        m_NoInternet.setVisibility(View.VISIBLE);
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                        m_NoInternet.setVisibility(View.VISIBLE);
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                        m_NoInternet.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Created once per activity and reused by retries.
            if (m_RequestQueue == null) {
                m_RequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // A 10 s first timeout with one retry. The default multiplier of 1 adds the current
            // timeout to itself, so the retry waits up to 20 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_RequestQueue.add(jsonObjectRequest);


        } catch (JSONException e) {
            // Reached only if building the body fails; no dialog exists yet then, since it is
            // created after the two puts.
            e.printStackTrace();
        }
    }


    /**
     * Copies the stored reply values into the inputs; the caller may afterwards rewrite the
     * children text.
     */
    private void setUpProfileData() {
        m_firstNameEditText.setText(s_szResponseFName);
        m_lastNameEditText.setText(s_szResponseLName);
        m_dateOfBirthEditText.setText(s_szResponseDOB);
        m_EducationEdiText.setText(s_szResponseEducation);
        m_ProfessionEdiText.setText(s_szREsponseProfession);
        m_EmailIdEditText.setText(s_szResponseEmail);
        m_childrenEdiText.setText(s_szResponseChildren);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so queued requests are not processed
        // further. Resetting it to null makes a later fetch build a new queue.
        if (m_RequestQueue != null) {
            m_RequestQueue.stop();
            m_RequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Only the retry button is registered here. Without a connection it just shows the
        // snackbar and the panel stays up.
        if (v == m_BtnRetry) {
            if (RewardUtil.isConnected(mContext)) {
                getProfileDataFromServer();
            } else {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
            }
        }
    }
}
