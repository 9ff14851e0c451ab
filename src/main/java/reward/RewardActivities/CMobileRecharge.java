/*
 * Turns reward points into a mobile recharge for the number stored in the login session, shown
 * with a +91 prefix that the user cannot edit. The user enters points and picks an operator and a
 * circle. The spinner, text and network listeners all call checkForEmptyFields, which turns the
 * submit button on or off. A click checks the wallet balance and the 10–1000 range. Next come a
 * 334-point minimum dialog and a confirmation dialog that converts points at 0.03 each and saves
 * the whole-rupee part to preferences. Two POSTs follow in order: validateMobile, then
 * proceedToRecharge only on result 0 or 903. Both share one lazily built request queue and report
 * through snackbars or the CRechargeStatus screen.
 */
package reward.RewardActivities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pridazo.batterybooster.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CRechargeDataManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CCircleCodeStorage;
import reward.RewardModel.COperatorStorage;
import reward.RewardModel.CRechargeAmountDataStorage;
import reward.RewardModel.CWalletDataModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.Notification;
import reward.RewardUtils.RewardUtil;

/**
 * <h1>CMobileRecharge</h1>
 * <p>
 *     This Class will allow customers to recharge their mobile
 */

public class CMobileRecharge extends AppCompatActivity implements TextWatcher, View.OnFocusChangeListener,TextView.OnEditorActionListener {

    /**
     * Tag for every Log.d and Log.i call in this activity.
     */
    private final String TAG = CMobileRecharge.class.getSimpleName();
    private final int iniLength = 0,maxLength =5;                                                                    //Maximum length for points
    /**
     * Static, so every instance shares it. It is rewritten by the text, focus and empty-field
     * checks and the dialogs, and the click handler reads whatever value they left last.
     */
    private static String m_szAmount;
    /**
     * selectedOperatorCode and m_szCircleCode are filled by the spinner listeners and sent as
     * mobile_type and circleid. m_SpinnerItem is the operator text shown in the confirmation.
     * m_sharedMobileNumber comes from the session and is sent whole as mobile_no and by its first
     * four characters as msisdnString. The s_szSet* fields hold the success response before it is
     * stored.
     */
    private String convertedPoints,m_SpinnerItem,m_szCircleCode,m_szCircleName,s_szSetRechargeMobile,s_szSetRechargeAmount,s_szSetTransId,selectedOperatorCode,m_sharedMobileNumber;
    private Context mContext;                                                                   //Instance of activity context
    private ProgressDialog m_Dialog;                                                            //Instance of progress dialog
    /**
     * Holds whichever dialog was created last. Each button handler dismisses through this field,
     * so it must be assigned before the dialog can be pressed.
     */
    private AlertDialog m_AlertDialog;                                                          //Instance of Alert Dialog
    private PreferenceHelper m_oPreferenceHelper;                                               //Instance of preference helper.
    private CRechargeDataManager m_oRechargeData;                                               //Instance of mobile recharge data manager.
    /**
     * Stays null until getRequestQueue builds it. Both requests then use it, and onDestroy stops
     * it only if it exists.
     */
    private RequestQueue m_RequestQueue;                                                        //Shared request queue for this activity.
    /**
     * Keeps afterTextChanged, which fires on every keystroke, from adding more than one global
     * layout listener.
     */
    private boolean m_LayoutListenerAdded;                                                      //Whether the global layout listener is registered.

    //Butter Knife for view binding
    @BindView(R.id.mainLayout) public RelativeLayout m_MainLayout;
    @BindView(R.id.toolbar) public Toolbar m_toolBar;
    @BindView(R.id.tv_toolbar_title) public TextView m_toolBarTitle;
    @BindView(R.id.til_input_Number) public TextInputLayout m_InputMobileLayout;
    @BindView(R.id.til_points_to_redeem) public TextInputLayout m_InputPointsLayout;
    @BindView(R.id.conversion) public TextView conversion;
    @BindView(R.id.et_input_Number) public TextInputEditText m_InputMobile;
    @BindView(R.id.et_points_to_redeem) public TextInputEditText m_InputPoints;
    @BindView(R.id.tv_proceed_to_recharge) public Button m_SubmitButton;
    @BindView(R.id.operator_spinner) public Spinner m_operatorSpinner;
    @BindView(R.id.circle_spinner) public Spinner m_circleSpinner;
    @BindView(R.id.tv_warning_Text) public TextView warningText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding comes first because init and the receiver touch bound views.
        // defaultConfiguration must run before init, since init shows m_sharedMobileNumber.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_mobile_recharge);
        mContext = CMobileRecharge.this;
        ButterKnife.bind(this);                                                                 //Initializing ButterKnife
        defaultConfiguration();
        init();
        IntentFilter m_intentFilter = new IntentFilter();
        // The action the receiver listens for is read from a string resource, so the sender has to
        // broadcast that same text.
        m_intentFilter.addAction(getResources().getString(R.string.network_permission));
        // Registered on the activity context and undone in onDestroy. Each broadcast re-runs the
        // submit-button check.
        mContext.registerReceiver(m_oInternetChecker,m_intentFilter);
    }

    /**
     * <p>
     *     This method will initialize the objects used in the activity.
     * </p>
     */
    private void defaultConfiguration(){
        CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(mContext);
        // Reads the session's stored login map, so a user must be logged in before this screen
        // opens.
        HashMap<String,String> m_oLoginData = m_oSessionManagement.getLoginData();
        // Later code calls trim and substring(0,4) on this value, so it must be non-null and at
        // least four characters long.
        m_sharedMobileNumber = m_oLoginData.get("agentcode");                                   //Getting the stored mobile from CLoginSessionManager class.
        m_oPreferenceHelper = new PreferenceHelper(mContext);
        m_oRechargeData = new CRechargeDataManager(mContext);
        // ADJUST_RESIZE shrinks the window while the keyboard is up. The height test in
        // afterTextChanged depends on this shrink to tell when the keyboard has closed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * <p>
     *     This function will initialize the variables
     * </p>
     */
    private void init(){
        setSupportActionBar(m_toolBar);
        // The up arrow is handled by onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the toolbar's own TextView shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        m_toolBarTitle.setText(getResources().getString(R.string.mobile_recharge_title));       //Setting the title for the layout.
        String s = "+91";
        String finalString = s + m_sharedMobileNumber;
        // Only the display gets the +91 prefix. Both requests send m_sharedMobileNumber without
        // it.
        m_InputMobile.setText(finalString);                                             //Setting the mobile number to the layout.
        // Disabled, so the recharge always targets the session's number and never one typed by the
        // user.
        m_InputMobile.setEnabled(false);
        // The activity is the watcher, focus listener and editor listener for the points field,
        // and each callback checks that the event came from m_InputPoints.
        m_InputPoints.addTextChangedListener(this);                                             //Setting listener for input points.
        m_InputPoints.setOnFocusChangeListener(this);                                           //Setting focus change listener.
        m_InputPoints.setOnEditorActionListener(this);                                          //Setting editor action listener.
        // The adapter wraps the CRechargeOperatorList.circleCode array directly. The spinner text
        // comes from each element's toString, and the listener indexes the same array by position.
        ArrayAdapter<CCircleCodeStorage> oCircleAdapter = new ArrayAdapter<>(mContext, R.layout.reward_spinner_text, CRechargeOperatorList.circleCode);
        m_circleSpinner.setAdapter(oCircleAdapter);
        m_circleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CCircleCodeStorage circleCodeStorage = CRechargeOperatorList.circleCode[position];
                // This code is the value later sent as circleid in the validation request.
                m_szCircleCode = circleCodeStorage.m_szCIRCLE_CODE;
                Log.d(TAG,"Circle code::"+ m_szCircleCode);
                Log.i(TAG,"Circle code::" + m_szCircleCode);
                m_szCircleName = m_circleSpinner.getSelectedItem().toString();
                // Position 0 always turns the button off. Any other position runs the full check,
                // which also needs a valid amount, an operator past position 0 and a connection.
                if(position > 0)
                    checkForEmptyFields();
                else
                    m_SubmitButton.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same pattern as the circle spinner, over CRechargeOperatorList.operatorCode.
        ArrayAdapter<COperatorStorage> adapter = new ArrayAdapter<>(mContext, R.layout.reward_spinner_text, CRechargeOperatorList.operatorCode);
        m_operatorSpinner.setAdapter(adapter);
        m_operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                COperatorStorage operatorName = CRechargeOperatorList.operatorCode[position];
                // Sent as mobile_type in both the validation and the recharge request.
                selectedOperatorCode = operatorName.code;
                Log.d(TAG,"Operator code:-" + selectedOperatorCode);
                Log.i(TAG,"Operator code::"+ selectedOperatorCode);
                // Display text that the confirmation dialog shows as the operator.
                m_SpinnerItem = m_operatorSpinner.getSelectedItem().toString();
                // As with the circle spinner, position 0 turns the button off and any other
                // position re-runs the complete check.
                if(position > 0)
                    checkForEmptyFields();
                else
                    m_SubmitButton.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String first = "Note :";
        String next = getResources().getString(R.string.recharge_condition);
        SpannableString spannableString;
        spannableString = new SpannableString(first+next);
        // Both spans cover only the first.length() characters, which is six for "Note :". Only
        // that label is enlarged 1.1 times and made bold, and the condition text keeps its normal
        // style.
        spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningText.setText(spannableString);
    }

    /**
     * <p>
     *     This function will handle the toolbar home button.
     *     @param item selected menu item.
     * </p>
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch(item.getItemId()){
            // The toolbar up arrow closes this screen and returns to whatever activity lies below
            // it.
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                // Any other menu item falls through to the default handling and its result.
                flag = super.onOptionsItemSelected(item);
                break;

        }
        return flag;
    }

    /**
     * <p>
     *     This function will unregister the network broadcast receiver
     * </p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"OnDestroyCalled");
        Log.i(TAG,"OnDestroyCalled");
        // Pairs with registerReceiver in onCreate, so the receiver cannot call checkForEmptyFields
        // on a destroyed screen.
        mContext.unregisterReceiver(m_oInternetChecker);
        if (m_RequestQueue != null) {
            // Stops the queue's dispatchers, so requests still waiting in it are not sent after
            // the screen is gone.
            m_RequestQueue.stop();
        }
    }

    /**
     * Returns the shared queue, creating it on first use by either request.
     */
    private RequestQueue getRequestQueue() {
        if (m_RequestQueue == null) {
            m_RequestQueue = Volley.newRequestQueue(mContext);
        }
        return m_RequestQueue;
    }

    /**
     * <p>
     *     This function is responsible to retrieve and validate the amount that user enters.
     *     @return erorr flag
     * </p>
     */
    private boolean isValidAmount(){
        // Returns true when the amount is valid and false when it is not, despite the flag's name.
        // The text is assumed to be a non-empty integer; that holds because the button is only
        // enabled for such text.
        m_szAmount = m_InputPoints.getText().toString().trim();
        boolean m_FlagError = true;
        // Accepts 10 to 1000 inclusive, and the zero test is already covered by the below-10 test.
        // For example, 5 fails and shows the points error, 10 and 1000 pass. A passing value does
        // not clear an earlier error; onFocusChange does that.
        if(Integer.parseInt(m_szAmount) == 0 || Integer.parseInt(m_szAmount) < 10 || Integer.parseInt(m_szAmount) > 1000) {
            m_InputPointsLayout.setErrorEnabled(true);
            m_InputPointsLayout.setError(getResources().getString(R.string.enter_points_error));
            m_FlagError = false;
        }
        return m_FlagError;
    }

    /**
     * Second step of the chain, run only when validation returns 0 or 903. Its mrp is the
     * whole-rupee amount saved in preferences by the confirmation dialog, not the points. Unlike
     * the validation body, this body has no circleid.
     */
    private void proceedToRecharge(){

        try {
            // Takes the first four characters of the stored number, for example "9123456789" gives
            // "9123".
            String m_FirstFourDigit = m_sharedMobileNumber.substring(0,4).trim();
            String m_RechargeAmount = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.recharge_amount));
            String m_ServiceCombo = "mobile".trim();
            // These three values pass through the CRechargeAmountDataStorage singleton and are
            // read straight back into the JSON below, so they stay there after this screen closes.
            CRechargeAmountDataStorage.getInstance().setS_szFirstFourDigit(m_FirstFourDigit);
            CRechargeAmountDataStorage.getInstance().setS_szOPeratorCode(selectedOperatorCode);
            CRechargeAmountDataStorage.getInstance().setS_szServiceCombo(m_ServiceCombo);
            Log.d(TAG,"Mobile Number:-" + m_sharedMobileNumber);
            Log.d(TAG,"first four digit:-"+ CRechargeAmountDataStorage.getInstance().getS_szFirstFourDigit());
            Log.d(TAG,"Amount:-"+ m_RechargeAmount);
            Log.d(TAG,"Operator Code:-"+ CRechargeAmountDataStorage.getInstance().getS_szOPeratorCode());
            Log.d(TAG,"Service:-"+ CRechargeAmountDataStorage.getInstance().getS_szServiceCombo());
   	        Log.i(TAG,"Mobile Number:-" + m_sharedMobileNumber);
            Log.i(TAG,"first four digit:-"+ CRechargeAmountDataStorage.getInstance().getS_szFirstFourDigit());
            Log.i(TAG,"Amount:-"+ m_RechargeAmount);
            Log.i(TAG,"Operator Code:-"+ CRechargeAmountDataStorage.getInstance().getS_szOPeratorCode());
            Log.i(TAG,"Service:-"+ CRechargeAmountDataStorage.getInstance().getS_szServiceCombo());
            // Every put and trim runs before the progress dialog is created, so a failure here
            // leaves no dialog on screen.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msisdnString",CRechargeAmountDataStorage.getInstance().getS_szFirstFourDigit().trim());  //first four digits of mobile number
            jsonObject.put("mrp",m_RechargeAmount.trim());                                                          //Amount to recharge
            jsonObject.put("mobile_type",CRechargeAmountDataStorage.getInstance().getS_szOPeratorCode().trim());    //Operator code for differentiating the network
            jsonObject.put("mobile_no",m_sharedMobileNumber.trim());                                                //Mobile number of customer for which service provider is to be fetched.
            jsonObject.put("service_combo",CRechargeAmountDataStorage.getInstance().getS_szServiceCombo().trim());  //Service Required
            Log.i(TAG,"Server request:-"+jsonObject.toString());
            // Both listeners below dismiss this dialog as their first step before handling the
            // outcome.
            m_Dialog = RewardUtil.showProgressDialog(this,getString(R.string.sending_recharge_request));
            RequestQueue requestQueue = getRequestQueue();
            // The endpoint path is added to the base URL held in CAPIStorage.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getTopupJSON", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG,"Server Response:-" + response);
                    Log.i(TAG,"Server Response:-" + response);
                    m_Dialog.dismiss();
                    try {
                        // The resultcode comes as a string and is parsed to an int. Each
                        // recognised code either opens CRechargeStatus with one boolean extra or
                        // shows a snackbar. An unrecognised code only dismisses the dialog and
                        // leaves the form as it was.
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if(nResultCodeFromServer == 902 ){
                            // The extra's key is the trimmed text of a string resource, so
                            // CRechargeStatus has to look up the same resource text. CLEAR_TOP
                            // together with finish removes this form, so pressing back never
                            // returns to it.
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.technical_failure).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 907) {                               // Success
                            // The JSON keys are themselves resource strings. If any of them is
                            // missing, a JSONException jumps to the catch below and skips the
                            // notification, the storage and the navigation.
                            s_szSetRechargeMobile = response.getString(getResources().getString(R.string.mobile_no)).trim();
                            s_szSetRechargeAmount = response.getString(getResources().getString(R.string.mrp)).trim();
                            s_szSetTransId = response.getString(getResources().getString(R.string.trans_id)).trim();

                            /*
                             * Showing notification
                             */
                            Intent resultIntent = new Intent(mContext, CMyWalletActivity.class);
                            // Builds the back stack so that tapping the notification opens
                            // CMyWalletActivity with its declared parent screens beneath it.
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                            stackBuilder.addParentStack(CMyWalletActivity.class);
                            stackBuilder.addNextIntent(resultIntent);
                            // Request code 0 with FLAG_UPDATE_CURRENT means every success reuses
                            // the same PendingIntent and only updates it.
                            PendingIntent resul = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification.showNotification(mContext,getString(R.string.recharge_success_title),getString(R.string.recharge_success_message),resul);

                            // Stores the number, amount and transaction id that the server echoed
                            // back, not the values this screen sent.
                            m_oRechargeData.setRechargeData(s_szSetRechargeMobile,s_szSetRechargeAmount,s_szSetTransId);
                            Calendar c = Calendar.getInstance();
                            // The pattern gives a 12-hour time with an AM/PM marker, then day,
                            // short month name and year, in the device's default locale. The
                            // result goes to CRechargeStatus as "transTime".
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
                            String formattedDate1 = df1.format(c.getTime());
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.success).trim(), true)
                                    .putExtra("transTime",formattedDate1)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 901){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.connection_n_available).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 11001){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.invalid_operator).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 11004){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.internal_server_error).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 79){
                            // Code 79 is the only recognised code that keeps the user on this
                            // form: it shows a snackbar and navigates nowhere, so the inputs stay
                            // as they were.
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.reached_maximum_recharge_limit));
                        }
                        else if(nResultCodeFromServer == 11003){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.operator_blocked).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 10){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.account_not_found).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 26){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.invalid_acc_number).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 1000){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.unkonwn_error).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 11010){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.invalid_amount).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }else if(nResultCodeFromServer == 42){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.invalid_amount).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }else if(nResultCodeFromServer == 903) {
                            s_szSetRechargeMobile = response.getString(getResources().getString(R.string.mobile_no)).trim();
                            s_szSetRechargeAmount = response.getString(getResources().getString(R.string.mrp)).trim();
                            s_szSetTransId = response.getString(getResources().getString(R.string.trans_id)).trim();
                            /*
                             * Showing notification
                             */
                            Intent resultIntent = new Intent(mContext, CMyWalletActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                            stackBuilder.addParentStack(CMyWalletActivity.class);
                            stackBuilder.addNextIntent(resultIntent);
                            PendingIntent resul = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification.showNotification(mContext,getString(R.string.recharge_success_title),getString(R.string.recharge_success_message),resul);
                            m_oRechargeData.setRechargeData(s_szSetRechargeMobile,s_szSetRechargeAmount,s_szSetTransId);
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
                            String formattedDate1 = df1.format(c.getTime());
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.success).trim(), true)
                                    .putExtra("transTime",formattedDate1)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }else if(nResultCodeFromServer == 0) {
                            s_szSetRechargeMobile = response.getString(getResources().getString(R.string.mobile_no)).trim();
                            s_szSetRechargeAmount = response.getString(getResources().getString(R.string.mrp)).trim();
                            s_szSetTransId = response.getString(getResources().getString(R.string.trans_id)).trim();

                            /*
                             * Showing notification
                             */
                            Intent resultIntent = new Intent(mContext, CMyWalletActivity.class);
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                            stackBuilder.addParentStack(CMyWalletActivity.class);
                            stackBuilder.addNextIntent(resultIntent);
                            PendingIntent resul = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            Notification.showNotification(mContext,getString(R.string.recharge_success_title),getString(R.string.recharge_success_message),resul);

                            m_oRechargeData.setRechargeData(s_szSetRechargeMobile,s_szSetRechargeAmount,s_szSetTransId);
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
                            String formattedDate1 = df1.format(c.getTime());
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.success).trim(), true)
                                    .putExtra("transTime",formattedDate1)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }else if(nResultCodeFromServer == 101){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.insufficient_wallet).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }else if(nResultCodeFromServer == 40){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.error_in_db).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        else if(nResultCodeFromServer == 14){
                            startActivity(new Intent(CMobileRecharge.this, CRechargeStatus.class)
                                    .putExtra(getResources().getString(R.string.account_blocked).trim(), true)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG,"Server Error:-"+ error);
                    Log.i(TAG,"Server Error:-"+ error);
                    m_Dialog.dismiss();
                    // TimeoutError is tested first. NetworkError in Volley also covers its
                    // no-connection subclass, and every other error shows the generic technical
                    // failure message.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.technical_failure));
                    }
                }
            });
            int socketTimeout = 10000;//10 seconds
            // The initial socket timeout is 10000 ms, and the retry count and backoff multiplier
            // are the library defaults.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            // Adding the request to the queue is the step that actually sends it; the response
            // arrives later on the listeners above.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached only by failures before the request is queued, for example a null field
            // reaching trim. The error is printed and nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * This function will enable the recharge button only when the amount, operator and circle are valid
     * and the network is available.
     * </p>
     */
    private void checkForEmptyFields() {
        // Single gate for the submit button, called from both spinners, every text change and
        // every network broadcast. Example: "500" with operator and circle past position 0 while
        // connected turns it on, and "5" or "1500" turns it off.
        m_szAmount = m_InputPoints.getText().toString().trim();
                if (RewardUtil.isConnected(mContext)) {
                    // Short-circuit order matters: the length test runs before parseInt, so empty
                    // text turns the button off without reaching parseInt.
                    if ((m_szAmount.length() != 0 && Integer.parseInt(m_szAmount) >= 10 && Integer.parseInt(m_szAmount) <= 1000) && (m_operatorSpinner.getSelectedItemPosition() > 0) && (m_circleSpinner.getSelectedItemPosition() > 0)) {
                        m_SubmitButton.setEnabled(true);
                    } else {
                        m_SubmitButton.setEnabled(false);
                    }
                } else {
                    // When offline, every call shows a snackbar, so each keystroke or spinner
                    // change offline shows the warning again. The try keeps a snackbar failure
                    // from skipping the disable below.
                    try {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.no_internet_connection_warning));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    m_SubmitButton.setEnabled(false);
                }
    }

    /**
     * <p>
     * This function will tackle the broadcast when network changes.
     * </p>
     */
    private final BroadcastReceiver m_oInternetChecker = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkForEmptyFields();
        }
    };

    /**
     * <p>
     *     This function will display the alert dialog for the recharge confirmation.
     * </p>
     */
    private void instantRewardsDialog() {
        // Not cancelable, so the dialog closes only through Accept or Edit.
        final AlertDialog.Builder m_Builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);
        m_Builder.setTitle(R.string.recharge_confirmation);
        final double OnePointequalsPaisa = 0.03;
        int points = Integer.parseInt(m_szAmount);
        // Points times 0.03 gives rupees. For example, 500 points give 15.0 and 1000 points give
        // 30.0.
        double totalRupees = points * OnePointequalsPaisa;
        String m_szMobileNumber = "+91" + m_sharedMobileNumber;
        String mobileString = getResources().getString(R.string.mobile_recharge_confirmation1) + m_szMobileNumber;
        String pointsToRedeem = getResources().getString(R.string.mobile_recharge_confirmation2) + m_szAmount + getResources().getString(R.string.recharge_points);
        String operatorString = getResources().getString(R.string.mobile_recharge_confirmation3) + m_SpinnerItem;
        // Locale.US forces "." as the decimal separator, which the indexOf(".") in the Accept
        // handler depends on. For example, 15.0 becomes "15.00".
        final String convertedPointsInRupees = String.format(Locale.US, "%.2f", totalRupees);
        Log.d(TAG,"Converted Amount::" + convertedPointsInRupees);
        Log.i(TAG,"Converted Amount::" + convertedPointsInRupees);
        String first = "<b><font color='#000'><u>NOTE :-</u></font></b>";
        String conversionString = getResources().getString(R.string.recharge_condition1)+ convertedPointsInRupees + "</b>.";
        String pointsToDebit = "2. <b>" +m_szAmount+"</b>"+getResources().getString(R.string.recharge_condition2)+ convertedPointsInRupees + "</b>.";
        String warningtext1 = getResources().getString(R.string.recharge_condition3);
        String warningtext2 = getResources().getString(R.string.recharge_condition4);
        // The pieces are joined as HTML with double line breaks and then rendered by
        // RewardUtil.fromHtml, so the tags in the resource strings take effect.
        String message = first + "<br></br><br></br>"+ mobileString + "<br></br><br></br>" + pointsToRedeem + "<br></br><br></br>" + operatorString + "<br></br><br></br>" + conversionString + "<br></br><br></br>" + pointsToDebit+ "<br></br><br></br>" + warningtext1 + "<br></br><br></br>" + warningtext2;
        m_Builder.setMessage(RewardUtil.fromHtml(message));
        m_Builder.setPositiveButton(com.facebook.ads.R.string.accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked again at press time because it may have dropped since
                // the button was enabled. When offline the dialog stays open and a snackbar is
                // shown.
                if (RewardUtil.isConnected(mContext)) {
                    m_AlertDialog.dismiss();
                    Log.d(TAG,"Circle Code::"+ m_szCircleCode);
                    Log.i(TAG,"Circle Code::" + m_szCircleCode);
                    // Keeps only the whole-rupee part: "15.00" becomes "15", and 334 points give
                    // "10.02", which becomes "10". This trimmed value is what both requests later
                    // read back and send as mrp.
                    String trimRechargeAmount = convertedPointsInRupees.substring(0, convertedPointsInRupees.indexOf("."));
                    Log.d(TAG,"Trimmed Amount::"+trimRechargeAmount);
                    Log.i(TAG,"Trimmed Amount::"+trimRechargeAmount);
                    m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.recharge_amount), trimRechargeAmount);
                    // The field is read again so that the debit_points preference holds the points
                    // exactly as typed.
                    m_szAmount = m_InputPoints.getText().toString().trim();
                    m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.debit_points), m_szAmount);
                    Log.d(TAG,"Amount::"+m_szAmount);
                    Log.i(TAG,"Amount::" + m_szAmount);
                    // Starts the validation request. proceedToRecharge runs only if validation
                    // returns code 0 or 903.
                    validateMobile();
                    Log.d(TAG,"Match");
                    Log.i(TAG,"Match");

                }
                else {
	                CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.no_internet_connection_warning));
                }
            }

        });
        // Edit only closes the dialog, leaving every input unchanged for correction.
        m_Builder.setNegativeButton(getResources().getString(R.string.edit),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        // The dialog is created and stored in the field before show, so both button handlers can
        // dismiss it through m_AlertDialog.
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();

    }


    /**
     * <p>
     *     This function will display the alert dialog for low balance warning.
     * </p>
     */
    private void lowBalanceWarning() {
        // Shown from the click handler when the wallet balance is lower than the entered points,
        // with the balance embedded in the message.
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);
        m_Builder.setTitle(getResources().getString(R.string.info));
        // The balance string comes from the CWalletDataModel singleton, filled elsewhere, and is
        // inserted into the HTML as is.
        String m_PointsInWalet = CWalletDataModel.getInstance().getS_szWalletBalance();
        String conversionString = getResources().getString(R.string.enter_invalid_points)+ m_PointsInWalet + "</b>"+getResources().getString(R.string.redemption_low_balance_warning_two);
        m_Builder.setMessage(RewardUtil.fromHtml(conversionString));
        m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * <p>
     *     This function will display the alert dialog for the verification of amount that is to be recharged.
     * </p>
     */
    private void verifyRechargeAmount() {
        // Gate before confirmation: 334 or more points go straight to instantRewardsDialog. 334
        // points convert to 10.02, which trims to 10 rupees.
        m_szAmount = m_InputPoints.getText().toString().trim();
        if (Integer.parseInt(m_szAmount) >= 334) {
            instantRewardsDialog();
        }
        else{
            AlertDialog.Builder m_Builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
            m_Builder.setCancelable(false);
            m_Builder.setTitle(getResources().getString(R.string.info));
            int minPayOut = 334;
            // Shows how many points are still missing. For example, 200 entered gives 134. Because
            // the button needs at least 10, this number runs from 1 to 324.
            int remainingPoints = minPayOut - Integer.parseInt(m_szAmount);
            String information = getResources().getString(R.string.verify_amount_text1)+ "<b>" +String.valueOf(remainingPoints) +"</b>" + getResources().getString(R.string.verify_recharge_amount);
            m_Builder.setMessage(RewardUtil.fromHtml(information));
            m_Builder.setCancelable(false);
            m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_AlertDialog.dismiss();
                }
            });
            m_AlertDialog = m_Builder.create();
            m_AlertDialog.show();
        }
    }


    /**
     * First network step. It sends the same fields as the recharge request plus circleid. Codes 0
     * and 903 go on to proceedToRecharge, while every other recognised code shows a snackbar and
     * keeps the form.
     */
    private void validateMobile(){
        // Computed outside the try, so this needs m_sharedMobileNumber to have at least four
        // characters.
        String m_FirstFourDigit = m_sharedMobileNumber.substring(0,4);
        String m_RechargeAmount = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.recharge_amount));
        String m_ServiceCombo = "mobile";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msisdnString",m_FirstFourDigit.trim());
            jsonObject.put("mrp",m_RechargeAmount.trim());
            jsonObject.put("mobile_type",selectedOperatorCode.trim());
            jsonObject.put("mobile_no",m_sharedMobileNumber.trim());
            jsonObject.put("circleid",m_szCircleCode.trim());
            jsonObject.put("service_combo",m_ServiceCombo.trim());
            Log.d(TAG,"mrp::" + m_RechargeAmount);
            Log.d(TAG,"mobile_type::" + selectedOperatorCode);
            Log.d(TAG,"mobile_no::" + m_sharedMobileNumber);
            Log.d(TAG,"circleid::" + m_szCircleCode);
            Log.d(TAG,"service_combo::");
            Log.d(TAG,"Server Request::" + jsonObject.toString());
            Log.i(TAG,"mrp::" + m_RechargeAmount);
            Log.i(TAG,"mobile_type::" + selectedOperatorCode);
            Log.i(TAG,"mobile_no::" + m_sharedMobileNumber);
            Log.i(TAG,"circleid::" + m_szCircleCode);
            Log.i(TAG,"service_combo::");
            Log.i(TAG,"Server Request::" + jsonObject.toString());
            // Created after the body is built, so a failure while filling the JSON leaves no
            // progress dialog behind.
            m_Dialog = RewardUtil.showProgressDialog(this,getString(R.string.validation_dialog_message));
            JsonObjectRequest jObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getRechargeValidateJSON", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG,"Server Response::" +response);
                    Log.i(TAG,"Server Response::" +response);
                    m_Dialog.dismiss();
                    try {
                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                        if(nResultCodeFromServer == 0) {
                            // The chained call creates its own progress dialog and overwrites
                            // m_Dialog, after this one was dismissed above.
                            proceedToRecharge();
                        }else if(nResultCodeFromServer == 902){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.technical_failure));
                        }else if(nResultCodeFromServer == 901){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.connection_lost));
                        }else if(nResultCodeFromServer == 10){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.invalid_mobile_number));
                        }else if(nResultCodeFromServer == 26){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.invalid_mobile_number));
                        }else if(nResultCodeFromServer == 42){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.invalid_amount));
                        }else if(nResultCodeFromServer == 903){
                            // Code 903 passes validation exactly as code 0 does.
                            proceedToRecharge();
                        }else if(nResultCodeFromServer == 11004){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.internal_server_error));
                        }else if(nResultCodeFromServer == 11010){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.invalid_amount));
                        }else if(nResultCodeFromServer == 11003){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.operator_blocked));
                        }else if(nResultCodeFromServer == 11001){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.invalid_operator));
                        }else if(nResultCodeFromServer == 79){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.reached_maximum_recharge_limit));
                        }
                        else if(nResultCodeFromServer == 1000){
                            CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.unkonwn_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG,"Server Error::" + error);
                    Log.i(TAG,"Server Error::" + error);
                    // Same error classification as in proceedToRecharge, and the form stays open
                    // for another try.
                    m_Dialog.dismiss();
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.no_internet_connection_warning));
                    } else {
                        CSnackBar.showSnackBarError(m_MainLayout,getString(R.string.technical_failure));
                    }
                }
            });
            RequestQueue requestQueue = getRequestQueue();

            int socketTimeout = 10000;//10 seconds
            // Same policy as the recharge request: a 10000 ms initial timeout with the library's
            // default retries and backoff.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jObjectRequest);
        } catch (Exception e) {
            // Any failure while building the body, such as trim on a circle or operator code that
            // is still null, is printed and nothing is sent.
            e.printStackTrace();
        }
    }
    /**
     * <p>
     *     This function will perform the click event for the recharge button.
     * </p>
     */
    @OnClick(R.id.tv_proceed_to_recharge) void proceedToRechargeBtnOnClick(){
        // Both the balance and m_szAmount are parsed as ints, and m_szAmount holds the value the
        // listeners stored last. Example: balance "300" with 500 points shows the low-balance
        // dialog. Balance "800" with 500 points passes the range check, then reaches confirmation
        // because 500 ≥ 334.
        String getWalletBalance = CWalletDataModel.getInstance().getS_szWalletBalance();
        if(Integer.parseInt(getWalletBalance) >= Integer.parseInt(m_szAmount)) {
            if (isValidAmount()) {
                 verifyRechargeAmount();
            }
        }else
            lowBalanceWarning();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Goes on only when the changed text matches the points field's text, since the activity
        // is the listener for that field alone.
        if(m_InputPoints.getText().hashCode() == s.hashCode()) {
            m_szAmount = m_InputPoints.getText().toString();
            if (!m_szAmount.isEmpty()) {
                conversion.setVisibility(View.VISIBLE);
                // Parses through Long and casts to int, then converts at 0.03 per point. For
                // example, "250" shows 7.50 after the equivalent-rupees label.
                int points = (int) Long.parseLong(m_szAmount);
                double totalRupees = points * 0.03;
                // The default locale is used here because the value is only displayed, so the
                // separator may differ from the Locale.US value used in the dialog.
                String convertedPointsInRupees = String.format(Locale.getDefault(),"%.2f", totalRupees);
                convertedPoints = getResources().getString(R.string.equivalent_to_rupees) + convertedPointsInRupees;
                conversion.setText(convertedPoints);
                checkForEmptyFields();
            }else if(m_szAmount.length() != 0 && Integer.parseInt(m_szAmount) >= 10 && Integer.parseInt(m_szAmount) <= 1000){
                checkForEmptyFields();
            }else{
                // Empty text hides the conversion label, and the check that follows turns the
                // submit button off.
                conversion.setVisibility(View.GONE);
                checkForEmptyFields();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the first text change installs the layout listener. The listener stays registered
        // for the rest of the activity's life.
        if(m_InputPoints.getText().hashCode() == s.hashCode() && !m_LayoutListenerAdded) {
            m_LayoutListenerAdded = true;
            m_MainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Root height minus layout height is the space the resized window gave up to
                    // the keyboard, because of ADJUST_RESIZE.
                    int heightDiff = m_MainLayout.getRootView().getHeight() - m_MainLayout.getHeight();
                    // A difference above 200 dp counts as the keyboard being shown and nothing
                    // happens. Otherwise the keyboard is taken as closed, and clearing focus
                    // triggers the range check in onFocusChange.
                    if (heightDiff > RewardUtil.dpToPx(mContext, 200)) {

                    } else {
                        m_InputPoints.clearFocus();
                    }
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The field is read on every focus change, but validation runs only when the points field
        // loses focus.
        m_szAmount = m_InputPoints.getText().toString();
        if (v == m_InputPoints && !hasFocus) {
            // Text from 10 to 1000 clears the error, while empty text or any value outside that
            // range shows it. For example, "1500" shows the error and "50" clears it.
            if(m_szAmount.length() != 0 &&  Integer.parseInt(m_szAmount) >= 10 && Integer.parseInt(m_szAmount) <= 1000) {
                m_InputPointsLayout.setErrorEnabled(false);
                m_InputPointsLayout.setError(null);
            }
            else {
                m_InputPointsLayout.setErrorEnabled(true);
                m_InputPointsLayout.setError(getResources().getString(R.string.enter_points_error));
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == m_InputPoints) {
            // Done or Next moves focus to the circle spinner, and the focus loss triggers the
            // range check in onFocusChange.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                m_InputPoints.clearFocus();
                m_circleSpinner.requestFocus();
            }
        }
        // Returning false lets the keyboard's default action handling run as well.
        return false;
    }
}
