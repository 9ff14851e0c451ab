/*
 * Shows one deal, picked by index from a list passed in the fragment arguments, and handles its
 * button according to login state. A logged-out tap saves the deal's code and logo path to
 * preferences and opens the login screen. A logged-in, connected tap uses Volley to post the
 * stored agent code and pin, plus the deal code, to the deal-detail endpoint. A zero result code
 * opens the detail activity with the returned fields; known error codes and Volley timeout or
 * network errors show a snackbar on the root layout. The progress dialog, request queue and alert
 * dialog live in fields shared by the click path, the async callbacks and onDestroy, which stops
 * the queue.
 */
package reward.RewardFraments;

import android.app.ProgressDialog;
import android.content.Context;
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
import reward.RewardModel.COptimizeDealsModel;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 Optimize deals screen showing a single deal
 */

public class COptimizeDealsFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys under which newInstance stores the deal list and the selected index; init
     * reads them back with the same keys.
     */
    public static final String POSITION = "POSITION";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * Set in init from the selected entry's action URL.
     */
    public String dealAction;

    /**
     * Kept in a field so the OK listener in confirmationDialog can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog m_AlertDialog;
    @BindView(R.id.recommended_pridazo_deal_image)
    public ImageView mDealImage;
    /**
     * Arguments survive fragment recreation, so init can read the list and index again. position
     * must be a valid index into mDataSet, because init calls get(position) without a bounds
     * check; for example, index 3 on a 3-element list throws IndexOutOfBoundsException.
     */
    public static final COptimizeDealsFragment newInstance(ArrayList<COptimizeDealsModel> mDataSet, int position) {
        COptimizeDealsFragment f = new COptimizeDealsFragment();
        Bundle bdl = new Bundle(1);
        bdl.putSerializable(EXTRA_DATA, mDataSet);
        bdl.putInt(POSITION, position);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Restored from arguments in init; every click and response handler reads the same entry,
     * s_oDataSet.get(position).
     */
    private ArrayList<COptimizeDealsModel> s_oDataSet;
    private static final String TAG = COptimizeDealsFragment.class.getSimpleName();
    private Context mContext;
    @BindView(R.id.tv_recommended_pridazo_deal_title)
    public TextView mDealTitle;
    @BindView(R.id.tv_recommended_pridazo_deal_description)
    public TextView mDealDescription;
    @BindView(R.id.tv_recommended_pridazo_deal_button)
    public Button mInstallText;
    @BindView(R.id.recommended_progressBar3)
    public ProgressBar mProgress;

    private ProgressDialog m_dialog;
    /**
     * Result code parsed from the latest deal-detail response and compared against 0, 901, 902,
     * 903 and 509.
     */
    private int nResultCodeFromServer;
    private CLoginSessionManager m_ologinSession;
    private PreferenceHelper m_oPreferenceHelper;
    private int position;
    private View view;
    private RequestQueue mRequestQueue;

    @BindView(R.id.recommended_main) public RelativeLayout m_mainLayout;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance survives configuration changes, so fields such as the request queue
        // are kept across rotation rather than rebuilt in a new fragment.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity serves as the context for the session, preferences, Picasso,
        // dialogs and the request queue, so it must be set before init runs.
        mContext = getActivity();
        view = inflater.inflate(R.layout.recommended_deals, container, false);
        // Binding runs before init, which then looks up the same views again by the same IDs.
        ButterKnife.bind(this, view);
        m_ologinSession = new CLoginSessionManager(mContext);
        m_oPreferenceHelper = new PreferenceHelper(mContext);
        init();

        return view;
    }

    /**
     * Fills the views from the selected deal. The button label is a prefix chosen by login state,
     * then the deal value, then the points suffix; for example, a deal value of "50" gives prefix
     * + "50" + suffix.
     */
    public void init(){

        m_mainLayout = (RelativeLayout) view.findViewById(R.id.recommended_main);
        mDealImage = (ImageView) view.findViewById(R.id.recommended_pridazo_deal_image);
        mDealTitle = (TextView) view.findViewById(R.id.tv_recommended_pridazo_deal_title);
        mDealDescription = (TextView) view.findViewById(R.id.tv_recommended_pridazo_deal_description);
        mInstallText = (Button) view.findViewById(R.id.tv_recommended_pridazo_deal_button);
        mProgress = (ProgressBar) view.findViewById(R.id.recommended_progressBar3);

        // Raw cast of the serialized list; entries are read as COptimizeDealsModel through
        // get(position).
        s_oDataSet = (ArrayList) this.getArguments().getSerializable(EXTRA_DATA);
        position = getArguments().getInt(POSITION);


        if(m_ologinSession.isLogin()){
            mInstallText.setText(getResources().getString(R.string.install_now) +
                    s_oDataSet.get(position).getM_szDealValue() + getResources().getString(R.string.points_text));
        }
        else {
            mInstallText.setText(getResources().getString(R.string.home_pridazo_deal_button_text) +
                    s_oDataSet.get(position).getM_szDealValue() + getResources().getString(R.string.points_text));
        }
        mInstallText.setOnClickListener(this);
        mDealDescription.setText(s_oDataSet.get(position).getM_szDealDescription());
        mDealTitle.setText(s_oDataSet.get(position).getM_szDealTitle());
        dealAction = s_oDataSet.get(position).getM_actionUrl();

        /**
         Set the path of our recommended deals source image from the server
         Using Picasso to load from Server
         */
        Picasso.with(mContext)
            .load(s_oDataSet.get(position).getM_szDealLogoPath())
        .into(mDealImage, new Callback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "OnSuccess Called::");
                // Hides the progress spinner once the logo has loaded into the image view.
                mProgress.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onError() {
                Log.d(TAG, "OnError Called::");
            }
        });
    }

    /**
     * Handles only the install button. Logged-in users reach the server check when a connection is
     * available and otherwise get a snackbar; logged-out users are sent to the login screen.
     */
    @Override
    public void onClick(View v) {
        if(v==mInstallText){
            if(m_ologinSession.isLogin()){
                if (RewardUtil.isConnected(mContext)) {
                    sendToDealDetails();
                } else {
                    CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.no_internet_connection_warning));
                }
            }
            else{
                // Each logged-out tap overwrites these two preference values, so only the most
                // recently tapped deal's code and logo path are kept.
                m_oPreferenceHelper.saveStringPreference("dealCode",s_oDataSet.get(position).getmDealCode());
                m_oPreferenceHelper.saveStringPreference("dealImage",s_oDataSet.get(position).getM_szDealLogoPath());
                startActivity(new Intent(mContext, CLoginActivity.class)
                        .putExtra(getResources().getString(R.string.login_now_clicked),true));
            }
        }
    }

    /**
     * Posts the session's agent code and pin with the deal code to IREWARDS_URL plus the
     * getDealDetailInJSON path, then routes the answer by result code. It expects a logged-in
     * session, because the agentcode and pin values are trimmed without a null check.
     */
    private void sendToDealDetails() {
        HashMap<String, String> m_ologinSessionMap = m_ologinSession.getLoginData();
        String m_szMobileNumber = m_ologinSessionMap.get("agentcode");
        String m_szEncryptedPassword = m_ologinSessionMap.get("pin");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put( CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put( "dealcode", s_oDataSet.get(position).getmDealCode());

            Log.d(TAG, "Server request for deal::" + s_oDataSet.get(position).getmDealCode());
            Log.i("Monkey::", "Server request for deal::" + s_oDataSet.get(position).getmDealCode());

              /* Displaying progress dialog*/
            m_dialog = RewardUtil.showProgressDialog(mContext, getResources().getString(R.string.deal_validation_dialog_text));

             /* Deal detail request to server */
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealDetailInJSON", jsonObject,  new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "Server response::" + response);
                    Log.i("Monkey", "Server response::" + response);
                    // Left before the answer: the fragment is detached and the dialog went with
                    // its activity.
                    if (!isAdded()) {
                        return;
                    }
                    // Dismissed before parsing, so every branch below, including the JSONException
                    // path, starts with the dialog closed.
                    m_dialog.dismiss();
                    try {
                        // resultcode arrives as a string and is parsed to an int. 0 opens the
                        // deal; 901, 902, 903 and 509 each map to their own message.
                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));

                        if (nResultCodeFromServer == 0) {
                            // Connectivity is checked again when the response arrives; if the
                            // device is offline, a snackbar appears instead of the detail screen.
                            if (RewardUtil.isConnected(mContext)) {
                                String s_szDealName = response.getString("dealname");
                                String s_szDealDetails = response.getString("detail");
                                String s_szDealValue = response.getString("dealvalue");
                                String s_szDealDescription = response.getString("dealdescription");
                                Intent intent = new Intent(mContext,CDealDetailActivity.class);
                                // Deal code and logo path come from the local list entry; the
                                // other four extras are copied from the response under the same
                                // key names.
                                intent.putExtra(getResources().getString(R.string.deal_code),s_oDataSet.get(position).getmDealCode());
                                intent.putExtra(getResources().getString(R.string.logo_path),s_oDataSet.get(position).getM_szDealLogoPath());
                                intent.putExtra("dealname",s_szDealName);
                                intent.putExtra("detail",s_szDealDetails);
                                intent.putExtra("dealvalue",s_szDealValue);
                                intent.putExtra("dealdescription",s_szDealDescription);
                                startActivity(intent);
                            } else {
                                CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                            }
                        } else if (nResultCodeFromServer == 902) {

                            CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.technical_failure));

                        } else if (nResultCodeFromServer == 901) {

                            CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.connection_lost));

                        } else if (nResultCodeFromServer == 903) {
                            CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.connection_timed_out));

                        } else if (nResultCodeFromServer == 509) {
                            // 509 shows a modal dialog instead of a snackbar, so the user must
                            // press OK.
                            confirmationDialog(getResources().getString(R.string.already_availed_deal));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing field such as resultcode or dealname ends up here and is
                        // reported as a technical failure.
                        CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.technical_failure));
                    }
                }

            } ,  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "Server Error" + error);
                    Log.i("Monkey", "Adapter Server Response" + error);
                    if (!isAdded()) {
                        return;
                    }
                    m_dialog.dismiss();


                    // Only timeouts and network-level failures get a message. In Volley,
                    // NoConnectionError is a subclass of NetworkError, so it takes the second
                    // branch; other error types only close the dialog.
                    if(error instanceof TimeoutError){
                        CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.connection_timed_out));

                    } else if(error instanceof NetworkError){
                        CSnackBar.showSnackBarError(m_mainLayout,getResources().getString(R.string.no_internet_connection_warning));

                    }

                }
            });

            // Created on the first request and reused for later taps; onDestroy stops and clears
            // it, so a later call builds a new queue.
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(mContext);
            }
            // Sets a 10 s initial timeout with one retry. With the default backoff multiplier of
            // 1, the retry's timeout grows to 10000 + 10000 × 1 = 20000 ms.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            mRequestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // With setRetainInstance this runs only when the fragment is really destroyed, not on
        // rotation; nulling the field lets sendToDealDetails build a fresh queue later.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the message in a dialog with a single OK button.
     */
    private void confirmationDialog(String message) {

        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);

        m_Builder.setMessage(message);
        // Not cancelable, so a back press or an outside tap does not close it; only the OK button
        // does.
        m_Builder.setCancelable(false);
        m_Builder.setPositiveButton(getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {

                  m_AlertDialog.dismiss();
              }
          });

        // Assigned before show(), so m_AlertDialog is already set when OK can be pressed.
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }
}
