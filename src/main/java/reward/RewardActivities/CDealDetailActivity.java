/*
 * Shows one deal's details, passed in through the launching intent, and lets the user buy it
 * through two chained POST requests. onCreate reads the intent extras, loads the login session and
 * starts a background lookup of the advertising id. It then fills the views and splits the
 * description on '-' into a list of conditions. Tapping install checks connectivity, then buyDeal
 * posts the agent code, pin and deal code; on result code 0 it builds and stores an action URL and
 * calls taskStarted, which posts a start action and on success opens that URL. Both requests share
 * one lazily created Volley queue that onDestroy stops.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pridazo.batterybooster.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CDealDetailAdapter;
import reward.RewardHelper.CDealBuyDataManager;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CDealModel;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CDealDetailActivity extends AppCompatActivity {

    private final String TAG = CDealDetailActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Raw intent extras, read once in getIntentExtra; any extra the caller did not supply stays
     * null.
     */
    private String s_DealCode, s_szDealLogo, s_DealName, s_DealDetail, s_DealValue, s_DealDesc;
    private ProgressDialog m_Dialog;
    /**
     * Agent code and pin come from the login session and go into both request bodies;
     * m_szDealActionUrl holds the URL returned by a successful buy.
     */
    private String m_szMobileNumber, m_szEncryptedPassword, m_szDealActionUrl;
    /**
     * Created in installBtnOnClick just before buyDeal, so it exists when buyDeal's success path
     * writes the action URL into it; taskStarted replaces it with a new instance to read that URL
     * back.
     */
    private CDealBuyDataManager m_odealBuyPref;
    /**
     * Kept as a field so the delayed runnable in notificationDialog can reach the dialog after the
     * builder has gone out of scope.
     */
    private AlertDialog m_AlertDialog;
    /**
     * Marker searched for in the returned action URL to choose which of the two suffix strings is
     * appended.
     */
    private static final String PID = "PID";
    private PreferenceHelper m_oPreferenceHelper;
    /**
     * Prefixes a stored deal URL must start with before taskStarted hands it to a view intent.
     */
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    /**
     * Built on first use by getRequestQueue and stopped and cleared in onDestroy, so both requests
     * run on one queue.
     */
    private RequestQueue m_RequestQueue;

    /**
     * These views are assigned by CDealDetailActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are null before that and after unbind.
     */
    @BindView(R.id.toolbar)
    public Toolbar m_toolBar;
    @BindView(R.id.tv_toolbar_title)
    public TextView m_toolBarTitle;
    @BindView(R.id.tv_pridazo_deal_title)
    public TextView m_dealTitle;
    @BindView(R.id.tv_deal_size)
    public TextView m_dealSize;
    @BindView(R.id.tv_pridazo_deal_description)
    public TextView m_dealDescription;
    @BindView(R.id.tv_points_to_earn_desc)
    public TextView m_points;
    @BindView(R.id.tv_install_now)
    public Button m_installBtn;
    @BindView(R.id.rv_deal_conditions)
    public RecyclerView m_dealsConditionList;
    @BindView(R.id.iv_pridazo_deal_image)
    public ImageView m_dealImage;
    @BindView(R.id.nestedScrollView)
    public NestedScrollView m_nestedScrollView;
    @BindView(R.id.progressBar3)
    public ProgressBar m_progressBar;
    @BindView(R.id.deal_detail_layout)
    public RelativeLayout m_mainLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_deal_detail);
        mContext = CDealDetailActivity.this;
        // Binding must follow setContentView, because the binder finds each view in the window's
        // decor view and throws if a required id is absent.
        ButterKnife.bind(this);
        // Extras are read before initControls, which puts them into the views and splits
        // s_DealDesc.
        getIntentExtra();
        getUserDetails();
        initControls();
    }

    /**
     * This method is used to get agent login details from session
     */
    private void getUserDetails() {

        // The agentcode and pin values read here are the credentials sent by both buyDeal and
        // taskStarted.
        CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(mContext);
        HashMap<String, String> user = m_oSessionManagement.getLoginData();
        m_szMobileNumber = user.get("agentcode");
        m_szEncryptedPassword = user.get("pin");
        m_oPreferenceHelper = new PreferenceHelper(getApplicationContext());
        // Looks up the advertising id on a background thread, since
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread; the
        // id is saved under the advert_id preference key, where buyDeal later reads it.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                AdvertisingIdClient.Info id_Info = null;
                // If Play services is missing or the lookup fails, the exception is logged and
                // id_Info stays null.
                try {
                    id_Info = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                String advertId = null;
                try {
                    // Java assertions are off by default, so a null id_Info instead throws
                    // NullPointerException at getId; that is caught below and nothing is saved.
                    assert id_Info != null;
                    advertId = id_Info.getId();
                    m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.advert_id),
                            advertId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }
        };
        // The returned id is not used by a callback; the saved preference is the only output.
        task.execute(new Void[0]);

    }

    /**
     * If intent extra is avaiable then get the value from intent this includes deal code,
     * deal name, deal code, deal image.
     */
    private void getIntentExtra() {

        // The deal code and logo use keys from string resources, the other extras use literal
        // keys.
        s_DealCode = getIntent().getStringExtra(getResources().getString(R.string.deal_code));
        s_szDealLogo = getIntent().getStringExtra(getResources().getString(R.string.logo_path));
        s_DealName = getIntent().getStringExtra("dealname");
        s_DealDetail = getIntent().getStringExtra("detail");
        s_DealValue = getIntent().getStringExtra("dealvalue");
        s_DealDesc = getIntent().getStringExtra("dealdescription");

        Log.i(TAG, "getStringExtra deal logo::" + s_szDealLogo);
        Log.i(TAG, "getStringExtra deal name::" + s_DealName);
        Log.i(TAG, "getStringExtra deal detail::" + s_DealDetail);
        Log.i(TAG, "getStringExtra deal value::" + s_DealValue);
        Log.i(TAG, "getStringExtra deal value::" + s_DealDesc);

        Log.d(TAG, "getStringExtra deal logo::" + s_szDealLogo);
        Log.d(TAG, "getStringExtra deal name::" + s_DealName);
        Log.d(TAG, "getStringExtra deal detail::" + s_DealDetail);
        Log.d(TAG, "getStringExtra deal value::" + s_DealValue);
        Log.d(TAG, "getStringExtra deal value::" + s_DealDesc);

        //set deal code and image in model
        CDealModel.setS_szDealCode(s_DealCode);
        CDealModel.setS_szDealImage(s_szDealLogo);
    }

    /**
     * In this method we are setting toolbar title and tollbar navigation home as back
     */
    private void initControls() {
        setSupportActionBar(m_toolBar);
        m_toolBarTitle.setText(R.string.deal_detail_tollbar_title);
        // The action bar can be null, so the up arrow and title flags are set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because m_toolBarTitle shows it.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Posting defers the scroll until the view has been laid out, so the page opens at its
        // top.
        m_nestedScrollView.post((new Runnable() {
            @Override
            public void run() {
                m_nestedScrollView.scrollTo(0, 0);
            }
        }));

        m_dealTitle.setText(s_DealName);
        m_dealDescription.setText(s_DealDetail);
        m_points.setText(s_DealValue);

        // The progress bar is hidden only when the image loads; on error it stays visible.
        Picasso.with(getApplicationContext()).load(s_szDealLogo).into(m_dealImage, new Callback() {
            @Override
            public void onSuccess() {
                m_progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {

            }
        });
        RecyclerView.LayoutManager m_layoutManger = new LinearLayoutManager(mContext);
        m_dealsConditionList.setLayoutManager(m_layoutManger);
        m_dealsConditionList.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView
        // instead of on its own.
        m_dealsConditionList.setNestedScrollingEnabled(false);
        String delimeter = "-";
        // Each '-' separated piece becomes one row; for example "-Install-Open" splits into "",
        // "Install" and "Open", since String.split keeps a leading empty piece but drops trailing
        // ones.
        String[] s_dealsConditions = s_DealDesc.split(delimeter);
        CDealDetailAdapter m_detailAdapter = new CDealDetailAdapter(mContext, s_dealsConditions);
        m_dealsConditionList.setAdapter(m_detailAdapter);
    }

    /**
     * In this method we making json request of buy deal
     */
    private void buyDeal() {
        try {
            // Request body holds the agent code, pin and the deal code taken from CDealModel.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("dealcode", CDealModel.getS_szDealCode().trim());

            // The progress dialog is dismissed by both the success and error listeners, so each
            // request ends with it closed.
            m_Dialog = RewardUtil.showProgressDialog(mContext, getResources().
                    getString(R.string.please_wait_text));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getBuyDealInJSON",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_Dialog.dismiss();
                    try {
                        // resultcode arrives as a string and is parsed to an int; 0 is success,
                        // 901, 902 and 903 show an error snackbar, 101 shows the not-allowed
                        // dialog, and any other code does nothing visible.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));

                        if (nResultCodeFromServer == 0) {
                            m_szDealActionUrl = response.getString("dealactionUrl").trim();
                            //add Adverid to dealactionUrl which comming from server //GAID
                            //Check if url contains PID or not
                            if (m_szDealActionUrl.contains(PID.trim())) {
                                String m_advertId = m_oPreferenceHelper.getStringPreference((getResources().getString(R.string.advert_id)));
                                String finalAction = m_szDealActionUrl + m_szMobileNumber + getResources().getString(R.string.optimise_gaid) + m_advertId;
                                Log.i(TAG, "Action URL::" + finalAction);
                                // Stores the final URL with the deal code; taskStarted reads it
                                // back under the "dealactionUrl" key.
                                m_odealBuyPref.setDealData(finalAction.trim(), s_DealCode);

                            } else {
                                String m_advertId = m_oPreferenceHelper.getStringPreference((getResources().getString(R.string.advert_id)));
                                String finalAction = m_szDealActionUrl + m_szMobileNumber + getResources().getString(R.string.vcom_gaid) + m_advertId;
                                Log.i(TAG, "Action URL::" + finalAction);
                                m_odealBuyPref.setDealData(finalAction.trim(), s_DealCode);
                            }
                            // The start request is sent only after a successful buy, so it runs
                            // after the URL is stored.
                            taskStarted();

                        } else if (nResultCodeFromServer == 902) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));

                        } else if (nResultCodeFromServer == 901) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));

                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                        } else if (nResultCodeFromServer == 101) {
                            notificationDialog(mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_Dialog.dismiss();
                    // Volley timeouts and network failures get their own messages; every other
                    // failure shows the technical-failure text.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            RequestQueue requestQueue = getRequestQueue();
            // Each attempt may take 10000 ms, with Volley's default retry count and backoff
            // multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initControls arrives as android.R.id.home and closes this
            // screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In this method we making json request of start task
     */
    private void taskStarted() {
        try {
            // The start request carries only the credentials and the fixed action "start", not the
            // deal code.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("action", "start".trim());

            m_Dialog = RewardUtil.showProgressDialog(mContext, getString(R.string.redirecting_tolink));

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getTaskStatusInJSON",
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_Dialog.dismiss();
                    try {
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if (nResultCodeFromServer == 0) {
                            // The URL comes from storage written by buyDeal's success path, not
                            // from m_szDealActionUrl.
                            m_odealBuyPref = new CDealBuyDataManager(getApplicationContext());
                            //We calling this object to start intent with deal url
                            String s_szDealUrl = m_odealBuyPref.getDealUrlDetails().get("dealactionUrl");
                            Log.i(TAG, "Deal url:-" + s_szDealUrl);
                            // Only URLs beginning with http, which also covers https, are opened
                            // through an ACTION_VIEW intent; any other value shows a toast
                            // instead.
                            if (s_szDealUrl.startsWith(HTTP.trim()) || s_szDealUrl.startsWith(HTTPS.trim())) {
                                Intent i1 = new Intent(Intent.ACTION_VIEW);
                                i1.setData(Uri.parse(s_szDealUrl));
                                startActivity(i1);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.went_wrong_error_message, Toast.LENGTH_LONG).show();
                            }
                        } else if (nResultCodeFromServer == 902) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));

                        } else if (nResultCodeFromServer == 901) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));

                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_Dialog.dismiss();
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));

                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
                    }
                }
            });
            RequestQueue requestQueue = getRequestQueue();
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to show popup window when serveice is not allowed
     *
     * @param context of class
     */
    private void notificationDialog(Context context) {
        // The dialog cannot be dismissed by back or outside touches; it closes only through its OK
        // button.
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        m_Builder.setTitle(R.string.support);
        String message = getResources().getString(R.string.not_allowed_to_earn_points);
        // The message string is rendered as HTML via RewardUtil.fromHtml.
        m_Builder.setMessage(RewardUtil.fromHtml(message));
        m_Builder.setCancelable(false);
        m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK schedules dismissal of m_AlertDialog 3000 ms later on the main thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_AlertDialog.dismiss();
                    }
                }, 3000);
            }
        });

        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * Called through the debouncing click listener set up in CDealDetailActivity_ViewBinding.
     */
    @OnClick(R.id.tv_install_now)
    void installBtnOnClick() {
        //Check internet connection
        if (RewardUtil.isConnected(getApplicationContext())) {
            // The buy data manager must exist before buyDeal, whose success handler writes the
            // action URL into it.
            m_odealBuyPref = new CDealBuyDataManager(mContext);
            //Making request of BuyDeal
            buyDeal();
        } else {
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
        }
    }

    private RequestQueue getRequestQueue() {
        // The queue is created only on first use, so opening and leaving the screen without buying
        // starts no Volley threads.
        if (m_RequestQueue == null) {
            m_RequestQueue = Volley.newRequestQueue(mContext);
        }
        return m_RequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatcher threads; clearing the field makes a later
        // getRequestQueue call build a fresh queue.
        if (m_RequestQueue != null) {
            m_RequestQueue.stop();
            m_RequestQueue = null;
        }
        super.onDestroy();
    }
}
