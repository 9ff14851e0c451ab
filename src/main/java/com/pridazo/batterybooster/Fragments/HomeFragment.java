/*
 * Runs the home screen. It inflates one layout, binds its views, and in onCreateView starts
 * several independent loads: the wallet balance, two swipeable deal carousels, a recommended-deals
 * grid with one Facebook ad slot inserted, and Facebook and Google native ads. Battery readings
 * arrive through a CBatteryStatsHolderObserver callback. The callback stores the level and status
 * in fields and posts a message to m_oHandler, and the handler animates the battery and
 * calibration rings and the three-stage charging card. The observer is added in onStart and
 * removed in onStop and onDestroy, while the battery broadcast receiver is registered in onResume
 * and unregistered in onPause. Volley requests are tagged with TAG so onDestroy can cancel them,
 * and most network callbacks check isAdded before touching views.
 */
package com.pridazo.batterybooster.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pridazo.batterybooster.Activities.BatteryChangeModeActivity;
import com.pridazo.batterybooster.Activities.CAppCacheActivity;
import com.pridazo.batterybooster.Activities.CJunkCleanerActivity;
import com.pridazo.batterybooster.Activities.CRAMBoosterActivity;
import com.pridazo.batterybooster.Activities.CScanningActivity;
import com.pridazo.batterybooster.Activities.CharginStageActivity;
import com.pridazo.batterybooster.Activities.GlobalDealsAnimationActivity;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.Activities.SystemInfoActivity;
import com.pridazo.batterybooster.Adapters.CVcomDealsPagerAdapter;
import com.pridazo.batterybooster.Adapters.HomeFragmentPagerAdapter;
import com.pridazo.batterybooster.CustomViews.CustomViewPager;
import com.pridazo.batterybooster.Interfaces.BoosterInterface;
import com.pridazo.batterybooster.Interfaces.IBLevelCallback;
import com.pridazo.batterybooster.Model.CBatteryStatsHolderObserver;
import com.pridazo.batterybooster.Model.CProfilTableManager;
import com.pridazo.batterybooster.Model.CalibrationTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Services.BoosterService;
import com.pridazo.batterybooster.Tasks.CPUTemp;
import com.pridazo.batterybooster.Utils.Constants;
import com.pridazo.batterybooster.Utils.Util;
import com.pridazo.batterybooster.observable.CBStatsChangeObservable;
import com.pridazo.batterybooster.receivers.CBStatsReceiver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardActivities.CEarningHistory;
import reward.RewardActivities.CLoginActivity;
import reward.RewardActivities.CMobileRecharge;
import reward.RewardActivities.CRedemptionHistory;
import reward.RewardActivities.CServerRequest;
import reward.RewardAdapter.CHomeRecommendedManualAdapter;
import reward.RewardAdapter.COptimizeAdapter;
import reward.RewardFraments.COptimizeDealsFragment;
import reward.RewardFraments.CVcomDealsFragment;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CArticle;
import reward.RewardModel.CFacebookAdArticle;
import reward.RewardModel.CManualDeals;
import reward.RewardModel.COptimizeDealsModel;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CWalletDataModel;
import reward.RewardModel.GlobalDealModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * The fragment is its own click listener for the booster tiles, the three progress rings, the mode
 * button and both deal retry buttons, all dispatched by view ID in onClick. It implements
 * BoosterInterface so a BoosterService created in startService can report back through update.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, BoosterInterface{
    /**
     * TAG takes HomeScreenActivity's simple name, not this class's. It labels log lines and is
     * also the tag set on every Volley request in this class, which is what onDestroy passes to
     * cancelAll.
     */
    private static final String TAG = HomeScreenActivity.class.getSimpleName();
    private ProgressBar batteryProgress, caliberationProgress, appsProgress;
    private TextView tvBatteryProgressValue, tvBatteryBoostNowButton, tvBatteryProgressText, tvCaliberationProgressValue, tvCaliberationProgressText, tvCaliberationProgressBottomText, tvAppsProgressValue, tvAppsProgressText, tvAppsProgressBottomText, tvBatteryRemainingTxt,tvProgressBarChangeMoodText;
    private Button tvProgressBarChangeMoodButton;
    private RelativeLayout batteryLayout, caliberationLayout, appsLayout, rlJunkCleanerLayout, rlCpuCoolerLayout, rlRamLayout, rlCacheCleanerLayout, rl_change_mode;
    private BoosterService boosterService;
    private int textSwitcherPadding;
    /**
     * Delay of 2000 ms shared by startBooster and update before their posted runnables run.
     */
    final private int duration = 2000;
    private TextView tvJunkCleanerBooster, tvRamBooster, tvCpuCoolerBooster, tvCacheCleanerBooster, tvBatteryRemainingTime;

    private List<Fragment> wipeFragmentArray;
    private List<Fragment> categorizeFragmentArray;
    private CustomViewPager viewPagerWipe;
    private CustomViewPager viewPagerCategorize;
    private HomeFragmentPagerAdapter wipeHomeFragmentPagerAdapter;
    private HomeFragmentPagerAdapter categorizeHomeFragmentPagerAdapter;
    private LinearLayout wipeDotsLayout, chargingCardView, llSystemInfoLayout;
    private TextView[] dots;

    /**
     * Passed to startActivityForResult when the mode button is tapped; onActivityResult matches it
     * to rebuild the mode text.
     */
    private static final int MODE_CHANGING_REQUEST_CODE = 101;

    private CBatteryStatsHolderObserver m_oBatteryStatsHolderObserver;
    private CBStatsReceiver cbStatsReceiver;
    private Handler m_oHandler;
    /**
     * Timing state for the junk-cleaner tile: onClick loads the stored clean time into
     * junkCleanTime, then getJunkCleaningTime fills curTime and timeDiffer from it before they are
     * compared.
     */
    private long junkCleanTime, curTime, timeDiffer;
    private SharedPreferences sharedPref;
    /**
     * Holds 0 until getJunkCleaningTime sets it to 300000 ms. onClick calls that method before
     * comparing, so the comparison sees the real window.
     */
    private long fiveMinutes;
    private long cpuCoolTime;
    private long thirtySeconds;

    private LinearLayout vComDotsLayout;
    private LinearLayout optimiseDotsLayout;
    private LinearLayout m_recommendedManualNoDealLayout;
    /**
     * Written by the observer callback just before it sends its message and read by m_oHandler
     * when the message runs. The handler therefore works from these fields, not from the message
     * payload.
     */
    private int blevel;
    private String szStatus;
    private String imgPath;
    /**
     * Static, so one value is shared by every instance of this fragment. It holds the raw length
     * of the last Vcommision deal array received and sets how many pages the carousel gets.
     */
    private static int arrayCount;
    private List<Fragment> vcomDealsFragmentArray;
    private GlobalDealModel mVCOMDealsitems;
    private ArrayList<GlobalDealModel> s_oVcomDataset;
    private CVcomDealsPagerAdapter vcomDealsPagerAdapter;
    private JsonObjectRequest m_vcomJsonRequest;
    private RequestQueue m_vcomRequestQueue;
    private CustomViewPager mVcomDealsPager;
    private ProgressBar mVcomloadingProgress;
    private LinearLayout mVcomNoInternetLayout;
    private Button mBtnRetry;

    /**
     * Static like arrayCount; it holds the raw length of the last Optimise deal array and sets the
     * optimize carousel's page count.
     */
    private static int optimizeArrayCount;
    private List<Fragment> optimizeFragmentArray;
    private COptimizeDealsModel mOptimizeItems;
    private ArrayList<COptimizeDealsModel> s_oOptimizeDataSet;
    private COptimizeAdapter optimizeAdapter;
    private JsonObjectRequest m_optimiseJsonRequest;
    private RequestQueue m_optimiseRequestQueue;
    private CustomViewPager mOptimizePager;
    private ProgressBar optimizeLoadingProgress;
    private LinearLayout optimizeNoInternet;
    private Button optimizeBtnRetry;
    /**
     * Created anew on each logged-in fetchWalletBalance call. onDestroy cancels its requests with
     * TAG when it has been set.
     */
    CServerRequest cServerRequest;
    private Context mContext;
    private PreferenceHelper m_oPreferenceHelper;
    private Handler m_orecommendedHandler;
    private RelativeLayout m_googleAdsLayout;
    private Thread m_recommendedManualThread;
    private CLoginSessionManager loginSessionManager;
    private TextView m_currency, m_points, m_ConversionValue, m_walletRecharge, m_walletEarning, n_walletRedemption;
    private RelativeLayout m_walletHeading, m_ErrorLayout;
    private String m_szMobileNumber, m_szEncryptedPassword, m_szCountryCode;
    private RelativeLayout m_fbAdView;
    private LinearLayout m_SuccessLayout, m_fbNoInternet, m_recommendedNoInternet;
    private Button m_ErrorBtn, m_fbAdCallToAction, m_fbBtnRery, m_adsRetry, m_recommendedNoInternetBtn;

    private TextView m_fbAdTitle, m_fbAdSocialContext, m_fbAdBody;
    private ImageView m_fbAdIcon;
    private MediaView m_fbAdMedia;
    private CardView m_homeFacebookAdContainer;
    private TextView m_viewAllDeals, m_ErrorText;
    private ProgressBar m_loadingProgress, m_adsProgress, m_recommendedProgress, m_fbProgressBar;
    private NativeAd m_fbNativeAd;
    private LinearLayout m_adChoicesContainer, m_fb_container;
    private LinearLayout m_ads_no_internet_layout;
    private FrameLayout m_recommendedMainLayout;
    private RelativeLayout relativeLayout;
    private AlertDialog.Builder m_Builder;
    private AlertDialog m_AlertDialog;
    private VideoController mVideoController;
    private RequestQueue m_recommendedManualRequestQueue;
    private JsonObjectRequest m_recommendedManualJsonRequest;
    private CardView cardView;
    private CArticle mDealsitems;
    private ArrayList<CArticle> s_orecommendedDataset;
    private RecyclerView m_ad_list;
    private RecyclerView.LayoutManager layoutManager;
    private ScrollView scrollView;
    /**
     * Root view inflated in onCreateView. findViewById and onActivityResult look up children
     * through it, so neither can run before inflation.
     */
    View view;

    /**
     * Empty public constructor, which the Fragment framework needs to re-create the fragment by
     * reflection.
     */
    public HomeFragment() {
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this fragment object, and its fields, across activity
        // configuration changes instead of constructing a new one.
        setRetainInstance(true);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

         // The call order below matters. mContext and loginSessionManager must exist before
         // getUserDetails. The credentials it reads must be set before fetchWalletBalance sends
         // them. The three lists must exist before their requests can fill them, and findViewById
         // must bind views before any setup method or loader uses them.
         view = inflater.inflate(R.layout.home_fragment, container, false);
        mContext = getActivity();
        //for user log in obj oncreateView
        loginSessionManager = new CLoginSessionManager(mContext);
        //oPreferenceHelper is an obj of PreferenceHelper class
        m_oPreferenceHelper = new PreferenceHelper(mContext);
        // Runs in the background and only writes the advertising ID to preferences; nothing in
        // this method waits for it.
        generateAdvertId();
        //For getting user details(agentcode,pin,countrycode)
        getUserDetails();


        //instantiate the arraylist on onCreateView
        s_oVcomDataset = new ArrayList<>();
        // Each list is cleared and refilled by its request's success callback, so creating them
        // here keeps those callbacks off null.
        s_oOptimizeDataSet = new ArrayList<>();
        s_orecommendedDataset = new ArrayList<>();
        // Binds most views and listeners from the root view; the setup calls that follow rely on
        // these fields.
        findViewById();

        // Initial Progress Bar Design
        initialProgressSetUp(view);

        // Loads the fade animation and charging-stage views that the charging branch of m_oHandler
        // uses. Both this and initialProgressSetUp finish before the first battery message can be
        // handled.
        setUpSmartCharging(view);

        //Initial Booster Design
        initialBoosterSetUp();

        //Initial System Info Design
        initialSystemInfoSetUp();

        //Initial Wipe And Categorise Set Up
        initialWipeAndCategorizeSetUp();

        // The four loaders below start together and are independent. Each has its own progress
        // bar, no-internet layout and retry path.
        sendRequestForVcomDeals();

        sendRequestForOptimizeDeals();

        // When no one is logged in, this shows a login prompt instead of sending a request.
        fetchWalletBalance();

        // Fills the two-column recommended grid from the Optimise deal list and inserts one
        // Facebook ad slot at a random position.
        manualRecommendedDeals();

        //Calling native ads function
        facebookAdInitialization();

        // Builds the Google ad only on the next layout pass, because it needs the measured card
        // width.
        googleAdsIntialization();

        //set CBStatsReceiver
        cbStatsReceiver = new CBStatsReceiver();

        // Register Observer holder
        m_oBatteryStatsHolderObserver = new CBatteryStatsHolderObserver(mContext, new IBLevelCallback() {
            @Override
            public void setCurrentChargeLevel(int btState, String status) {
                // m_oHandler was created in initialProgressSetUp earlier in onCreateView, so it
                // exists by the time the observer can call back. The callback only records values
                // and sends a message, so all view work happens on the handler's thread.
                Message msg = m_oHandler.obtainMessage(Constants.MSG_LEVEL_CHANGED);
                msg.obj = btState;
                // The fields are set before sendToTarget so the handler reads this reading and not
                // an older one.
                blevel = btState;
                szStatus = status;
                msg.sendToTarget();
            }
        });

        return view;
    }

    /**
     * Empty; system info needs only the click listener that findViewById sets on
     * llSystemInfoLayout.
     */
    private void initialSystemInfoSetUp() {
    }

    //For fetching User details(agentcode, pin)
    private void getUserDetails() {

        // Reads the saved login map. A key missing from the map leaves the matching field null.
        HashMap<String, String> user = loginSessionManager.getLoginData();
        m_szMobileNumber =user.get("agentcode");
        m_szEncryptedPassword=user.get("pin");
        m_szCountryCode =user.get("countrycode");
    }

    //Asynctask used to get advertid and store advertid in preference
    private void generateAdvertId(){
        // The advertising ID lookup blocks, so it runs in doInBackground. The anonymous task keeps
        // a reference to this fragment, which is what the lint suppression covers.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info id_Info = null;
                try {
                    // On IOException or either Play Services exception the stack trace is printed
                    // and id_Info stays null.
                    id_Info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                String id = null;
                try {
                    // If id_Info is null, the getId call below throws NullPointerException. That
                    // exception is caught, so id stays null and nothing is saved.
                    assert id_Info != null;
                    id = id_Info.getId();
                    //If control comes here it mean,we have user's adId.
                    //Save that adId to some sharedPrefrences
                    //this method of PreferenceHelper class is used for storing advertid to preference.
                    if (isAdded()) {
                        m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.advert_id), id);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                return id;
            }
        };
        task.execute();
    }
    //Used for fetching walletbalance from server
    private void fetchWalletBalance() {
        // AsyncTask.execute runs this on a background executor. Every view change below is
        // therefore wrapped in runOnUiThread, and each is guarded by isAdded because getActivity
        // returns null once detached.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                String TAG1 = "Response::";

                // Logged in: send the balance request with stored credentials. Otherwise fall to
                // the else branch, which shows the login prompt.
                if (loginSessionManager.isLogin()){
                    cServerRequest = new CServerRequest(mContext);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        // The body carries the trimmed agent code and pin read by getUserDetails,
                        // under the keys defined in CRequestKey.
                        jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
                        jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (isAdded()){
                        //Showing loading progress bar in wallet screen
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_loadingProgress.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // Endpoint URL built from the shared CAPIStorage base address.
                    String s_szWalletURL = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getWalletBalanceInJSON";

                    // Sends a POST through CServerRequest. The result arrives through the IResult
                    // listener attached on the next call.
                    cServerRequest.postWalletRequest("POST", s_szWalletURL, jsonObject);
                    cServerRequest.setCallBackListener(new CServerRequest.IResult() {
                        @Override
                        public void notifySuccess(String requestType, JSONObject response) {
                            Log.e(TAG, TAG1 + response);

                            try {
                                // The server reports status as a string resultcode. 0 is success,
                                // and 901, 903 and 902 each show a specific error text with a
                                // retry button. Any other code leaves the loading bar visible and
                                // the layouts unchanged.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));

                                if (nResultCodeFromServer == 0) {

                                    if (isAdded()){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_loadingProgress.setVisibility(View.GONE);
                                                m_ErrorLayout.setVisibility(View.GONE);
                                                m_walletHeading.setVisibility(View.VISIBLE);
                                                m_SuccessLayout.setVisibility(View.VISIBLE);

                                            }
                                        });
                                    }

                                    // The fractional part is cut before storing. For example,
                                    // "1250.75" has its dot at index 4 and becomes "1250"; a value
                                    // with no dot such as "800" is kept whole.
                                    String s_szWalletBalance = response.getString("walletbalance").trim();
                                    int nDotIndex = s_szWalletBalance.indexOf(".");
                                    String trimwalletBalance= nDotIndex >= 0 ? s_szWalletBalance.substring(0,nDotIndex) : s_szWalletBalance;
                                    //Below Object used to store walletbalance in POJO class
                                    CWalletDataModel.getInstance().setS_szWalletBalance(trimwalletBalance);

                                    if (isAdded()) {

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //Currency symbol by country
                                                if (m_szCountryCode.equalsIgnoreCase("IND")){
                                                    m_currency.setText(getString(R.string.ruppes_symbol));
                                                }else {
                                                    m_currency.setText(getString(R.string.currency_dollar));
                                                }

                                                m_points.setText(CWalletDataModel.getInstance().getS_szWalletBalance());
                                                //For Indian
                                                if (m_szCountryCode.equalsIgnoreCase("IND")) {
                                                    amountConversionIndia();
                                                } else {
                                                    //for International
                                                    amountConversionInternational();
                                                }
                                            }
                                        });
                                    }
                                } else if (nResultCodeFromServer == 901) {
                                    if (isAdded()){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_loadingProgress.setVisibility(View.GONE);
                                                m_ErrorLayout.setVisibility(View.VISIBLE);
                                                m_walletHeading.setVisibility(View.GONE);
                                                m_ErrorText.setText(getResources().getString(R.string.connection_lost));
                                                m_ErrorBtn.setText(getResources().getString(R.string.retry_text));

                                            }
                                        });
                                    }

                                } else if (nResultCodeFromServer == 903) {
                                    if (isAdded()){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_loadingProgress.setVisibility(View.GONE);
                                                m_ErrorLayout.setVisibility(View.VISIBLE);
                                                m_walletHeading.setVisibility(View.GONE);
                                                m_ErrorText.setText(getResources().getString(R.string.connection_timed_out));
                                                m_ErrorBtn.setText(getResources().getString(R.string.retry_text));

                                            }
                                        });
                                    }

                                } else if (nResultCodeFromServer == 902) {

                                    if (isAdded()) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                m_loadingProgress.setVisibility(View.GONE);
                                                m_ErrorLayout.setVisibility(View.VISIBLE);
                                                m_walletHeading.setVisibility(View.GONE);
                                                m_ErrorText.setText(getResources().getString(R.string.technical_failure));
                                                m_ErrorBtn.setText(getResources().getString(R.string.retry_text));

                                            }
                                        });
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        @Override
                        public void notifyError(String requestType, VolleyError error) {

                            // Only TimeoutError and NetworkError change the layout; NetworkError
                            // also matches its subclasses. Any other VolleyError leaves the
                            // loading bar showing.
                            if (isAdded() && error instanceof TimeoutError) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_loadingProgress.setVisibility(View.GONE);
                                        m_ErrorLayout.setVisibility(View.VISIBLE);
                                        m_walletHeading.setVisibility(View.GONE);
                                        m_ErrorText.setText(getResources().getString(R.string.connection_timed_out));
                                        m_ErrorBtn.setText(getResources().getString(R.string.retry_text));

                                    }
                                });
                            }
                            if (isAdded() && error instanceof NetworkError) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_loadingProgress.setVisibility(View.GONE);
                                        m_ErrorLayout.setVisibility(View.VISIBLE);
                                        m_walletHeading.setVisibility(View.GONE);
                                        m_ErrorText.setText(getResources().getString(R.string.unable_to_connect_text));
                                        m_ErrorBtn.setText(getResources().getString(R.string.retry_text));
                                    }
                                });
                            }
                        }
                    });

                }else {

                    // Not logged in: the error layout shows a login prompt and the error button's
                    // text becomes the login label. The error-button listener in findViewById
                    // compares that text to choose between opening login and retrying.
                    if (isAdded()){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Checked again inside the runnable because it runs later on the
                                // UI thread, by which time the fragment may have been detached.
                                if (isAdded()) {
                                    m_loadingProgress.setVisibility(View.GONE);
                                    m_ErrorLayout.setVisibility(View.VISIBLE);
                                    m_ErrorText.setText(mContext.getResources().getString(R.string.please_log_into_your_account));
                                    m_ErrorBtn.setText(getResources().getString(R.string.login_btn_text));
                                }

                            }
                        });
                    }
                }


            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is added in onStart and removed in onStop, so battery messages reach
        // m_oHandler only while the fragment is started.
        registerObserver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterObserver();
    }

    //Below Method used to convert the wallet balance points to india currency
    private void amountConversionIndia() {
        //Variable declarations for amount conversion
        double OnePointequalsPaisa = 0.03;
        // India conversion multiplies points by 0.03. For example, 1500 points gives 45.0, shown
        // as "45.00". The stored balance was truncated at its dot in fetchWalletBalance, so it is
        // expected to parse as an int.
        String s_szPointsInWallet = CWalletDataModel.getInstance().getS_szWalletBalance();
        int points = Integer.parseInt(s_szPointsInWallet);
        double totalRuppes = (points * OnePointequalsPaisa);
        m_ConversionValue.setText(String.format("%.2f", totalRuppes));

    }

    //Below Method used to convert the wallet balance points to international currency
    private void amountConversionInternational() {
        //Variable declarations for amount conversion
        double InitialPoints = 2000;
        String s_szPointsInWallet = CWalletDataModel.getInstance().getS_szWalletBalance();
        // InitialPoints is a double, so this is floating-point division. For example, 3000 points
        // / 2000 = 1.5, shown as "$ 1.50". String.format uses the default locale, so the decimal
        // separator follows the device's locale.
        double totalPointsToDebit = ((Integer.parseInt(s_szPointsInWallet) / InitialPoints));
        //For dollar $
        m_ConversionValue.setText("$ " + String.format("%.2f", totalPointsToDebit));
    }

    /**
     * Binds views through the root view and attaches click listeners. It must run after inflation
     * and before the setup and loader methods that use these fields.
     */
    public void findViewById() {
        m_viewAllDeals = (TextView) view.findViewById(R.id.tv_home_pridazo_deal_view_all_button);
        // "View all" casts the host to HomeScreenActivity and switches that activity's pager to
        // index 3, so the host must be that activity.
        m_viewAllDeals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeScreenActivity) mContext).viewPager.setCurrentItem(3);
            }
        });

        m_ErrorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        m_ErrorText = (TextView) view.findViewById(R.id.error_text);
        m_ErrorBtn = (Button) view.findViewById(R.id.error_btn);
        m_ErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state. The login label opens CLoginActivity
                // with the general-login extra; any other label retries the wallet fetch when a
                // connection is available.
                if (m_ErrorBtn.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.login_btn_text))) {
                    //If it is comes here it simply redirect user to login Activity(CLoginActivity)
                    startActivity(new Intent(mContext, CLoginActivity.class).putExtra(mContext.getResources().getString(R.string.general_login), true));
                } else {
                    //Checking the internet connection
                    if (RewardUtil.isConnected(mContext)) {
                        // The error layout is hidden before refetching; fetchWalletBalance then
                        // shows the loading bar again on the UI thread.
                        m_ErrorLayout.setVisibility(View.INVISIBLE);
                        fetchWalletBalance();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        m_SuccessLayout = (LinearLayout) view.findViewById(R.id.success_layout);
        m_currency = (TextView) view.findViewById(R.id.tv_home_currency);
        m_points = (TextView) view.findViewById(R.id.tv_home_wallet_points);
        m_ConversionValue = (TextView) view.findViewById(R.id.tv_home_points_conversion);
        m_walletHeading = (RelativeLayout) view.findViewById(R.id.wallet_heading);

        m_walletRecharge = (TextView) view.findViewById(R.id.wallet_recharge);
        m_walletRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CMobileRecharge.class));
            }
        });
        m_walletEarning = (TextView) view.findViewById(R.id.wallet_earning);
        m_walletEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CEarningHistory.class));
            }
        });
        n_walletRedemption = (TextView) view.findViewById(R.id.wallet_redemption);
        n_walletRedemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CRedemptionHistory.class));
            }
        });

        m_loadingProgress = (ProgressBar) view.findViewById(R.id.loading_progress);

        tvBatteryRemainingTime = (TextView) view.findViewById(R.id.remaining_time);

        // This layout opens the change-mode screen with a plain startActivity, so returning from
        // it does not trigger onActivityResult. The mode button in onClick uses
        // startActivityForResult, so returning through it does refresh the mode text.
        rl_change_mode = (RelativeLayout) view.findViewById(R.id.rl_change_mode);
        rl_change_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BatteryChangeModeActivity.class);
                startActivity(intent);
            }
        });

        tvBatteryRemainingTxt = (TextView) view.findViewById(R.id.time_left_txt);

        // --code for new design booster--

        rlJunkCleanerLayout = (RelativeLayout) view.findViewById(R.id.rl_junk_cleaner_booster);
        llSystemInfoLayout = (LinearLayout) view.findViewById(R.id.ll_system_info_view);
        llSystemInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SystemInfoActivity.class);
                startActivity(intent);
            }
        });
        tvJunkCleanerBooster = (TextView) view.findViewById(R.id.tv_junk_cleaner_booster);

        rlRamLayout = (RelativeLayout) view.findViewById(R.id.rl_ram_booster);
        tvRamBooster = (TextView) view.findViewById(R.id.tv_ram_booster);

        rlCpuCoolerLayout = (RelativeLayout) view.findViewById(R.id.rl_cpu_cooler_booster);
        tvCpuCoolerBooster = (TextView) view.findViewById(R.id.tv_cpu_cooler_booster);

        rlCacheCleanerLayout = (RelativeLayout) view.findViewById(R.id.rl_cache_cleaner_booster);
        tvCacheCleanerBooster = (TextView) view.findViewById(R.id.tv_cache_cleaner_booster);


        //Wipe View Pager Initializations
        viewPagerWipe = (CustomViewPager) view.findViewById(R.id.view_pager_wipe);
        wipeDotsLayout = (LinearLayout) view.findViewById(R.id.ll_wipe_dots);

        //for s_oVcomDataset pager and dots layout
        mVcomDealsPager = (CustomViewPager) view.findViewById(R.id.pridazo_deal_pager);
        vComDotsLayout = (LinearLayout) view.findViewById(R.id.pridazo_wipe_dots);

        //Loading progress and NointernetLayout for vcom deals
        mVcomloadingProgress = (ProgressBar) view.findViewById(R.id.loadingprogress);
        mVcomNoInternetLayout = (LinearLayout) view.findViewById(R.id.vcom_no_internet_warning);
        //Retry button for vcomdeals
        mBtnRetry = (Button) view.findViewById(R.id.vcom_btn_retry);
        // Both deal retry buttons are routed to this fragment's onClick, which reloads the
        // matching carousel when a connection is available.
        mBtnRetry.setOnClickListener(this);

        //for optimise deals view pager and dots layout
        mOptimizePager = (CustomViewPager) view.findViewById(R.id.optimise_deals_pager);
        optimiseDotsLayout = (LinearLayout) view.findViewById(R.id.optimise_wipe_dots);

        //Loading progress and NointernetLayout for optimise deals
        optimizeLoadingProgress = (ProgressBar) view.findViewById(R.id.optimise_loadingprogress);
        optimizeNoInternet = (LinearLayout) view.findViewById(R.id.optimise_no_internet_warning);
        //Retry button for optimise deals
        optimizeBtnRetry = (Button) view.findViewById(R.id.optimise_btn_retry);
        optimizeBtnRetry.setOnClickListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.home_mainLayout);

        // The Google ad card is found through nested lookups: scroll view, then child_main, then
        // ll_home_recommended, then google_ad_holder. Each level must exist with the cast type.
        // The measure(0, 0) call that follows passes unspecified size specs.
        cardView = (CardView) ((LinearLayout) scrollView.findViewById(R.id.child_main)).findViewById(R.id.ll_home_recommended).findViewById(R.id.google_ad_holder);
        // Force view measurement manually.
        cardView.measure(0, 0);

        m_adsRetry = (Button) view.findViewById(R.id.home_ad_btn_retry);
        m_ads_no_internet_layout = (LinearLayout) view.findViewById(R.id.home_ad_internet_warning);
        m_adsProgress = (ProgressBar) view.findViewById(R.id.home_google_ad_progress);

        // Retry hides the warning, shows the ad progress and calls googleAdsIntialization again,
        // which waits for another layout pass before building a new ad view.
        m_adsRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "Clicked");
                if (RewardUtil.isConnected(mContext)) {

                    m_ads_no_internet_layout.setVisibility(View.GONE);
                    m_adsProgress.setVisibility(View.VISIBLE);
                    googleAdsIntialization();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                }
            }
        });

        m_ad_list = (RecyclerView) view.findViewById(R.id.ads_cardview);
        // Two columns for the recommended grid, which holds manual deals plus the one inserted
        // Facebook ad slot.
        layoutManager = new GridLayoutManager(mContext, 2);
        m_ad_list.setLayoutManager(layoutManager);


        m_recommendedManualNoDealLayout = (LinearLayout) view.findViewById(R.id.recommended_noDealsLayout);
        m_recommendedNoInternet = (LinearLayout) view.findViewById(R.id.recommended_no_internet_warning);
        m_recommendedNoInternetBtn = (Button) view.findViewById(R.id.recommended_btn_retry);
        // The listener uses m_recommendedProgress, which is bound a few lines below. A click can
        // only happen after this method returns, so the field is set by then.
        m_recommendedNoInternetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(RewardUtil.isConnected(mContext)) {
                    m_recommendedNoInternet.setVisibility(View.GONE);
                    m_recommendedProgress.setVisibility(View.VISIBLE);
                    manualRecommendedDeals();
                } else {
                    Toast.makeText(mContext, getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                }
            }
        });

        m_recommendedProgress = (ProgressBar) view.findViewById(R.id.recommended_loadingProgress);

        m_recommendedMainLayout = (FrameLayout) view.findViewById(R.id.deal_mainLayout);


        m_homeFacebookAdContainer = (CardView) view.findViewById(R.id.home_native_ad_container_fb);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The Facebook card is inflated with attachToRoot false and then added explicitly. The
        // child lookups below search the container, so they find these views only after addView.
        m_fbAdView = (RelativeLayout) inflater.inflate(R.layout.home_facbook_ad_card_items, m_homeFacebookAdContainer, false);

        m_homeFacebookAdContainer.addView(m_fbAdView);
        m_fbAdIcon = (ImageView) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_icon);
        m_fbAdTitle = (TextView) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_title);
        m_fbAdMedia = (MediaView) m_homeFacebookAdContainer.findViewById(R.id.home_facebook_media);
        m_fbAdSocialContext = (TextView) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_social_context);
        m_fbAdBody = (TextView) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_body);
        m_fbAdCallToAction = (Button) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_call_to_action);


        //Container used for fb ad choice icon
        m_adChoicesContainer = (LinearLayout) m_homeFacebookAdContainer.findViewById(R.id.home_fb_ad_choices_container);

        //Progress bar used when fb native ad is loading
        m_fbProgressBar = (ProgressBar) m_homeFacebookAdContainer.findViewById(R.id.home_fb_progress);
        //linear layout used for dynamic loading of fb ads
        m_fb_container = (LinearLayout) m_homeFacebookAdContainer.findViewById(R.id.home_fb_container);

        //initializing id for facebook no internet warning layout
        m_fbNoInternet = (LinearLayout) m_homeFacebookAdContainer.findViewById(R.id.home_fb_internet_warning);

        //Initializing id for retry button for facebook ad
        m_fbBtnRery = (Button) m_homeFacebookAdContainer.findViewById(R.id.home_fb_btn_retry);
        //Below function used when user click retry button in fb ad
        m_fbBtnRery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets and shows the Facebook progress bar and hides the warning before
                // requesting a new ad.
                if (RewardUtil.isConnected(mContext)) {
                    m_fbNoInternet.setVisibility(View.INVISIBLE);
                    m_fbProgressBar.setProgress(0);
                    m_fbProgressBar.setVisibility(View.VISIBLE);
                    facebookAdInitialization();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    /**
     * Destroys the previous NativeAd before creating a new one, so repeated calls keep a single
     * live ad. The listener below fills the card views when the ad arrives, and loadAd starts the
     * request.
     */
    public void facebookAdInitialization() {
        if (m_fbNativeAd != null) {
            m_fbNativeAd.destroy();
        }
        m_fbNativeAd = new NativeAd(mContext, getResources().getString(R.string.fb_native_ad_uid));
        m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onErrorCalled::" + adError.toString());

                if (RewardUtil.isConnected(mContext)) {
                    // On error while online, one retry is scheduled after 5000 ms. The Timer fires
                    // on its own thread, so the task posts the retry to a Handler created here on
                    // the calling thread's looper, then cancels the Timer so it runs only once.
                    final Handler handler = new Handler();
                    final Timer timer = new Timer();

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //check if still associated with Activity instance
                                    if (isAdded()) {
                                        // Retrying only while attached keeps getResources in
                                        // facebookAdInitialization off a detached fragment.
                                        facebookAdInitialization();
                                    }
                                }
                            });
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 5000);


                } else {
                    // Offline: show the no-internet warning and hide the ad and progress. The
                    // retry button in findViewById reverses this.
                    m_fbNoInternet.setVisibility(View.VISIBLE);
                    m_fbProgressBar.setVisibility(View.INVISIBLE);
                    m_fb_container.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded::" + ad.toString());
                // Inflate Native Ad into Container
                m_fbProgressBar.setVisibility(View.GONE);
                // The container becomes visible only once the ad data is present, so the empty
                // card is not shown while loading.
                m_fb_container.setVisibility(View.VISIBLE);
                // Set the Text.
                //Facebook ad title.
                m_fbAdTitle.setText(m_fbNativeAd.getAdTitle());
                //name of the app
                m_fbAdSocialContext.setText(m_fbNativeAd.getAdSocialContext());
                //body section of ads
                m_fbAdBody.setText(m_fbNativeAd.getAdBody());
                //call to action text
                m_fbAdCallToAction.setText(m_fbNativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = m_fbNativeAd.getAdIcon();
                // The icon is downloaded and placed into m_fbAdIcon by the Audience Network SDK
                // helper.
                NativeAd.downloadAndDisplayImage(adIcon, m_fbAdIcon);

                // Display the ad media.
                m_fbAdMedia.setNativeAd(m_fbNativeAd);


                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(mContext, m_fbNativeAd, true);
                // Old AdChoices views are cleared first so repeated loads do not stack several
                // icons in the container.
                m_adChoicesContainer.removeAllViews();
                m_adChoicesContainer.addView(adChoicesView);


                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(m_fbAdTitle);
                clickableViews.add(m_fbAdCallToAction);

                // Only the title and call-to-action button are registered as clickable; other
                // views in the container do not open the ad.
                m_fbNativeAd.registerViewForInteraction(m_homeFacebookAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked::" + ad.toString());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression::" + ad.toString());
            }
        });

        m_fbNativeAd.loadAd();


    }

    /**
     * A global layout listener is used because the card's width is only known after layout. The
     * listener removes itself after building one ad, so each call produces at most one ad view.
     */
    public void googleAdsIntialization() {
        ViewTreeObserver vto = cardView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                // The ad unit id is set after the card width is known.
                final NativeExpressAdView adView = new NativeExpressAdView(mContext);

                float scale = getResources().getDisplayMetrics().density;
                // The ad width is the card width in pixels minus horizontal padding, converted to
                // dp by dividing by density. For example, a 1080 px card with 48 px padding on
                // each side at density 3.0 gives 984 / 3 = 328, so the ad size is 328 × 150 dp.
                int adWidth = (cardView.getWidth() - cardView.getPaddingLeft()- cardView.getPaddingRight());
                Log.e(TAG, "Card With" + adWidth);
                AdSize adSize = new AdSize((int) (adWidth / scale), 150);
                Log.e(TAG, "AdSize::" + adSize);
                adView.setAdSize(adSize);


                // The ad unit is set after the size, and both are set before loadAd is called
                // below.
                adView.setAdUnitId(getResources().getString(R.string.native_ad_unit));

                // Video ads start muted; the lifecycle callback only logs when playback finishes.
                adView.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
                mVideoController = adView.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d("LOG_TAG", "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "onLoaded::");
                        m_adsProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        Log.e(TAG, "onAd opened::");
                        m_adsProgress.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e(TAG, "Failed to load::");
                        // The failed view is removed from the card before any retry, so repeated
                        // failures do not pile up ad views.
                        cardView.removeView(adView);

                        if (RewardUtil.isConnected(mContext)) {
                            final Handler handler = new Handler();
                            final Timer timer = new Timer();

                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The retry re-enters googleAdsIntialization, which
                                            // registers a new layout listener and builds a fresh
                                            // ad view.
                                            googleAdsIntialization();
                                        }
                                    });
                                    timer.cancel();
                                }
                            };
                            timer.schedule(timerTask, 5000);
                        } else {
                            // Offline: show the ad no-internet layout, whose retry button calls
                            // this method again.
                            m_ads_no_internet_layout.setVisibility(View.VISIBLE);
                            m_adsProgress.setVisibility(View.GONE);
                        }

                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // The ad view is added to the card after its load starts; onAdLoaded then hides
                // the progress bar.
                cardView.addView(adView);

                // Make sure we don't get fired more than once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                    // only have the deprecated removeGlobalOnLayoutListener, hence the version
                    // check.
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Posts an empty JSON body to the deal-list endpoint with category "Optimise", the same list
     * that sendRequestForOptimizeDeals fetches. Here each entry becomes a CManualDeals item for
     * the recommended grid.
     */
    public void manualRecommendedDeals() {

                JSONObject jsonObject = new JSONObject();
                Log.d(TAG, "Server request::" + jsonObject);

            // Logo paths from the server are appended to this image URL prefix.
            imgPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=";
            String deal_category = "Optimise";
            String dealListUrl =  reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=" + deal_category;

                m_recommendedManualJsonRequest = new JsonObjectRequest(
                        Request.Method.POST, dealListUrl.trim(), jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "Server success response::" + response);
                                // The list is made visible before the attachment check, so it is
                                // shown even when the rest of the response is skipped.
                                m_ad_list.setVisibility(View.VISIBLE);
                                Activity activity = getActivity();

                                if (activity != null && isAdded()) {

                                    m_recommendedProgress.setVisibility(View.GONE);
                                    int nResultCodeFromServer;
                                    JSONArray getJsonArray;

                                    try {

                                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode".trim()));
                                        if (nResultCodeFromServer == 0) {

                                            //Converting deallist Jsonobject to into an Jsonarray
                                            getJsonArray = response.optJSONArray("dealList".trim());
                                            // A missing or non-array dealList is treated as empty.
                                            // The dataset is then cleared, no adapter is set, and
                                            // the grid keeps whatever adapter it already had.
                                            if (getJsonArray == null) getJsonArray = new JSONArray();

                                            s_orecommendedDataset.clear();

                                            for (int i = 0; i < getJsonArray.length(); i++) {
                                                // Each entry is parsed in its own try, so an entry
                                                // missing a field is skipped and the rest are still
                                                // added.
                                                try {

                                                    // Getting JSON Array node
                                                    JSONObject getJsonObj = getJsonArray.getJSONObject(i);
                                                    mDealsitems = new CManualDeals();
                                                    mDealsitems.setTitle(getJsonObj.getString("dealname".trim()));
                                                    ((CManualDeals) mDealsitems).setdealCode(getJsonObj.getString("dealcode"));
                                                    ((CManualDeals) mDealsitems).setdealActionUrl(getJsonObj.getString("dealactionUrl"));
                                                    String  dealLogoPath = getJsonObj.getString("deallogo");
                                                    String finaldealLogoPath = imgPath + dealLogoPath;
                                                    ((CManualDeals) mDealsitems).setdealLogo(finaldealLogoPath);
                                                    s_orecommendedDataset.add(mDealsitems);


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            int manualDealCount = (getJsonArray.length());

                                            if (!s_orecommendedDataset.isEmpty()) {

                                                Random rand = new Random();


                                                // n ranges from 1 to the list size. For example,
                                                // with 4 deals n is 1 to 4, and inserting at 4
                                                // appends. The ad slot is therefore never first, and
                                                // the list grows to size + 1.
                                                int n = rand.nextInt(s_orecommendedDataset.size()) + 1;

                                                Log.e(TAG, "Random number::" + n);

                                                CFacebookAdArticle facebookAdArticle = new CFacebookAdArticle();

                                                //Adding facebook ad to s_orecommendedDataset
                                                s_orecommendedDataset.add(n, facebookAdArticle);

                                                // A new adapter is built on each successful response
                                                // over the shared list.
                                                CHomeRecommendedManualAdapter adsAdapter = new CHomeRecommendedManualAdapter(mContext, s_orecommendedDataset);

                                                m_ad_list.setAdapter(adsAdapter);

                                            }


                                        }

                                        // Non-zero result codes show a snackbar on the scroll
                                        // view; 902 and 903 share the technical-failure text. A
                                        // resultcode of 0 matches none of these branches.
                                        if (nResultCodeFromServer == 901) {
                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.connection_lost));

                                        } else if (nResultCodeFromServer == 496) {

                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.no_more_deals_text));

                                        } else if(nResultCodeFromServer == 902){

                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.technical_failure));
                                        }else if (nResultCodeFromServer == 903){

                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.technical_failure));
                                        }else if (nResultCodeFromServer == 906){
                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.unkonwn_error));
                                        }else if (nResultCodeFromServer == 509){
                                            CSnackBar.showSnackBarError(scrollView, getString(R.string.already_availed_deal));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, "Server error response::" + error);
                                Activity activity = getActivity();
                                if (activity != null && isAdded()) {
                                    // Only timeout and network errors swap the progress bar for
                                    // the retry layout. Other errors leave the progress bar
                                    // showing.
                                    if(error instanceof TimeoutError){
                                        m_recommendedProgress.setVisibility(View.GONE);
                                        m_recommendedNoInternet.setVisibility(View.VISIBLE);

                                    } else if(error instanceof NetworkError){

                                        m_recommendedProgress.setVisibility(View.GONE);
                                        m_recommendedNoInternet.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });


                // The queue is created lazily and reused across retries; onDestroy cancels, stops
                // and nulls it.
                if (m_recommendedManualRequestQueue == null) m_recommendedManualRequestQueue = Volley.newRequestQueue(mContext);
                // Each attempt first waits 10000 ms, with one retry whose timeout grows by
                // Volley's default backoff multiplier.
                m_recommendedManualJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The tag lets onDestroy cancel this request through cancelAll(TAG).
                m_recommendedManualJsonRequest.setTag(TAG);
                m_recommendedManualRequestQueue.add(m_recommendedManualJsonRequest);
    }

    /**
     * Binds the three charging-stage icons and labels and the completed text. It clears any
     * running animation and hides the completed text, so the card starts idle until the first
     * battery message sets a stage.
     */
    private void setUpSmartCharging(View view) {

        fadeInFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_fade_out);

        chargingCardView = (LinearLayout) view.findViewById(R.id.ll_booster_view);

        mTvFastCharging = (TextView) view.findViewById(R.id.tv_fast_charging);
        mTvContinuousCharging = (TextView) view.findViewById(R.id.tv_continuous_charging);
        mTvTrickleCharging = (TextView) view.findViewById(R.id.tv_trickle_charging);

        mIvFastCharging = (ImageView) view.findViewById(R.id.fast_charge_iv);
        mIvContinuousCharging = (ImageView) view.findViewById(R.id.continuous_charge_iv);
        mIvTrickleCharging = (ImageView) view.findViewById(R.id.trickle_charge_iv);
        mTvChargeCycleCompleted = (TextView) view.findViewById(R.id.cycle_completed);

        mIvFastCharging.setAnimation(null);
        mIvContinuousCharging.setAnimation(null);
        mIvTrickleCharging.setAnimation(null);
        mTvChargeCycleCompleted.setVisibility(View.GONE);
    }

    /**
     * These fields are read by the charging branch of m_oHandler, so setUpSmartCharging must bind
     * them before any battery message is handled.
     */
    private Animation fadeInFadeOut;
    private TextView mTvFastCharging;
    private TextView mTvContinuousCharging;
    private TextView mTvTrickleCharging;
    private ImageView mIvFastCharging;
    private ImageView mIvContinuousCharging;
    private ImageView mIvTrickleCharging;
    private TextView mTvChargeCycleCompleted;

    /**
     * Binds the battery, calibration and apps rings, creates m_oHandler that reacts to battery
     * messages, and starts the repeating CPU-temperature refresh.
     */
    public void initialProgressSetUp(View view) {

        batteryLayout = (RelativeLayout) view.findViewById(R.id.rl_battery);
        batteryProgress = (ProgressBar) view.findViewById(R.id.progress_bar_battery);
        // Starting values: battery 0, calibration 100, apps 21, each with secondary progress at
        // the maximum of 100. The real values arrive through later animations.
        batteryProgress.setProgress(0);
        batteryProgress.setSecondaryProgress(100);
        batteryProgress.setMax(100);

        tvBatteryBoostNowButton = (TextView) view.findViewById(R.id.tv_battery_progress_button);
        tvBatteryProgressValue = (TextView) view.findViewById(R.id.tv_battery_progress_value);
        tvBatteryProgressText = (TextView) view.findViewById(R.id.tv_battery_progress_text);

        caliberationLayout = (RelativeLayout) view.findViewById(R.id.rl_caliberation);
        caliberationProgress = (ProgressBar) view.findViewById(R.id.progress_bar_caliberation);
        caliberationProgress.setProgress(100);
        caliberationProgress.setSecondaryProgress(100);
        caliberationProgress.setMax(100);
        tvCaliberationProgressValue = (TextView) view.findViewById(R.id.tv_caliberation_progress_value);
        tvCaliberationProgressText = (TextView) view.findViewById(R.id.tv_caliberation_progress_text);
        tvCaliberationProgressBottomText = (TextView) view.findViewById(R.id.tv_caliberation_progress_button);

        appsLayout = (RelativeLayout) view.findViewById(R.id.rl_apps);
        appsProgress = (ProgressBar) view.findViewById(R.id.progress_bar_apps);
        appsProgress.setProgress(21);
        appsProgress.setSecondaryProgress(100);
        appsProgress.setMax(100);
        tvAppsProgressValue = (TextView) view.findViewById(R.id.tv_apps_progress_value);
        tvAppsProgressText = (TextView) view.findViewById(R.id.tv_apps_progress_text);
        tvAppsProgressBottomText = (TextView) view.findViewById(R.id.tv_apps_progress_button);

        // Must run before the click listeners below, because it is what binds
        // tvProgressBarChangeMoodButton.
        setUpPowerSaverMode(view);
        // A Handler built with no looper binds to the current thread's looper. That is the main
        // thread here, so handleMessage may touch views.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case Constants.MSG_LEVEL_CHANGED:
                        // The first message always animates the battery ring; later messages
                        // animate only when the level differs from nSavedBatteryLevel. For
                        // example, readings 57, 57, 58 animate at 57, skip the second 57 and
                        // animate at 58.
                        if(!is2ndTimeIntentFired) {
                            setInitailProgress(batteryLayout, batteryProgress, tvBatteryProgressValue, 0 ,blevel);
                            // A level above 99 (a full battery) uses the value-text color on the
                            // boost button, whatever the last boost time.
                            if (blevel > 99) {
                                tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.color_progressbar_value_text));
                            } else {
                                SharedPreferences sharedPreferencesBatteryBoost = mContext.getSharedPreferences("apps_optimized", Context.MODE_PRIVATE);
                                long batteryOptimizedTime = sharedPreferencesBatteryBoost.getLong("save_boost_time", 0);
                                long curTime = System.currentTimeMillis();
                                long timeDifference = curTime - batteryOptimizedTime;
                                long tenMinutes = 600000;
                                // A boost saved within the last 600000 ms (10 minutes) also uses
                                // the value-text color. For example, a boost 4 minutes ago gives
                                // 240000 < 600000. A stored 0 means no boost was saved, which
                                // gives colorPrimaryDark.
                                if(batteryOptimizedTime != 0 && timeDifference < tenMinutes)
                                    tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.color_progressbar_value_text));
                                else
                                    tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            }
                            nSavedBatteryLevel = blevel;
                            is2ndTimeIntentFired = true;
                        } else {
                            if (blevel != nSavedBatteryLevel) {
                                setInitailProgress(batteryLayout, batteryProgress, tvBatteryProgressValue, 0 ,blevel);
                                if (blevel > 99) {
                                    tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.color_progressbar_value_text));
                                } else {
                                    SharedPreferences sharedPreferencesBatteryBoost = mContext.getSharedPreferences("apps_optimized", Context.MODE_PRIVATE);
                                    long batteryOptimizedTime = sharedPreferencesBatteryBoost.getLong("save_boost_time", 0);
                                    long curTime = System.currentTimeMillis();
                                    long timeDifference = curTime - batteryOptimizedTime;
                                    long tenMinutes = 600000;
                                    if(batteryOptimizedTime != 0 && timeDifference < tenMinutes)
                                        tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.color_progressbar_value_text));
                                    else
                                        tvBatteryBoostNowButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                }
                                nSavedBatteryLevel = blevel;
                            }
                        }
                        // Either "Charging" or "Full Charged", matched case-insensitively, shows
                        // the charging card and hides the remaining-time caption.
                        if (szStatus.equalsIgnoreCase("Charging") || szStatus.equalsIgnoreCase("Full Charged")) {
                            tvBatteryRemainingTime.setText("Charging");
                            tvBatteryRemainingTxt.setVisibility(View.GONE);
                            if (chargingCardView != null) {
                                chargingCardView.setVisibility(View.VISIBLE);
                            }
                            // in Fast Charging 0 to 80 %
                            if (blevel < 81) {
                                mIvFastCharging.startAnimation(fadeInFadeOut);
                                mTvFastCharging.setEnabled(true);

                                mIvContinuousCharging.clearAnimation();
                                mIvTrickleCharging.clearAnimation();

                                mTvFastCharging.setTextColor(getResources().getColor(R.color.colorBlue));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvChargeCycleCompleted.setVisibility(View.GONE);

                                mIvFastCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_charge));
                                mIvContinuousCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_continuous_fade));
                                mIvTrickleCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_trickle_fade));

                            } else if (blevel < 100) {
                                mIvContinuousCharging.startAnimation(fadeInFadeOut);

                                mIvFastCharging.clearAnimation();
                                mIvTrickleCharging.clearAnimation();

                                mTvFastCharging.setTextColor(getResources().getColor(R.color.colorBlue));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.colorBlue));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.color_gray));
                                mTvChargeCycleCompleted.setVisibility(View.GONE);


                                mIvContinuousCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_continuous_charge));
                                mIvFastCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_charge));
                                mIvTrickleCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_trickle_fade));
                            } else {
                                mIvTrickleCharging.startAnimation(fadeInFadeOut);

                                mIvFastCharging.clearAnimation();
                                mIvContinuousCharging.clearAnimation();

                                mTvFastCharging.setTextColor(getResources().getColor(R.color.colorBlue));
                                mTvContinuousCharging.setTextColor(getResources().getColor(R.color.colorBlue));
                                mTvTrickleCharging.setTextColor(getResources().getColor(R.color.colorBlue));

                                mIvTrickleCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_trickle_charge));
                                mIvContinuousCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_continuous_charge));
                                mIvFastCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_charge));

                                // At full charge the trickle animation stops and the
                                // cycle-completed text appears; while still charging at 100 it
                                // stays hidden.
                                if (szStatus.equalsIgnoreCase("Full Charged")) {
                                    mIvTrickleCharging.clearAnimation();
                                    mTvChargeCycleCompleted.setVisibility(View.VISIBLE);
                                    mTvChargeCycleCompleted.setText(getResources().getString(R.string.smart_charge_cycle_completed));
                                } else {
                                    mTvChargeCycleCompleted.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            // Off charge: hide the card and switch every stage icon to its faded
                            // drawable.
                            if (!szStatus.equalsIgnoreCase("Charging")) {

                                if (chargingCardView != null) {
                                    chargingCardView.setVisibility(View.GONE);
                                }

                                mIvFastCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_fast_charge_fade));
                                mIvContinuousCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_continuous_fade));
                                mIvTrickleCharging.setImageDrawable(getResources().getDrawable(R.drawable.ic_trickle_fade));
                            }
                        }
                        // Every battery message reloads the calibration details and animates the
                        // calibration ring from 0 to the stored charging-cycle count.
                        CalibrationTableManager calibrationTableManager = new CalibrationTableManager(mContext);
                        CalibrationTableManager.CCalibrationDetails calibrationDetails = calibrationTableManager.getCalibrationDetails();
                        setInitailProgress(caliberationLayout, caliberationProgress, tvCaliberationProgressValue, 0, calibrationDetails.getChargingCycle());
                        break;
                }
            }
        };
        // Shows the CPU temperature at once, then refreshes it every 35000 ms from a runnable that
        // reposts itself. The handler is kept in m_oCpuTempHandler so onDestroyView can remove the
        // runnable.
        setInitailProgress(appsLayout, appsProgress, tvAppsProgressValue, 0 , CPUTemp.getCpuTemp());
        final Handler cpuTempHandler=new Handler();
        m_oCpuTempHandler = cpuTempHandler;
        cpuTempHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setInitailProgress(appsLayout, appsProgress, tvAppsProgressValue, 0 , CPUTemp.getCpuTemp());
                cpuTempHandler.postDelayed(this, 35000);
            }
        }, 35000);



        tvProgressBarChangeMoodButton.setOnClickListener(this);
        // The three rings are routed to onClick: the battery ring opens the battery-booster scan,
        // calibration opens the charging stages, and apps opens the CPU-cooler scan.
        batteryLayout.setOnClickListener(this);
        caliberationLayout.setOnClickListener(this);
        appsLayout.setOnClickListener(this);

    }

    /**
     * is2ndTimeIntentFired starts false, so the first battery message takes the always-animate
     * path. nSavedBatteryLevel then holds the last animated level; -1 is its value before any
     * message.
     */
    private boolean is2ndTimeIntentFired;
    private Handler m_oCpuTempHandler;
    private int nSavedBatteryLevel = -1;

    /**
     * Stores a padding value through Util.pxToDp and routes the four booster tiles to onClick.
     */
    public void initialBoosterSetUp() {

        textSwitcherPadding = (int)Util.pxToDp(mContext, getResources().getDimension(R.dimen.margin_4));
        rlJunkCleanerLayout.setOnClickListener(this);
        rlRamLayout.setOnClickListener(this);
        rlCpuCoolerLayout.setOnClickListener(this);
        rlCacheCleanerLayout.setOnClickListener(this);
    }

    //Initial Wipe Set Up
    public void initialWipeAndCategorizeSetUp() {
        // Two fixed pages for the wipe carousel. The dots are drawn with page 0 active before the
        // adapter is set, and the page listener redraws them on each page change.
        wipeFragmentArray = new ArrayList<>();
        wipeFragmentArray.add(HomeViewPagerFragment.newInstance());
        wipeFragmentArray.add(HomeViewPagerFragment2.newInstance());
        addBottomDots(0, wipeFragmentArray.size(), wipeDotsLayout);

        wipeHomeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), wipeFragmentArray);
        viewPagerWipe.setAdapter(wipeHomeFragmentPagerAdapter);
        viewPagerWipe.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position, wipeFragmentArray.size(), wipeDotsLayout);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //for vcomdeals
    public void sendRequestForVcomDeals() {



                // Posts an empty JSON body for category "Vcommision". On success it rebuilds
                // s_oVcomDataset, then one CVcomDealsFragment page per array entry, with a dots
                // row under the pager.
                JSONObject jsonObject = new JSONObject();
                Log.d(TAG, "Server request::" + jsonObject);

            String  deal_category = "Vcommision";
            String dealListUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=" + deal_category;

                m_vcomJsonRequest = new JsonObjectRequest(
                        Request.Method.POST, dealListUrl.trim(), jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "Server success response::" + response);

                                Activity activity = getActivity();

                                // Only the progress bar is guarded here; parsing and list building
                                // below run whether or not the fragment is attached.
                                if ((activity != null) && isAdded()){
                                    mVcomloadingProgress.setVisibility(View.GONE);
                                }
                                    int nResultCodeFromServer;
                                    JSONArray getJsonArray;


                                    try {

                                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode".trim()));
                                        if (nResultCodeFromServer == 0) {

                                            //Converting deallist Jsonobject to into an Jsonarray
                                            getJsonArray = response.optJSONArray("dealList".trim());
                                            // A missing dealList becomes an empty array, so the
                                            // loops below run zero times and the pager gets an
                                            // adapter with no pages.
                                            if (getJsonArray == null) getJsonArray = new JSONArray();
                                            //Below line used to clear the arraylist if already data is there
                                            s_oVcomDataset.clear();

                                            for (int i = 0; i < getJsonArray.length(); i++) {
                                                try {

                                                    // Getting JSON Array node
                                                    JSONObject getJsonObj = getJsonArray.getJSONObject(i);
                                                    mVCOMDealsitems = new GlobalDealModel();
                                                    mVCOMDealsitems.setM_szDealTitle(getJsonObj.getString("dealname".trim()));
                                                    mVCOMDealsitems.setM_szDealDescription(getJsonObj.getString("detail".trim()));
                                                    mVCOMDealsitems.setM_szDealValue(getJsonObj.getString("dealvalue"));
                                                    mVCOMDealsitems.setmDealCode(getJsonObj.getString("dealcode"));
                                                    String  dealLogoPath = getJsonObj.getString("deallogo");
                                                    // Logo URL is the base address, the admin image
                                                    // path, then the server's logo name.
                                                    String finaldealLogoPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=" + dealLogoPath ;
                                                    mVCOMDealsitems.setM_szDealLogoPath(finaldealLogoPath);
                                                    s_oVcomDataset.add(mVCOMDealsitems);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The page count comes from the JSON array's length,
                                            // not from the list size, so entries skipped by the
                                            // per-entry catch still count.
                                            arrayCount = (getJsonArray.length());


                                            //Setting the dots layout for s_oVcomDataset
                                            vcomDealsFragmentArray = new ArrayList<>();
                                            for (int i = 0; i < arrayCount; i++) {
                                                // Every page fragment receives the whole list plus
                                                // its own index into it.
                                                vcomDealsFragmentArray.add(CVcomDealsFragment.newInstance(s_oVcomDataset, i));
                                            }

                                            // Dots, adapter and page listener are set only when
                                            // the host activity exists, since
                                            // getChildFragmentManager and the dots both need it.
                                            if (activity != null) {
                                                addBottomDots(0, vcomDealsFragmentArray.size(), vComDotsLayout);
                                            vcomDealsPagerAdapter = new CVcomDealsPagerAdapter(getChildFragmentManager(), vcomDealsFragmentArray);
                                            mVcomDealsPager.setAdapter(vcomDealsPagerAdapter);
                                            mVcomDealsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    addBottomDots(position, vcomDealsFragmentArray.size(), vComDotsLayout);
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                }
                                            });
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, "Server error response::" + error);
                                Activity activity1 = getActivity();
                                if ((activity1 != null) && isAdded()) {
                                    // Timeout and network errors show the retry layout; the retry
                                    // button calls this method again through onClick.
                                    if(error instanceof TimeoutError) {
                                        mVcomloadingProgress.setVisibility(View.GONE);
                                        mVcomNoInternetLayout.setVisibility(View.VISIBLE);

                                    } else if(error instanceof NetworkError){
                                        mVcomloadingProgress.setVisibility(View.GONE);
                                        mVcomNoInternetLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }
                        });


                // The queue is created once and reused for retries; onDestroy cancels, stops and
                // nulls it.
                if (m_vcomRequestQueue == null) {
                    m_vcomRequestQueue = Volley.newRequestQueue(mContext);
                }
                m_vcomJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                m_vcomJsonRequest.setTag(TAG);
                m_vcomRequestQueue.add(m_vcomJsonRequest);
    }
    /**
     * Same flow as sendRequestForVcomDeals for category "Optimise", filling s_oOptimizeDataSet and
     * COptimizeDealsFragment pages. Here the adapter step also requires isAdded.
     */
    public void sendRequestForOptimizeDeals() {



                JSONObject jsonObject = new JSONObject();
                Log.d(TAG, "Server request::" + jsonObject);

               String  deal_category = "Optimise";
            String dealListUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=" + deal_category;


                m_optimiseJsonRequest = new JsonObjectRequest(
                        Request.Method.POST, dealListUrl.trim(), jsonObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "Server success response::" + response);

                                Activity activity = getActivity();

                                if ((activity != null) && isAdded()){
                                    optimizeLoadingProgress.setVisibility(View.GONE);
                                }
                                    int nResultCodeFromServer;
                                    JSONArray getJsonArray;


                                    try {

                                        nResultCodeFromServer = Integer.parseInt(response.getString("resultcode".trim()));
                                        if (nResultCodeFromServer == 0) {

                                            //Converting deallist Jsonobject to into an Jsonarray
                                            getJsonArray = response.optJSONArray("dealList".trim());
                                            // A missing dealList becomes an empty array, which
                                            // leaves an empty optimize pager.
                                            if (getJsonArray == null) getJsonArray = new JSONArray();
                                            //Below line used to clear the arraylist if already data is there
                                            s_oOptimizeDataSet.clear();

                                            for (int i = 0; i < getJsonArray.length(); i++) {
                                                try {

                                                    // Getting JSON Array node
                                                    JSONObject getJsonObj = getJsonArray.getJSONObject(i);
                                                    mOptimizeItems = new COptimizeDealsModel();
                                                    mOptimizeItems.setM_szDealTitle(getJsonObj.getString("dealname".trim()));
                                                    mOptimizeItems.setM_szDealDescription(getJsonObj.getString("detail".trim()));
                                                    mOptimizeItems.setM_szDealValue(getJsonObj.getString("dealvalue"));
                                                    mOptimizeItems.setmDealCode(getJsonObj.getString("dealcode"));
                                                    String  dealLogoPath = getJsonObj.getString("deallogo");
                                                    String finaldealLogoPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=" + dealLogoPath ;
                                                    mOptimizeItems.setM_szDealLogoPath(finaldealLogoPath);
                                                    s_oOptimizeDataSet.add(mOptimizeItems);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Page count comes from the raw array length, the same
                                            // as arrayCount in the Vcommision carousel.
                                            optimizeArrayCount = (getJsonArray.length());

                                            //Setting the dots layout for s_oOptimizeDataSet
                                            optimizeFragmentArray = new ArrayList<>();
                                            for (int i = 0; i < optimizeArrayCount; i++) {
                                                optimizeFragmentArray.add(COptimizeDealsFragment.newInstance(s_oOptimizeDataSet, i));
                                            }
                                            if (activity != null && isAdded()) {
                                            addBottomDots(0, optimizeFragmentArray.size(), optimiseDotsLayout);
                                            optimizeAdapter = new COptimizeAdapter(getChildFragmentManager(), optimizeFragmentArray);
                                            mOptimizePager.setAdapter(optimizeAdapter);
                                            mOptimizePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    addBottomDots(position, optimizeFragmentArray.size(), optimiseDotsLayout);
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {
                                                }
                                            });
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(TAG, "Server error response::" + error);
                                Activity activity1 = getActivity();
                                if ((activity1 != null) && isAdded()) {
                                if(error instanceof TimeoutError) {
                                    optimizeLoadingProgress.setVisibility(View.GONE);
                                    optimizeNoInternet.setVisibility(View.VISIBLE);

                                } else if(error instanceof NetworkError){
                                    optimizeLoadingProgress.setVisibility(View.GONE);
                                    optimizeNoInternet.setVisibility(View.VISIBLE);
                                }
                            }

                            }
                        });


                if (m_optimiseRequestQueue == null) m_optimiseRequestQueue = Volley.newRequestQueue(mContext);
                m_optimiseJsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                m_optimiseJsonRequest.setTag(TAG);
                m_optimiseRequestQueue.add(m_optimiseJsonRequest);
    }

    /**
     * Dispatches clicks by view ID for the tiles, rings, mode button and retry buttons registered
     * with this listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.rl_junk_cleaner_booster:
                // getActivity is used directly, which works because clicks only arrive while the
                // fragment's views are attached.
                sharedPref = getActivity().getSharedPreferences("junk_cleaned", Context.MODE_PRIVATE);
                junkCleanTime = sharedPref.getLong("junk_clean_time", 0L);
                getJunkCleaningTime(junkCleanTime);
                // A junk clean within the last 5 minutes opens the deals animation screen flagged
                // ALREADY_CLEANED instead of the cleaner. For example, a clean 3 minutes ago gives
                // 180000 < 300000. A stored 0 means never cleaned and goes to the cleaner.
                if(junkCleanTime != 0 && timeDiffer < fiveMinutes) {
                    intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                    intent.putExtra("PridaZo", getString(R.string.junk_cleaner));
                    intent.putExtra("do_not_clean", Constants.ALREADY_CLEANED);
                } else {
                    intent = new Intent(mContext, CJunkCleanerActivity.class);

                }
                startActivity(intent);
                break;

            case R.id.rl_ram_booster:
                intent = new Intent(mContext, CRAMBoosterActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_cpu_cooler_booster:
                intent = new Intent(mContext, CScanningActivity.class);
                intent.putExtra("calling_module", Constants.CPU_COOLER);
                startActivity(intent);
                break;

            case R.id.rl_cache_cleaner_booster:
                intent = new Intent(mContext, CAppCacheActivity.class);
                startActivity(intent);
                break;

            case R.id.optimise_btn_retry:
                // Retry only proceeds with a connection: hide the warning, show the progress bar
                // and resend. Otherwise only a toast is shown.
                if(RewardUtil.isConnected(mContext)) {
                    optimizeNoInternet.setVisibility(View.GONE);
                    optimizeLoadingProgress.setVisibility(View.VISIBLE);
                    sendRequestForOptimizeDeals();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.rl_battery:
                intent = new Intent(mContext, CScanningActivity.class);
                intent.putExtra("calling_module", Constants.BATTERY_BOOSTER);
                startActivity(intent);
                break;

            case R.id.rl_caliberation:
                intent = new Intent(mContext, CharginStageActivity.class);
                startActivity(intent);
                break;

            // The apps ring and the CPU-cooler tile both open the scanning screen with the
            // CPU_COOLER module.
            case R.id.rl_apps:
                intent = new Intent(mContext, CScanningActivity.class);
                intent.putExtra("calling_module", Constants.CPU_COOLER);
                startActivity(intent);
                break;

            case R.id.tv_progressbar_change_mode_button:
                intent = new Intent(mContext, BatteryChangeModeActivity.class);
                // Started for a result so onActivityResult can rebuild the mode text when the user
                // returns.
                startActivityForResult(intent, MODE_CHANGING_REQUEST_CODE);
                break;

            case R.id.vcom_btn_retry:
                if (RewardUtil.isConnected(mContext)) {
                    mVcomNoInternetLayout.setVisibility(View.GONE);
                    mVcomloadingProgress.setVisibility(View.VISIBLE);
                    sendRequestForVcomDeals();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection_warning),Toast.LENGTH_LONG).show();
                }
                break;

        }

    }

    /**
     * Spins the bar, then chains setReturnProgress (50 to 0) and then setInitailProgress (0 to
     * 80). For example, repeatCount 3 rotates 0 to 1080 degrees over 1500 ms after a 500 ms delay;
     * repeatCount 0 gives a zero-length rotation.
     */
    public void rotateProgress(final View mainView, final ProgressBar target, final View view, final int repeatCount) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "rotation", new float[]{0.0f, 360.0f * repeatCount});
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(repeatCount * 500);
        objectAnimator.setStartDelay(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setReturnProgress(mainView, target, view, 50, 0);
            }
        });
        objectAnimator.start();
    }

    /**
     * Animates the bar's progress from start to end over 500 ms after a 200 ms delay, writing each
     * value into view, which must be a TextView. On finish it chains setInitailProgress from 0 to
     * 80.
     */
    public void setReturnProgress(final View mainView, final ProgressBar target, final View view, final int start, final int end) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(target, "progress", start, end);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(200);
        objectAnimator.setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((TextView) view).setText(String.valueOf(value));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setInitailProgress(mainView, target, view, 0 ,80);
            }
        });
        objectAnimator.start();

    }

    /**
     * Animates target's progress from start to end over 1000 ms after a 200 ms delay, writing each
     * frame's value into view, which must be a TextView. The log line always reads
     * batteryProgress, whichever bar is the target.
     */
    public void setInitailProgress(final View mainView, final ProgressBar target, final View view, final int start, final int end) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(target, "progress", start, end);
        Log.d("progress value : ", "" + batteryProgress.getProgress());
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(200);
        objectAnimator.setDuration(1000);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                ((TextView) view).setText(String.valueOf(value));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the label is set to end explicitly, so it shows the final value even if
                // the last update frame fell short. mainView is then made clickable.
                super.onAnimationEnd(animation);
                ((TextView) view).setText(String.valueOf(end));
                mainView.setClickable(true);
            }
        });
        objectAnimator.start();

    }

    /**
     * After duration (2000 ms), clears the TextSwitcher's text, gives it the circular background
     * and starts the booster service for type; v must be a TextSwitcher.
     */
    public void startBooster(final View v, final Constants.CONSTANT_ENUM type) {

        Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ((TextSwitcher) v).setText("");
                v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_textview_image));
                startService(type);
            }
        };
        handler.postDelayed(runnable, duration);
    }

    /**
     * Each call creates a new BoosterService with this fragment as its callback, which reports
     * through update.
     */
    public void startService(Constants.CONSTANT_ENUM type) {
        boosterService = new BoosterService(this, type);
        boosterService.execute();
    }

    /**
     * The booster view last selected by update; it persists between calls.
     */
    private View v;
    @Override
    public void update(final int value, Constants.CONSTANT_ENUM type) {
        // Maps the booster type to its tile label. A type not listed leaves v as it was. Either
        // way, a stopService for BoosterService is posted after duration.
        switch (type) {

            case JUNK_CLEANER_BOOSTER:
                v = tvJunkCleanerBooster;
                break;

            case RAM_BOOSTER:
                v = tvRamBooster;
                break;

            case CPU_COOLER_BOOSTER:
                v = tvCpuCoolerBooster;
                break;

            case CACHE_CLEANER_BOOSTER:
                v = tvCacheCleanerBooster;
                break;

        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, BoosterService.class);
                mContext.stopService(intent);
            }
        };
        handler.postDelayed(runnable, duration);
    }

    //Add Dots In Wipe Layout
    private void addBottomDots(int currentPage, int size, View dotsLayout) {
        // Rebuilds the dots row from scratch on each call, all inactive, then enlarges the current
        // one. A size of 0 leaves the row empty; otherwise currentPage must be from 0 to size - 1.
        // The dots field keeps the last row built.
        dots = new TextView[size];
        int margin = (int) getResources().getDimension(R.dimen.margin_4);
        int activeSize = (int) getResources().getDimension(R.dimen.view_pager_dot_active_size);
        int inactiveSize = (int) getResources().getDimension(R.dimen.view_pager_dot_inactive_size);

        ((LinearLayout) dotsLayout).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    inactiveSize, inactiveSize);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(margin, 0, margin, 0);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_inactive_dot));
            ((LinearLayout) dotsLayout).addView(dots[i]);
        }

        // With an empty row there is no current dot to enlarge, so this step is skipped.
        if (dots.length > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    activeSize, activeSize);
            layoutParams.setMargins(margin, 0, margin, 0);
            dots[currentPage].setLayoutParams(layoutParams);
            dots[currentPage].setBackground(ContextCompat.getDrawable(mContext, R.drawable.view_pager_active_dot));
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the repeating CPU-temperature runnable so it stops updating views after they are
        // destroyed.
        if (m_oCpuTempHandler != null) {
            m_oCpuTempHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // After detach, sets the support Fragment's private mChildFragmentManager field to
            // null through reflection. If the class has no field of that name, or access fails,
            // the exception is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    private void registerObserver() {
        // Adds the holder observer to the shared CBStatsChangeObservable instance, through which
        // battery stats reach the IBLevelCallback set up in onCreateView.
        CBStatsChangeObservable.getInstance().addObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG","observer added");
    }

    private void unregisterObserver() {
        // Paired with registerObserver; called from onStop and again from onDestroy.
        CBStatsChangeObservable.getInstance().deleteObserver(m_oBatteryStatsHolderObserver);
        Log.d("TAG","observer removed");
    }

    //onDestroy()
    @Override
    public void onDestroy() {
        // Cancels every request tagged TAG, stops each Volley queue and nulls it, so a later
        // loader call would build a fresh queue. CServerRequest cancels its own requests through
        // the same tag.
        super.onDestroy();

        unregisterObserver();

        if(m_vcomRequestQueue !=null){
            m_vcomRequestQueue.cancelAll(TAG);
            m_vcomRequestQueue.stop();
            m_vcomRequestQueue = null;
        }
        if(m_optimiseRequestQueue !=null){
            m_optimiseRequestQueue.cancelAll(TAG);
            m_optimiseRequestQueue.stop();
            m_optimiseRequestQueue = null;
        }
        if (m_recommendedManualRequestQueue !=null){
            m_recommendedManualRequestQueue.cancelAll(TAG);
            m_recommendedManualRequestQueue.stop();
            m_recommendedManualRequestQueue = null;
        }

        if (cServerRequest != null) {
            cServerRequest.cancelAllServerRequests(TAG);
        }
    }

    //Registers the battery stats receiver
    @Override
    public void onResume() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away; power connect and disconnect are added to the same filter.
        super.onResume();

        if(cbStatsReceiver != null) {
            IntentFilter battChangeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            battChangeFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            battChangeFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            mContext.registerReceiver(cbStatsReceiver, battChangeFilter);
            Log.d("TAG","broadcast receiver registered");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and printed.
        try {
            if(cbStatsReceiver != null) {
                mContext.unregisterReceiver(cbStatsReceiver);
                Log.d("TAG","broadcast receiver unregistered");
            }
        }
        catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Records "launch" = "1" in the first_launch preferences on every pause. commit writes
        // synchronously on this thread.
        SharedPreferences mPrefs = getActivity().getSharedPreferences("first_launch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("launch", "1");
        editor.commit();
    }

    /**
     * Fills curTime and timeDiffer from the stored clean time and sets the 5-minute window. A
     * stored 0 makes timeDiffer equal to the current time, but onClick checks for 0 before using
     * it.
     */
    private void getJunkCleaningTime(Long junkCleanTime) {
        curTime = System.currentTimeMillis();
        timeDiffer = curTime - junkCleanTime;
        fiveMinutes = 5 * 60 * 1000L;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from the change-mode screen rebuilds the
        // mode text.
        if (requestCode == MODE_CHANGING_REQUEST_CODE) {
            setUpPowerSaverMode(view);
        }
    }

    private CProfilTableManager profilTableManager;
    //use for checking mode is changed or not
    private SharedPreferences m_oActivatedProfilePreferences;
    /**
     * Rebinds the mode text and button, looks up the active profile's name and shows "str1 str2"
     * with str2 in yellow. Rebinding on each call is why onActivityResult can reuse it.
     */
    private void setUpPowerSaverMode(View view) {
        String str2 = null;
        String str1 = getString(R.string.mood_text1);
        tvProgressBarChangeMoodText = (TextView) view.findViewById(R.id.tv_progressbar_change_mood_text);
        tvProgressBarChangeMoodButton = (Button) view.findViewById(R.id.tv_progressbar_change_mode_button);
        m_oActivatedProfilePreferences = mContext.getSharedPreferences(Constants.m_kSHARED_PREF_PROFILE_KEY, Context.MODE_PRIVATE);
        profilTableManager = new CProfilTableManager(mContext);
        if(m_oActivatedProfilePreferences != null) {
            // The saved profile ID uses the same constant as both file name and key, and defaults
            // to 0 when nothing is saved. A name lookup that returns null falls back to the
            // mood_text2 string.
            int mActiveProfileID = m_oActivatedProfilePreferences.getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0);
            String activeProfile = profilTableManager.getAProfileName(mActiveProfileID);
            if(activeProfile != null)
                str2 = activeProfile;
            else
                str2 =  getString(R.string.mood_text2);
        }

        SpannableString spannableString = new SpannableString(str1 + " " + str2);
        // The span runs from str1.length() to the end, so it covers the separating space and str2.
        // For example, a 6-character str1 with str2 "Normal" colours indices 6 to 12.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), str1.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProgressBarChangeMoodText.setText(spannableString);
    }
}
