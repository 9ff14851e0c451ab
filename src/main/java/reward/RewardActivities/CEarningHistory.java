/*
 * Shows the logged-in user's earning transactions in a list fetched from a rewards server.
 * onCreate saves today's date in preferences and reads agent code, pin and country code from the
 * login session. initViews then either posts a Volley request or shows the offline warning. The
 * success listener turns each record of the transaction array into a CTransactionHistoryModel with
 * a whole-number amount, a reformatted date and an "Equivalent to" string, then hands the list to
 * CEarningHistoryAdapter. Server result codes and Volley errors map to the warning layout and
 * snackbar messages, and the retry button sends the same request again.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CEarningHistoryAdapter;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CTransactionHistoryModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CEarningHistory extends AppCompatActivity 
{
    Context mContext;
    PreferenceHelper helper;
    /**
     * Filled by getConfig, which must run before any request because the request trims these
     * values.
     */
    String s_szcountryCode;
    private String s_szencypass, s_szmobileNumber;
    @BindView(R.id.toolbar) Toolbar m_toolBar;
    @BindView(R.id.tv_toolbar_title) TextView m_toolBarTitle;
    @BindView(R.id.no_transaction_message) TextView m_no_transaction_message;
    @BindView(R.id.earning_main) LinearLayout m_mainLayout;
    @BindView(R.id.btn_retry)Button mBtnRetry;
    @BindView(R.id.no_internet_warning)LinearLayout mNoInternetLayout;
    @BindView(R.id.alert_text) TextView mAlertText;
    /**
     * JSON keys for the record array in the response and for each record's timestamp.
     */
    public static final String TRANSACTIONSET = "transactionset", TRANSACTION_CTS="transactionCts";
    @BindView(R.id.earning_history_list) RecyclerView m_earningList;
    ProgressDialog m_Dialog;
    private RequestQueue m_requestQueue;
    static final String TAG=CEarningHistory.class.getSimpleName();
    /**
     * Shared with the adapter; it is cleared and refilled on every successful response, so a retry
     * replaces the rows instead of appending to them.
     */
    ArrayList<CTransactionHistoryModel> s_dataSet;
    CEarningHistoryAdapter m_adapter;
    RecyclerView.LayoutManager m_layoutManager;
    /**
     * Reassigned to a fresh model for each record in the response loop.
     */
    CTransactionHistoryModel items;
    /**
     * Used both to save today's date and to parse the date part of each record's timestamp.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String CREDIT = "credit";

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_earning_history);
        mContext=this;
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; the annotated fields are null before this call.
        ButterKnife.bind(this);
        helper=new PreferenceHelper(mContext);
        getCurrentDate();
        s_dataSet=new ArrayList<>();
        // Runs before initViews, because initViews may send the request straight away and that
        // needs the credentials.
        getConfig();
        initViews();
    }
    /**
     * Method to save the Current Date in preferences
     */
    private void getCurrentDate()
    {
        // Formats with the default locale and time zone: a four-digit year, then a two-digit month
        // and day.
        DateFormat df = new SimpleDateFormat(YYYY_MM_DD);
        Date dateobj=new Date();
        String currentDate=df.format(dateobj);
        // Stored under the key taken from the currentDate string resource.
        helper.saveStringPreference(getString(R.string.currentDate), currentDate);
    }
    /**
     * Method to get logged-in agent code, pin and country code
     */
    private void getConfig()
    {
        CLoginSessionManager manager=new CLoginSessionManager(mContext);
        Map<String, String> user = manager.getLoginData();
        s_szmobileNumber=user.get("agentcode");
        s_szencypass=user.get("pin");
        s_szcountryCode=user.get("countrycode");
    }
    /**
     * Method for Initialization of UI components
     */
    private void initViews()
    {
        setSupportActionBar(m_toolBar);
        m_toolBarTitle.setText(R.string.earning_toolbar_title);
        // getSupportActionBar can return null, so the toolbar options are only set when an action
        // bar exists.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Connectivity is checked only once here; when offline, nothing is sent until the retry
        // button is pressed.
        if (RewardUtil.isConnected(mContext)) {
            sendServerRequestForRedemptionHistory();
        } else {
            CSnackBar.showSnackBarError(m_mainLayout, (getResources().getString(R.string.no_internet_connection_warning)));
            mNoInternetLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Send Server Request for getting History of Earning
     */
    private void sendServerRequestForRedemptionHistory()
    {
        JSONObject jsonObject=new JSONObject();
        try
        {
            jsonObject.put(CRequestKey.AGENT_CODE, s_szmobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, s_szencypass.trim());
            // Asks the server for at most 5 records of the credit type.
            jsonObject.put("recordcount", 5);
            jsonObject.put(CRequestKey.TRANS_TYPE, CREDIT.trim());
            // Shown before the request is queued, and dismissed by both the success and the error
            // listener.
            m_Dialog=RewardUtil.showProgressDialog(mContext, getString(R.string.fetching_wallet_transaction));
            String s_szWalletTransactionURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getWalletTransactionInJSON";
            JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, s_szWalletTransactionURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    try
                    {
                        // Dismissing first closes the dialog even if parsing below throws.
                        m_Dialog.dismiss();
                        mNoInternetLayout.setVisibility(View.GONE);
                        int nResultCodeFromServer=Integer.parseInt(response.getString("resultcode"));
                        if(nResultCodeFromServer==0)
                        {
                            // optJSONArray returns null when the key is missing or is not an
                            // array; the loop condition treats that as an empty list.
                            JSONArray posts = response.optJSONArray(TRANSACTIONSET);
                            s_dataSet.clear();
                            for (int i = 0; posts != null && i < posts.length(); i++)
                            {
                                JSONObject post = posts.getJSONObject(i);
                                items=new CTransactionHistoryModel();
                                items.setDealName(post.getString("dealname"));
                                String amount=post.getString("amount");
                                // Drop the decimal part of the amount, if any
                                int dotIndex = amount.indexOf('.');
                                // Keeps only the digits before the first dot, e.g. "150.75"
                                // becomes "150", while "150" is left unchanged.
                                String trimwalletBalance = dotIndex >= 0 ? amount.substring(0, dotIndex) : amount;
                                items.setAmount(trimwalletBalance);
                                String transactionDate=post.getString(TRANSACTION_CTS);
                                // Only the text before the first space is parsed as the date; a
                                // timestamp with no space is parsed whole.
                                String [] parts=transactionDate.split(" ");
                                SimpleDateFormat curFormater = new SimpleDateFormat(YYYY_MM_DD);
                                Date dateObj = curFormater.parse(parts[0]);
                                // Output is a two-digit day, the month's short name in the default
                                // locale, and a four-digit year.
                                SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
                                String newDateStr = postFormater.format(dateObj);
                                Log.e(TAG,"Response date::"+parts[0]);
                                Log.e(TAG,"Date::"+newDateStr);
                                items.setDay(newDateStr);
                                double OnePointequalsPaisa;
                                double InitialPoints=2000;
                                if(s_szcountryCode.equalsIgnoreCase("IND")) {
                                    OnePointequalsPaisa = 0.03;
                                    // e.g. amount "150" gives 150 × 0.03 = 4.5, shown as
                                    // "Equivalent to ₹ 4.50".
                                    double totalRupees = Integer.parseInt(items.getAmount()) * OnePointequalsPaisa;
                                    String equivalent = "Equivalent to \u20B9 "+String.format("%.2f", totalRupees);
                                    items.setConversion(equivalent);
                                }
                                else
                                {
                                    // InitialPoints is a double, so this is floating division,
                                    // e.g. amount "3000" gives 3000 / 2000 = 1.5, shown as
                                    // "Equivalent to $ 1.50".
                                    double totalPointsToDebit = Integer.parseInt(items.getAmount()) / InitialPoints;
                                    // String.format uses the default locale, so the decimal
                                    // separator follows the device's locale settings.
                                    String equivalent = "Equivalent to $ "+String.format("%.2f", totalPointsToDebit);
                                    items.setConversion(equivalent);
                                }
                                // Ids are 1-based positions in the response array.
                                items.setId(i+1);
                                s_dataSet.add(items);
                            }
                            // A new layout manager and adapter are built after every successful
                            // response, replacing any earlier ones.
                            m_layoutManager=new LinearLayoutManager(mContext);
                            m_earningList.setHasFixedSize(true);
                            m_earningList.setLayoutManager(m_layoutManager);
                            m_adapter=new CEarningHistoryAdapter(getApplicationContext(),s_dataSet);
                            m_earningList.setAdapter(m_adapter);
                        }
                        // This check runs for every result code, including 0.
                        String s_szResult = response.getString("resultdescription");
                        // When the description matches, the result-code branches below are
                        // skipped.
                        if("Records Not found".equalsIgnoreCase(s_szResult))
                        {
                            m_no_transaction_message.setVisibility(View.VISIBLE);
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_transaction_found));
                        }
                        else
                        if(902==nResultCodeFromServer)
                        {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mAlertText.setText(getString(R.string.technical_failure));
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));

                        }
                        else
                        if(901==nResultCodeFromServer)
                        {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mAlertText.setText(getString(R.string.connection_lost));
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));
                        }
                        else
                        if(903==nResultCodeFromServer)
                        {
                            mNoInternetLayout.setVisibility(View.VISIBLE);
                            mAlertText.setText(getString(R.string.connection_timed_out));
                            CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_timed_out));
                        }
                    }
                    catch(JSONException e)
                    {
                        // Any JSON or date parsing failure ends the handler here, so the list and
                        // the result-code messages below the failing point are not reached.
                        Log.e(TAG,"JSONException::"+e);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    m_Dialog.dismiss();
                    // Timeout is tested first; NetworkError is next, and any other VolleyError
                    // counts as a technical failure.
                    if (error instanceof TimeoutError)
                    {
                        mNoInternetLayout.setVisibility(View.VISIBLE);
                        mAlertText.setText(getString(R.string.connection_timed_out));
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
                    }
                    else
                    if (error instanceof NetworkError)
                    {
                        mNoInternetLayout.setVisibility(View.VISIBLE);
                        mAlertText.setText(getString(R.string.no_internet_connection_warning));
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    }
                    else
                    {
                        mNoInternetLayout.setVisibility(View.VISIBLE);
                        mAlertText.setText(getString(R.string.technical_failure));
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            // Created once and reused by later retries.
            if (m_requestQueue == null) {
                m_requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // 10000 ms first timeout, with Volley's default retry count and backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Runs asynchronously; the method returns before any response arrives.
            m_requestQueue.add(jsonObjectRequest);
        } catch (JSONException e)
        {
            Log.e(TAG,"JSONException::"+e);
        }
    }
    /**
     * Click Listener for <code>btnRetry</code>
     */
    @OnClick(R.id.btn_retry)
    public void btnRetry()
    {
        // Repeats the connectivity check and sends the same request with the stored credentials;
        // on a success response the warning layout is hidden again.
        if(RewardUtil.isConnected(mContext))
        {
            sendServerRequestForRedemptionHistory();
        }
        else
        {
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        }

    }
    @Override
    protected final void onResume() {
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        // Stops the queue when the activity is destroyed; it is null if no request was ever sent.
        if (m_requestQueue != null) {
            m_requestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * *********** Override Methods from Activity **************
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean s_boolSuccess;
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes this activity.
            case android.R.id.home :
                finish();
                s_boolSuccess=true;
                break;
            // Other menu items are left to the superclass.
            default:
                s_boolSuccess= super.onOptionsItemSelected(item);
                break;
        }
        return s_boolSuccess;
    }
}
