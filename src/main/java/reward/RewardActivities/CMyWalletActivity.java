/*
 * Shows the signed-in user's reward wallet. onCreate binds the views, reads the stored login data,
 * asks the server for the balance if a connection exists, and sets up the toolbar and a two-column
 * options grid. The stored country code picks the currency label and option set during setup. It
 * also picks the conversion applied to the balance once that arrives. The balance reply is cut to
 * its whole part, kept in the CWalletDataModel singleton, shown as points and then converted for
 * display. Buttons open the earning and redemption history screens, and the toolbar home item
 * closes the screen.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CMyWalletAdapter;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CWalletDataModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CMyWalletActivity extends AppCompatActivity {

    @BindView(R.id.options_recycler)
    RecyclerView m_optionsList;
    @BindView(R.id.toolbar)
    Toolbar m_toolBar;
    @BindView(R.id.tv_toolbar_title)
    TextView m_toolBarTitle;
    @BindView(R.id.tv_my_earning_history)
    Button m_earningHistory;
    @BindView(R.id.main_scroll)
    ScrollView m_mainScroll;
    @BindView(R.id.wallet_mainLayout)
    LinearLayout m_mainLayout;
    @BindView (R.id.tv_points)
    TextView m_points;
    @BindView(R.id.points_conversion)
    TextView pointsConversion;
    @BindView (R.id.tv_currency)
    TextView currency;
    @BindView (R.id.tv_my_redemption_history)
    Button m_myRedemptionHistory;


    /**
     * Each icon array lines up index by index with a title array used in init: the first with the
     * IND option titles, the second with the other-country titles.
     */
    private final Integer[] m_optionImg = {R.drawable.ic_mobile_recharge};
    private final Integer[] m_optionImg2 = {R.drawable.paypal};

    private Context mContext;
    private final String TAG = CMyWalletActivity.class.getSimpleName();
    private String m_szMobileNumber;
    private String m_szEncryptedPassword;
    /**
     * Raw balance string from the last successful reply, with any fractional part still present.
     */
    private String s_szWalletBalance;
    private ProgressDialog m_Dialog;
    /**
     * Country code from the login data, compared case-insensitively with IND to choose between the
     * rupee path and the dollar path.
     */
    private String m_szGetUserCountry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_wallet_screen);
        /**
         * Context to be used in the entire activity
         */
        mContext = this;
        // Binding must come before init and the reply handlers touch any view field.
        ButterKnife.bind(this);
        // Runs first because the balance request needs the agent code and pin, and init needs the
        // country code that this call loads.
        getCountryCode();
        // The reply is delivered on the main thread, so it cannot be handled before onCreate
        // returns and init has run.
        checkNetworkState();
        init();
    }

    /**
     * This method will check for internet connection
     */
    private void checkNetworkState() {
        // With no connection only a toast is shown, so the points and conversion views keep
        // whatever the layout gives them.
        if (RewardUtil.isConnected(getApplicationContext())) {
            getWalletBalance();
        } else {
            Toast.makeText(mContext, getString(R.string.not_connected), Toast.LENGTH_LONG)
                    .show();
        }
    }


    /**
     * This method will initialize the important members
     */
    private void init() {

        setSupportActionBar(m_toolBar);
        m_toolBarTitle.setText(R.string.wallet_toolbar_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Posted so the scroll to the top runs after the layout pass, once the scroll view has
        // measured its content.
        m_mainScroll.post(new Runnable() {
            @Override
            public void run() {
                m_mainScroll.scrollTo(0, 0);
            }
        });

        RecyclerView.LayoutManager m_layoutManager = new GridLayoutManager(mContext, 2);
        m_optionsList.setLayoutManager(m_layoutManager);

        // Uses the same country test as the reply handler, so the currency label and the converted
        // amount always follow the same path.
        if (m_szGetUserCountry.equalsIgnoreCase("IND")){

            currency.setText(getString(R.string.ruppes_symbol));
            String[] m_optionTitle = getResources().getStringArray(R.array.my_wallet_options);
            CMyWalletAdapter m_adapter = new CMyWalletAdapter(mContext, m_optionImg, m_optionTitle);
            m_optionsList.setAdapter(m_adapter);

        }else {

            currency.setText(R.string.currency_dollar);
            String[] m_optionTitle = getResources().getStringArray(R.array.my_wallet_options_two);
            CMyWalletAdapter m_adapter = new CMyWalletAdapter(mContext, m_optionImg2, m_optionTitle);
            m_optionsList.setAdapter(m_adapter);
        }


    }

    private void getCountryCode(){

        final CLoginSessionManager m_oLoginSession = new CLoginSessionManager(mContext);
        final HashMap<String, String> userDetails = m_oLoginSession.getLoginData();
        // trim removes surrounding whitespace from the agent code and pin before they go into the
        // request body; the country code is kept as stored.
        m_szMobileNumber = userDetails.get("agentcode").trim();
        m_szEncryptedPassword = userDetails.get("pin").trim();
        m_szGetUserCountry = userDetails.get("countrycode");

    }

    /**
     * This method is use to navigate to {@link CEarningHistory} screen
     */
    @OnClick(R.id.tv_my_earning_history)
    void earningHistoryOnClick() {
        // Earning history opens only when connected; otherwise the same not-connected toast as at
        // startup is shown.
        if (RewardUtil.isConnected(mContext)) {
            startActivity(new Intent(mContext, CEarningHistory.class));
        } else {
            Toast.makeText(mContext, getString(R.string.not_connected), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * This method is use to navigate to {@link CRedemptionHistory} screen
     */
    @OnClick(R.id.tv_my_redemption_history)
    void redemptionHistoryOnClick() {

        // Opens without a connection check, unlike the earning history button.
        startActivity(new Intent(mContext, CRedemptionHistory.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in init arrives as android.R.id.home; finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is use for getting wallet balance from the server
     */
    private void getWalletBalance() {
        String s_szWalletURL;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber);
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword);

            // The dialog stays up until either the success listener or the error listener
            // dismisses it.
            m_Dialog = RewardUtil.showProgressDialog(mContext,
                    getString(R.string.fetching_wallet_details));
            s_szWalletURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getWalletBalanceInJSON";
            final RequestQueue requestQueue;
            // A new queue is created on each call, and each listener stops it once the single
            // request has finished.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            // POST with the agent code and pin as the JSON body; the reply is parsed as a JSON
            // object.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    s_szWalletURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {   //returning in json object
                    Log.e(TAG, "Server Response:-" + response);
                    if (m_Dialog != null && m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                    requestQueue.stop();
                    try {

                        //fetching response code from server
                        int nResultCodeFromServer = Integer.parseInt(response.getString
                                ("resultcode"));
                        // Only code 0 carries a balance. Codes 901, 903 and 902 each show their
                        // own snackbar, and any other code leaves the screen unchanged.
                        if (nResultCodeFromServer == 0) {
                            s_szWalletBalance = response.getString("walletbalance").trim();
                            // Drops everything from the first dot onward: "1234.56" becomes
                            // "1234", and "1234" with no dot is kept as is.
                            int nDotIndex = s_szWalletBalance.indexOf(".");
                            String trimwalletBalance = nDotIndex >= 0
                                    ? s_szWalletBalance.substring(0, nDotIndex) : s_szWalletBalance;
                            // Stored in the singleton so the conversion methods read the same
                            // trimmed value that is displayed.
                            CWalletDataModel.getInstance().setS_szWalletBalance(trimwalletBalance);
                            m_points.setText(CWalletDataModel.getInstance().getS_szWalletBalance());
                            if (m_szGetUserCountry.equalsIgnoreCase("IND")){
                                amountConversionIndia();

                            } else {
                                amountConversionInternational();
                            }
                        } else if (nResultCodeFromServer == 901) {

                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));

                        } else if (nResultCodeFromServer == 903) {

                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                        } else if (nResultCodeFromServer == 902) {

                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));

                        }
                    } catch (JSONException e) {
                        // A missing resultcode or walletbalance key lands here and is reported as
                        // a technical failure.
                        e.printStackTrace();
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {   //getting error from server
                    if (m_Dialog != null && m_Dialog.isShowing()) {
                        m_Dialog.dismiss();
                    }
                    requestQueue.stop();
                    // A timeout is reported only after the retry allowed by the policy below has
                    // also run out.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout,
                                getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout,
                                getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout,
                                getString(R.string.technical_failure));
                    }
                }
            });

            // Sets a 10000 ms initial timeout and one retry, with the default backoff multiplier
            // lengthening the retry's timeout.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void amountConversionIndia(){
        // Each point is worth 0.03 rupees: 1000 points give 30.0, shown as "30.00".
        double OnePointequalsPaisa = 0.03;
        double totalRupees;

        String s_szPointsInWallet =CWalletDataModel.getInstance().getS_szWalletBalance();
        // Parses the whole-number string stored by the reply handler, which is why the fractional
        // part was cut off first.
        int points = Integer.parseInt(s_szPointsInWallet);
        totalRupees = points * OnePointequalsPaisa;
        // Locale.getDefault decides the decimal separator, so some locales show "30,00".
        pointsConversion.setText(String.format(Locale.getDefault(), "%.2f", totalRupees));

    }

    private void amountConversionInternational() {
        // 2000 points make one dollar: 5000 points give 2.5, shown as "2.50".
        double InitialPoints = 2000;
        double totalPointsToDebit;

        String s_szPointsInWallet =CWalletDataModel.getInstance().getS_szWalletBalance();
        totalPointsToDebit = (Integer.parseInt(s_szPointsInWallet))/InitialPoints;
        pointsConversion.setText(String.format(Locale.getDefault(), "%.2f", totalPointsToDebit));
    }
}
