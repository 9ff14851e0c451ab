/*
 * Shows one deal as a card and opens either that deal's detail screen or the login screen.
 * newInstance packs the whole deal list and an index into the arguments; initViews reads them
 * back, fills the texts and loads the logo with Picasso. The button branches on login state. For a
 * logged-in user it sends a deal-detail POST whose answer opens CDealDetailActivity or shows a
 * server error. For a logged-out user it saves the deal code and logo to preferences and then
 * opens the login screen. The request queue is created on first use and stopped in onDestroy.
 */
package reward.RewardFraments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardActivities.CDealDetailActivity;
import reward.RewardActivities.CLoginActivity;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.GlobalDealModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CVcomDealsFragment extends Fragment {
    private static final String TAG = CVcomDealsFragment.class.getSimpleName();
    @BindView(R.id.pridazo_deal_image) ImageView m_dealImage;
    @BindView(R.id.tv_home_pridazo_deal_title) TextView mDealTitle;
    @BindView(R.id.tv_home_pridazo_deal_description) TextView mDealDescription;
    @BindView(R.id.tv_home_pridazo_deal_button) Button mInstallText;
    @BindView(R.id.progressBar3) ProgressBar mProgress;
    @BindView(R.id.manual_main) RelativeLayout m_mainLayout;
    private Activity mContext;
    private View view;
    private ArrayList<GlobalDealModel> s_oDataSet;
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String POSITION = "POSITION";
    /**
     * Index into s_oDataSet of the deal this card shows; it must be within the list's bounds,
     * because every access uses it directly.
     */
    private int position;
    private AlertDialog m_AlertDialog;
    private CLoginSessionManager m_ologinSession;
    /**
     * Holds the last result code returned by the detail request; only the response listener reads
     * it.
     */
    private int nResultCodeFromServer;
    private ProgressDialog m_dialog;
    private PreferenceHelper mHelper;
    private RequestQueue mRequestQueue;

    /**
     * Carries the data in the arguments Bundle instead of in fields, so initViews can read it
     * back, including after the system recreates the fragment.
     */
    public static CVcomDealsFragment newInstance(ArrayList<GlobalDealModel> mDataSet, int position) {
        CVcomDealsFragment f = new CVcomDealsFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable(EXTRA_DATA,mDataSet);
        bdl.putInt(POSITION, position);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so the queue survives, but
        // onCreateView runs again and rebinds and refills the card.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.manual_deals_list_card,container,false);
        ButterKnife.bind(this,view);
        // The session and the helper must exist before initViews, which reads the login state to
        // choose the button caption.
        m_ologinSession = new CLoginSessionManager(mContext);
        mHelper = new PreferenceHelper(mContext);
        initViews();
        return view;
    }

    /*
    * This method will set all the views that is present in the card.
    * */
    private void initViews() {
        // Unchecked cast: the argument is assumed to be the list stored by newInstance, so this
        // fragment has to be created through newInstance.
        s_oDataSet = (ArrayList<GlobalDealModel>) getArguments().getSerializable(EXTRA_DATA);
        position = getArguments().getInt(POSITION);
        mDealTitle.setText(s_oDataSet.get(position).getM_szDealTitle());
        mDealDescription.setText(s_oDataSet.get(position).getM_szDealDescription());
        // The caption is a prefix, then the deal value, then the points suffix. Only the prefix
        // depends on login state; a deal value of 50 yields the install_now text, 50 and the
        // points text.
        if (m_ologinSession.isLogin()) {
            mInstallText.setText(getResources().getString(R.string.install_now) + s_oDataSet.get(position).getM_szDealValue() +
                    getResources().getString(R.string.points_text));
        }
        else {
            mInstallText.setText(getResources().getString(R.string.home_pridazo_deal_button_text) +s_oDataSet.get(position).getM_szDealValue()+
                    getResources().getString(R.string.points_text));
        }
        // The spinner is hidden only when the image loads; on failure it stays visible and only a
        // log line is written.
        Picasso.with(mContext).load(s_oDataSet.get(position).getM_szDealLogoPath())
                .into(m_dealImage,new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG,"OnSuccess Called::");
                        mProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG,"OnError Called::");
                    }
                });
    }

    /*
    * This method is set click listener button for installing the app.
    * */
    @OnClick(R.id.tv_home_pridazo_deal_button)
    void installBtnOnClick() {
        // Three outcomes: logged in and connected sends the detail request; logged in but offline
        // shows a snackbar; logged out goes to login.
        if (m_ologinSession.isLogin()) {
            if (RewardUtil.isConnected(mContext)) {
                sendToDealDetails();
            }
            else {
                CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.no_internet_connection_warning));
            }

        }
        else {
            // The deal's code and logo path are saved under dealCode and dealImage before the
            // login activity starts with the login_now_clicked flag set to true.
            mHelper.saveStringPreference("dealCode",s_oDataSet.get(position).getmDealCode());
            mHelper.saveStringPreference("dealImage",s_oDataSet.get(position).getM_szDealLogoPath());
            startActivity(new Intent(mContext, CLoginActivity.class).putExtra(getResources()
                    .getString(R.string.login_now_clicked),true));
        }

    }

    /*
    * This method sends the deal detail request to the server.
    * */
    private void sendToDealDetails() {
        // Expects the session map to hold both agentcode and pin, since each value is trimmed
        // without a check.
        HashMap<String, String> user = m_ologinSession.getLoginData();
        String m_szMobileNumber = user.get("agentcode");
        String m_szEncryptedPassword = user.get("pin");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("dealcode", s_oDataSet.get(position).getmDealCode());
            // The dialog is shown only after the body is built. Both listeners dismiss it, so any
            // delivered response or error closes it.
            m_dialog = RewardUtil
                    .showProgressDialog(mContext, getResources().getString(R.string.deal_validation_dialog_text));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealDetailInJSON", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    m_dialog.dismiss();
                    try { //This section is used to parse the response from the server.
                        // A missing resultcode, or any of the four detail fields below, raises a
                        // JSONException, which the catch reports as a technical failure.
                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if (nResultCodeFromServer == 0) {
                            // Connectivity is checked again before the detail screen opens, even
                            // though a response has arrived.
                            if (RewardUtil.isConnected(mContext)) {
                                String s_szDealName = response.getString("dealname");
                                String s_szDealDetails = response.getString("detail");
                                String s_szDealValue = response.getString("dealvalue");
                                String s_szDealDescription = response.getString("dealdescription");

                                // The detail screen gets the deal code and logo from the local
                                // list under resource-defined keys, and the four server fields
                                // under their JSON names.
                                Intent i1 = new Intent(mContext, CDealDetailActivity.class);
                                i1.putExtra(getResources().getString(R.string.deal_code), s_oDataSet.get(position).getmDealCode());
                                i1.putExtra(getResources().getString(R.string.logo_path), s_oDataSet.get(position).getM_szDealLogoPath());
                                i1.putExtra("dealname", s_szDealName);
                                i1.putExtra("detail", s_szDealDetails);
                                i1.putExtra("dealvalue", s_szDealValue);
                                i1.putExtra("dealdescription", s_szDealDescription);
                                startActivity(i1);
                            } else {
                                CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.no_internet_connection_warning));
                            }
                        }
                        //Server side error code handling.
                        else if (nResultCodeFromServer == 902) {
                            CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.technical_failure));
                        } else if (nResultCodeFromServer == 901) {
                            CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.connection_lost));
                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.connection_timed_out));
                        } else if (nResultCodeFromServer == 509) {
                            // The already-availed case uses a modal dialog that must be
                            // acknowledged, rather than a snackbar.
                            confirmationDialog(getResources().getString(R.string.already_availed_deal));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.technical_failure));
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_dialog.dismiss();
                    // Errors other than a timeout or a network error only dismiss the dialog, with
                    // no message.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                    }
                }
            });
            // Created lazily on the first request and reused by later taps until onDestroy clears
            // it.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext);
            }
            // Ten-second timeout with one retry, using Volley's default backoff multiplier.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no further detail requests are
        // processed once the fragment is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /*
    * This method will show the dialog.
    * */
    private void confirmationDialog(String message) {
        // Not cancelable, so back and outside taps do nothing and only the OK button closes it.
        // The dialog is kept in a field so that button can dismiss it, and each call replaces the
        // field with a new dialog.
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        m_Builder.setMessage(message);
        m_Builder.setCancelable(false);
        m_Builder.setPositiveButton(getResources()
                .getString(R.string.ok_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }
}
