/*
 * Fetches the "Optimise" deal list from the rewards server with Volley and shows it in a vertical
 * RecyclerView, with one Facebook ad entry and one Google ad entry inserted at random positions.
 * onCreateView binds the views, prepares the list and sends the first request. The response
 * listener either installs a new adapter or reports the server's result code in a snackbar. The
 * error listener swaps the spinner for the no-internet layout, whose retry button sends the same
 * request again. The request queue is created on the first send, reused by retries and stopped in
 * onDestroy.
 */
package reward.RewardFraments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.google.android.gms.ads.NativeExpressAdView;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardAdapter.CDealAppListingAdapter;
import reward.RewardModel.CArticle;
import reward.RewardModel.CFacebookAdArticle;
import reward.RewardModel.CGoogleAdsArticle;
import reward.RewardModel.CManualDeals;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CPridaZoDealsFragment extends Fragment {
    private Context mContext;
    private View main;
    private CArticle mDealsitems;
    private CDealAppListingAdapter listAdapter;
    private ArrayList<CArticle> s_oDataset;
    private static final String TAG = CPridaZoDealsFragment.class.getSimpleName();
    /**
     * Static, so every instance of this fragment shares it; it records the raw length of the last
     * dealList array, counting items that failed to parse and were skipped.
     */
    private static int arrayCount;
    @BindView(R.id.dealList) RecyclerView m_dealList;
    @BindView(R.id.loadingProgress) ProgressBar m_loadingProgress;
    @BindView(R.id.no_internet_warning) LinearLayout m_noInternetLayout;
    @BindView(R.id.noDealsLayout) LinearLayout m_noDealLayout;
    @BindView(R.id.btn_retry) Button m_retry_btn;
    @BindView(R.id.deal_mainLayout) FrameLayout m_mainLayout;

    private RecyclerView.LayoutManager layoutManager;
    private RequestQueue mRequestQueue;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so onDestroy and the queue teardown do
        // not run then. onCreateView still runs again, which rebinds the views and sends a fresh
        // request.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.deal_listing,container,false);
        // initialDealListSetUp and the request queue both read mContext, so it is set before
        // either of them runs.
        mContext = getActivity();
        ButterKnife.bind(this,main);
        s_oDataset = new ArrayList<>();
        // Runs after binding because it configures m_dealList; the request comes next so the
        // layout manager is already in place when the response installs an adapter.
        initialDealListSetUp();
        sendRequesttoServerForDeals();
        return main;
    }

    @OnClick(R.id.btn_retry)
    public void buttonRetryOnClick() {
        // Resends only when a connection is reported. The warning is hidden and the spinner shown
        // first, so the screen matches the state that both listeners later clear.
        if (RewardUtil.isConnected(mContext)) {
            m_noInternetLayout.setVisibility(View.GONE);
            m_loadingProgress.setVisibility(View.VISIBLE);
            sendRequesttoServerForDeals();
        }
        else {
            CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.no_internet_connection_warning));
        }
    }

    public void sendRequesttoServerForDeals() {
        JSONObject jsonObject = new JSONObject();
        final String deal_category = "Optimise";
        // The category goes in the query string; the POST body is the empty JSON object created
        // above.
        String dealListUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory="+deal_category;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,dealListUrl.trim(),jsonObject,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Left before the answer: the fragment is detached and has no resources.
                if (!isAdded()) {
                    return;
                }
                m_loadingProgress.setVisibility(View.GONE);
                try { //This section is used to parse the response from the server.
                    String resultCode = "resultcode";
                    // A missing resultcode throws a JSONException, which is caught at the bottom;
                    // the spinner stays hidden and nothing else is shown.
                    int nResultCodeFromServer = Integer.parseInt(response.getString(resultCode.trim()));
                    if (nResultCodeFromServer == 0) {
                        JSONArray getJsonArray = response.optJSONArray("dealList".trim());
                        // An absent dealList is treated as empty. The dataset is then cleared, no
                        // adapter is set, and a retry never appends to deals from an earlier
                        // response.
                        if (getJsonArray == null) getJsonArray = new JSONArray();
                        s_oDataset.clear();
                        for (int i = 0; i < getJsonArray.length(); i++) {
                            // Each item has its own try block, so an item missing any of the five
                            // fields is skipped and the loop continues with the next one.
                            try {
                                JSONObject getJsonObj = getJsonArray.getJSONObject(i);
                                mDealsitems = new CManualDeals();
                                mDealsitems.setTitle(getJsonObj.getString("dealname".trim()));
                                mDealsitems.setDescription(getJsonObj.getString("detail".trim()));
                                ((CManualDeals) mDealsitems).setdealValue(getJsonObj.getString("dealvalue"));
                                ((CManualDeals) mDealsitems).setdealCode(getJsonObj.getString("dealcode"));
                                String dealLogoPath = getJsonObj.getString("deallogo");
                                // The logo field holds only an image name; the full URL is built
                                // on the same base address as the list request.
                                String finaldealLogoPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=" + dealLogoPath;
                                ((CManualDeals)mDealsitems).setdealLogo(finaldealLogoPath);
                                s_oDataset.add(mDealsitems);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        arrayCount = getJsonArray.length();
                        Log.e(TAG,"ArrayCount::"+arrayCount);
                        if (!s_oDataset.isEmpty()) {
                            Random rand = new Random();
                            // n falls in 1..size, so the Facebook entry never goes first and may
                            // be appended at the end, which add(index) allows when index equals
                            // size. With three deals and n = 2, the list becomes deal0, deal1, ad,
                            // deal2.
                            int n = rand.nextInt(s_oDataset.size())+1;
                            Log.e(TAG,"Random number::"+n);
                            CFacebookAdArticle facebookAdArticle = new CFacebookAdArticle();
                            s_oDataset.add(n,facebookAdArticle);

                            Random googleAdRandomNumber = new Random();
                            // google falls in 1..n, so the Google entry lands at or before the
                            // Facebook entry's slot and pushes it one place later. Continuing with
                            // n = 2 and google = 1 gives deal0, Google ad, deal1, Facebook ad,
                            // deal2.
                            int google = googleAdRandomNumber.nextInt(n)+1;
                            CGoogleAdsArticle globalDealModel = new CGoogleAdsArticle();
                            new NativeExpressAdView(mContext);
                            s_oDataset.add(google,globalDealModel);
                            listAdapter= new CDealAppListingAdapter(mContext, s_oDataset);
                            m_dealList.setAdapter(listAdapter);
                        }

                    }
                    //Server side error code handling.
                    if (nResultCodeFromServer == 901) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.connection_lost));
                    } else if (nResultCodeFromServer == 496) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.no_more_deals_text));
                    } else if (nResultCodeFromServer == 902) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                    } else if (nResultCodeFromServer == 903) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.technical_failure));
                    } else if (nResultCodeFromServer == 906) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.unkonwn_error));
                    } else if (nResultCodeFromServer == 509) {
                        CSnackBar.showSnackBarError(m_mainLayout,getString(R.string.already_availed_deal));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // All three branches do the same thing: they hide the spinner and show the
                // no-internet layout, whose retry button resends the request.
                if (error instanceof TimeoutError) {
                     m_loadingProgress.setVisibility(View.GONE);
                    m_noInternetLayout.setVisibility(View.VISIBLE);
                }
                else if (error instanceof NetworkError) {
                     m_loadingProgress.setVisibility(View.GONE);
                    m_noInternetLayout.setVisibility(View.VISIBLE);
                }
                else {
                    m_loadingProgress.setVisibility(View.GONE);
                    m_noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Created lazily on the first send and reused by retries. onDestroy nulls it, so a later
        // send would build a new queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        // Ten-second timeout with one retry, using Volley's default backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonRequest);
    }

    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            // Stopping the queue halts its dispatcher threads, so it processes no further requests
            // for this fragment.
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    public void initialDealListSetUp() {
        layoutManager = new LinearLayoutManager(mContext);
        m_dealList.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that changes to the items do not change its own
        // dimensions. With nested scrolling off, the list does not dispatch nested scroll events
        // to a parent.
        m_dealList.setHasFixedSize(true);
        m_dealList.setNestedScrollingEnabled(false);
    }
}
