/*
 * Shows the signed-in user's recent debit wallet transactions as a list, with each amount restated
 * in rupees or dollars. onCreate saves today's date to preferences and reads the login session. It
 * then sets up the toolbar and sends one POST request if the device is online, or shows the retry
 * panel if not. The Volley response listener rebuilds s_dataSet from the transactionset array and
 * attaches a fresh adapter. Server result codes 901 to 903 and Volley errors show the retry panel
 * with a matching message, and the retry button repeats the same request through a queue created
 * on first use and stopped in onDestroy.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CRedemptionHistoryAdapter;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CTransactionHistoryModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Screen that lists redemption (debit) transactions; the public view fields are filled by
 * ButterKnife.bind in onCreate and are null before that call.
 */
public class CRedemptionHistory extends AppCompatActivity {
    private static final String TAG = CRedemptionHistory.class.getSimpleName();
    /**
     * Pattern used both for the date saved to preferences and for reading the date part of each
     * transactionCts value.
     */
    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Transaction type sent as the TRANS_TYPE field of every history request.
     */
    private static final String DEBIT = "debit";
    private static final String TRANSACTION_CTS = "transactionCts";
    /**
     * Response key holding the array of transactions; a missing key is read as an empty list.
     */
    private static final String TRANSACTIONSET = "transactionset";
    @BindView(R.id.redemption_history_list)
    public RecyclerView mRedemptionHistory;
    @BindView(R.id.redemption_history_main)
    public LinearLayout mMainLayout;
    @BindView(R.id.no_net_warning)
    public LinearLayout mNoNetWarning;
    @BindView(R.id.no_history_message)
    public TextView mHistoryMessage;
    @BindView(R.id.bt_retry)
    public Button mBtnRetry;
    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tv_toolbar_title)
    public TextView mToolBarTitle;
    @BindView(R.id.alert_text)
    public TextView mAlertText;
    private RecyclerView.LayoutManager mLayoutMgr;
    private String mMobileNumber;
    private String mEncrpytedPassWord;
    private Context mContext;
    private PreferenceHelper helper;
    private ProgressDialog m_Dialog;
    private CRedemptionHistoryAdapter mAdaptor;
    /**
     * Backing list handed to the adapter; it is cleared before each successful response is read,
     * so a retry does not duplicate rows.
     */
    private ArrayList<CTransactionHistoryModel> s_dataSet;
    /**
     * Reused across loop passes, but each pass assigns a new model before adding it, so rows
     * already in the list are not overwritten.
     */
    private CTransactionHistoryModel items;
    private String mCountryCode;
    /**
     * Created by the first request and reused by retries; stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_redemption_history);
        mContext = this;
        // Binding has to come before initViews, which uses the bound toolbar, title and warning
        // views.
        ButterKnife.bind(this);
        // Instantiating Objects
        helper = new PreferenceHelper(mContext);
        // Needs helper, created just above, because the date is written through it.
        getCurrentDate();
        // Instantiating ArrayList<>
        s_dataSet = new ArrayList <>();
        // Must run before initViews, because the request that initViews may send trims the agent
        // code and pin read here.
        getUserData();
        initViews();
    }

    /**
     * Formats the current time as yyyy-MM-dd and stores it under the key held in
     * R.string.currentDate; nothing in this class reads it back.
     */
    private void getCurrentDate() {
        DateFormat df = new SimpleDateFormat(YYYY_MM_DD);
        Date dateobj = new Date();
        String currentDate = df.format(dateobj);
        helper.saveStringPreference(getString(R.string.currentDate), currentDate);
    }

    /**
     * Copies the agent code, pin and country code from the stored login data into fields used by
     * the request body and the currency conversion.
     */
    private void getUserData() {
        CLoginSessionManager oLoginSession = new CLoginSessionManager(mContext);
        HashMap<String, String> userDetails = oLoginSession.getLoginData();
        mMobileNumber = userDetails.get("agentcode");
        mEncrpytedPassWord = userDetails.get("pin");
        mCountryCode = userDetails.get("countrycode");
    }

    private void initViews() {
        // Set the toolbar and its title
        setSupportActionBar(mToolBar);
        mToolBarTitle.setText(R.string.redemption_history_title);
        // Initially setting the arrow to previous Activity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // checks for internet connectivity and displays appropriate UI
        if (RewardUtil.isConnected(mContext)) {
            // sends request for transaction history
            sendServerRequestForRedemptionHistory();
        } else {
            // Displays Snackbar when no internet and sets the retry option visible
            CSnackBar.showSnackBarError(mMainLayout, getResources().getString(R.string.no_internet_connection_warning));
            // The retry panel stays visible until a server response arrives, whose listener hides
            // it again.
            mNoNetWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method sends server request to get wallet transaction history and performs corresponding action on ui.
     */

    private void sendServerRequestForRedemptionHistory() {
        // Request body holds the agent code, pin, a record count of 5 and the debit type; a
        // JSONException while building it skips the dialog and the request entirely.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CRequestKey.AGENT_CODE, mMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, mEncrpytedPassWord.trim());
            jsonObject.put("recordcount", 5);
            jsonObject.put(CRequestKey.TRANS_TYPE, DEBIT.trim());
            //Display progress dialog
            m_Dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.fetching_wallet_transaction));
            // Endpoint is the shared base URL from CAPIStorage plus a fixed path, and the body is
            // posted as JSON.
            String s_szWalletTransactionURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getWalletTransactionInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szWalletTransactionURL,
                    jsonObject,
                    new Response.Listener <JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Dismiss the progress dialog
                            m_Dialog.dismiss();
                            // Dismiss the Warning layout
                            mNoNetWarning.setVisibility(View.GONE);
                            try {
                                // resultcode arrives as a string and is parsed to an int; 0 fills
                                // the list, while 901, 902 and 903 select the error messages
                                // further down.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                                if (nResultCodeFromServer == 0) {
                                    // optJSONArray returns null for a missing key, and the loop
                                    // condition then treats that as zero rows.
                                    JSONArray posts = response.optJSONArray(TRANSACTIONSET);
                                    s_dataSet.clear();
                                    for (int i = 0; posts != null && i < posts.length(); i++) {
                                        JSONObject post = posts.getJSONObject(i);
                                        items = new CTransactionHistoryModel();
                                        items.setDealName(post.getString("dealname"));
                                        String amount = post.getString("amount");
                                        // Drops the first character and any decimal part: for
                                        // "-150.75" the dot is at index 4, so substring(1, 4)
                                        // gives "150", and "-150" with no dot gives "150" as well.
                                        int nDotIndex = amount.indexOf('.');
                                        String trimwalletBalance = nDotIndex >= 0
                                                ? amount.substring(1, nDotIndex) : amount.substring(1);
                                        Log.e(TAG, "Trimmed balance::" + trimwalletBalance);
                                        // Amount without its first character and decimal part
                                        items.setAmount(trimwalletBalance);
                                        String transactionDate = post.getString(TRANSACTION_CTS);
                                        // Changing the date format // 2016-10-12 to 12 oct 2016 //
                                        String[] parts = transactionDate.split(" ");
                                        // Only the text before the first space is parsed, so any
                                        // time after the date is ignored; the output uses dd MMM
                                        // yyyy with the month abbreviation of the default locale.
                                        SimpleDateFormat curFormater = new SimpleDateFormat(YYYY_MM_DD);
                                        Date dateObj = curFormater.parse(parts[0]);
                                        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
                                        String newDateStr = postFormater.format(dateObj);
                                        items.setDay(newDateStr);
                                        // Country code is compared ignoring case; India converts
                                        // at 0.03 rupees per point, so 150 points gives 4.5, shown
                                        // as "Equivalent to ₹ 4.50".
                                        if (mCountryCode.equalsIgnoreCase("IND")) {
                                            double OnePointequalsPaisa = 0.03;
                                            double totalRupees = (Integer.parseInt(items.getAmount()) * OnePointequalsPaisa);
                                            String equivalent = "Equivalent to " + "\u20B9" + " " + String.format(Locale.getDefault(), "%.2f", totalRupees);
                                            items.setConversion(equivalent);
                                        } else {
                                            // Every other country divides by 2000 to get dollars,
                                            // so 400 points gives 0.2, shown as "Equivalent to $
                                            // 0.20".
                                            double InitialPoints = 2000.00;
                                            double totalPointsToDebit = (Integer.parseInt(items.getAmount()) / InitialPoints);
                                            String equivalent = "Equivalent to $ " + String.format(Locale.getDefault(), "%.2f", totalPointsToDebit);
                                            items.setConversion(equivalent);
                                        }
                                        // Ids are 1-based positions in the order the server
                                        // returned the rows.
                                        items.setId((i + 1));
                                        s_dataSet.add(items);
                                    }
                                    // Adding the data to message adapter and Initializing layout manager , setting has fixed size to true
                                    mLayoutMgr = new LinearLayoutManager(mContext);
                                    mRedemptionHistory.setHasFixedSize(true);
                                    mRedemptionHistory.setLayoutManager(mLayoutMgr);
                                    mAdaptor = new CRedemptionHistoryAdapter(getApplicationContext(), s_dataSet);
                                    mRedemptionHistory.setAdapter(mAdaptor);
                                }
                                // Checked for every response, not only code 0, so a "Records Not
                                // found" description shows the empty-history message whatever the
                                // code is; a missing resultdescription key raises a JSONException
                                // that is only logged.
                                if ("Records Not found".equalsIgnoreCase(response.getString("resultdescription"))) {
                                    mHistoryMessage.setVisibility(View.VISIBLE);
                                    CSnackBar.showSnackBarError(mMainLayout, getString(R.string.no_transaction_found));
                                } else if (902 == nResultCodeFromServer) {
                                    mNoNetWarning.setVisibility(View.VISIBLE);
                                    // Appropriate error message is displayed to user.
                                    mAlertText.setText(getString(R.string.technical_failure));
                                    CSnackBar.showSnackBarError(mMainLayout, getString(R.string.technical_failure));
                                } else if (901 == nResultCodeFromServer) {
                                    mNoNetWarning.setVisibility(View.VISIBLE);
                                    // Appropriate error message is displayed to user.
                                    mAlertText.setText(getString(R.string.connection_lost));
                                    CSnackBar.showSnackBarError(mMainLayout, getString(R.string.connection_lost));
                                } else if (903 == nResultCodeFromServer) {
                                    mNoNetWarning.setVisibility(View.VISIBLE);
                                    // Appropriate error message is displayed to user.
                                    mAlertText.setText(getString(R.string.connection_timed_out));
                                    CSnackBar.showSnackBarError(mMainLayout, getString(R.string.connection_timed_out));
                                }
                            } catch (JSONException e) {
                                // A JSON or date parse failure ends the loop early; rows built so
                                // far stay in s_dataSet, but no adapter is attached in this pass.
                                Log.e(TAG, "JSONException::" + e);
                            } catch (ParseException e) {
                                Log.e(TAG, "ParseException::" + e);
                            }
                        }
                    }, new Response.ErrorListener() {
                // On a Volley failure, timeouts and network errors get their own messages, every
                // other error shows the technical-failure text, and all three cases show the retry
                // panel.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissing Progress Dialog
                    m_Dialog.dismiss();
                    // Method is called when in case of exception or no internet connection
                    if (error instanceof TimeoutError) {
                        // Timeout Error
                        mNoNetWarning.setVisibility(View.VISIBLE);
                        // Appropriate error message is displayed to user.
                        mAlertText.setText(getString(R.string.connection_timed_out));
                        CSnackBar.showSnackBarError(mMainLayout, getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        // Network Error
                        mNoNetWarning.setVisibility(View.VISIBLE);
                        // This branch leaves mAlertText unchanged, so the panel keeps whatever
                        // text it last showed.
                        CSnackBar.showSnackBarError(mMainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        mNoNetWarning.setVisibility(View.VISIBLE);
                        // Appropriate error message is displayed to user.
                        mAlertText.setText(getString(R.string.technical_failure));
                        CSnackBar.showSnackBarError(mMainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            // The queue is built once per activity on the application context and reused by later
            // retries.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // Each attempt waits 10000 ms before timing out; the retry count and backoff
            // multiplier use Volley's defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException::" + e);
        }
    }

    /**
     * Checks connectivity again and repeats the request; the retry panel is hidden only when a
     * response arrives.
     */
    @OnClick(R.id.bt_retry)
    public final void btnRetryOnClick() {
        if (RewardUtil.isConnected(mContext)) {
            sendServerRequestForRedemptionHistory();
        } else
            CSnackBar.showSnackBarError(mMainLayout, getString(R.string.no_internet_connection_warning));
    }

    /**
     * this is set here to get response for click of back button
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in initViews arrives as android.R.id.home and closes this screen;
        // other items go to the superclass.
        boolean m_boolSuccess;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                m_boolSuccess = true;
                break;
            default:
                m_boolSuccess = super.onOptionsItemSelected(item);
                break;
        }
        return m_boolSuccess;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are not processed after the activity is
        // destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
