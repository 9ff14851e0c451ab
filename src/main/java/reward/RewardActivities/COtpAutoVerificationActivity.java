/*
 * Waits for an SMS carrying a one-time code. It reads a four-character code from the SMS and posts
 * it, with the stored mobile number and password, to the server for validation. onCreate reads the
 * credentials, starts a countdown that drives the timer text and progress bar, and registers
 * receivers for airplane mode, connectivity and incoming SMS through CFilters. When an SMS from
 * the expected sender yields a code, the receiver saves it to preferences, cancels the timer and
 * runs verifyOTP on a new thread, which reads the code back and queues a Volley POST. The server's
 * result code picks a snackbar message and the next screen. Timer expiry, airplane mode, request
 * errors and most result codes send the user to COtpManualVerificationActivity, while success goes
 * to CLoginActivity.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardServices.CTaskStartStatus;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.CFilters;
import reward.RewardUtils.ConstantInt;
import reward.RewardUtils.RewardUtil;

/**
 * Reads the OTP from the received SMS and verifies it with the server
 */

public class COtpAutoVerificationActivity extends AppCompatActivity
{
    //Declaration
    @BindView(R.id.otp_main_layout)
    RelativeLayout m_MainLayout;

    @BindView(R.id.tv_timerText)
    TextView m_timerText;

    @BindView(R.id.pb_progress)
    ProgressBar m_timerProgress;

    /**
     * Set to this activity in onCreate; it is the context handed to CFilters for the three
     * receivers and the one onDestroy unregisters them from, and the source of every navigation
     * intent.
     */
    private Context mContext;
    //Declare Dialog
    private ProgressDialog m_Dialog;
    // Back pressed
    private boolean doubleBackToExitPressedOnce;
    //Count down timer
    private CountDownTimer m_otimer;
    //Handler for the delayed change to the Manual Screen
    private final Handler m_oHandler = new Handler();
    //Request Queue
    private RequestQueue m_oRequestQueue;
    //Logger
    private final String TAG = COtpAutoVerificationActivity.class.getSimpleName();
    //OneTime Preference
    private PreferenceHelper m_oPreferenceHelper;
    //Getting the OTP
    private String m_szOtpMobile, m_szOtpPass;
    //Progressbar count
    private int m_nProgressCount;


    // -------- Internet Check Receiver-----------------------------//
    private final BroadcastReceiver m_oINTERNET_CHECKER = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Runs for every broadcast of the connectivity action, but netWorkIndicator only warns
            // when the check reports no connection, so a reconnect shows nothing.
            netWorkIndicator();
        }
    };

    // -------- Phone Airplane Mode Receiver-----------------------------//
    private final BroadcastReceiver m_oAIRPLANEMODE_CHECKER = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any broadcast of the airplane-mode action, switching on or off, leaves for the
            // manual screen; the intent's extras are never inspected.
            changeActivityOnAirplaneMode();
        }
    };

    // Read OTP from SMS Service
    private final BroadcastReceiver m_oOTP_RECEIVER = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                //Get the data as an object from bundle
                Bundle bundle = intent.getExtras();
                // The PDUs are read under the key held in the pdus string resource, and each PDU
                // is parsed as its own message, so a multi-part SMS is searched part by part.
                Object[] pdusObj = (Object[]) bundle.get(getString(R.string.pdus));
                assert pdusObj != null;
                for(Object aPdusObj : pdusObj)
                {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    // The code is extracted before the sender is checked, so it is computed even
                    // for messages that are then ignored.
                    String m_szOtpCode = getVerificationCode(message);
                    Log.i(TAG, "Message received");
                    // Only whether a code was found is logged, never the code itself.
                    Log.i(TAG, "OTP found::" + (m_szOtpCode != null));
                    // The sender matches when the displayed address contains the trimmed
                    // sms_sender text anywhere. A non-matching PDU returns from the whole method,
                    // so any later PDUs in the same broadcast are skipped.
                    if(phoneNumber.contains(getResources().getString(R.string.sms_sender).trim()))
                    {
                        // Set a string to shared Preference OTP
                        m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.otp), m_szOtpCode != null ? m_szOtpCode.trim() : null);

                        //Stop here if there is no network
                        if (!RewardUtil.isConnected(getApplicationContext()))
                        {
                            // The code is already saved, but without a connection no request is
                            // made and the timer keeps running, so its onFinish later moves to the
                            // manual screen.
                            return;
                        }

                        //check if the code is empty or not
                        assert m_szOtpCode != null;
                        // A null or empty code leaves the timer running. verifyOTP takes the code
                        // from preferences rather than as an argument, so the save above must
                        // happen before the thread starts.
                        if(!TextUtils.isEmpty(m_szOtpCode))
                        {
                            //Stop the timer
                            m_otimer.cancel();

                            //Server Request
                            Thread oThread = new Thread(new CServerRequestForOTP());
                            // The request is built and queued on this worker thread, which is why
                            // verifyOTP creates its progress dialog through runOnUiThread.
                            oThread.start();
                        }
                    }
                    else
                    {
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception is printed and the broadcast dropped; unless the timer was already
                // cancelled, expiry still leads to the manual screen.
                e.printStackTrace();
            }

        }

        // The code is the four characters after ": " in the message
        private String getVerificationCode(String message)
        {
            String code = null;
            // The character right after the first ':' is skipped whatever it is, and the length
            // check needs room for it plus four more. For "Your code: 4821 thanks" the colon is at
            // 9, the length 22 is at least 15, start is 11, and the result is "4821". For
            // "code:12" the colon is at 4, the length 7 is under 10, and null is returned.
            int index = message.indexOf(':');
            if (index != -1 && message.length() >= index + 6)
            {
                int start = index + 2;
                int length = 4;
                code = message.substring(start, start + length);
                return code;
            }
            return code;
        }
    };

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_otp_auto_activity);

        //init
        mContext = this;
        // One queue lives as long as the activity and is stopped in onDestroy. Order below
        // matters: views are bound and the helper is created before getUserDetails touches them,
        // and init creates the timer before the SMS receiver that cancels it is registered.
        m_oRequestQueue = Volley.newRequestQueue(getApplicationContext());

        //Butter Knife
        ButterKnife.bind(this);

        //Preference
        m_oPreferenceHelper = new PreferenceHelper(getApplicationContext());

        //User Details
        getUserDetails();

        //Counter Timer
        init();

        // Detect Phone is in AirplaneMode and change the Activity to ManualActivity
        CFilters.internetFilter(mContext, getString(R.string.action_airplane_mode), m_oAIRPLANEMODE_CHECKER);

        // Check the internet connection
        CFilters.internetFilter(mContext, getString(R.string.network_permission), m_oINTERNET_CHECKER);

        // Reading the OTP from SMS Service
        CFilters.internetFilter(mContext, getString(R.string.action_sms_received), m_oOTP_RECEIVER);
    }

    /**
     * Holds the credentials saved under the verification_mobile and verification_password keys for
     * the request body; verifyOTP trims them, so both must be present by then. The bar is also set
     * to the tick counter, which is 0 on first creation.
     */
    private void getUserDetails()
    {
        m_szOtpMobile = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_mobile));
        m_szOtpPass = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_password));
        m_timerProgress.setProgress(m_nProgressCount);
    }

    /**
     * Ticks once a second for ConstantInt.MILLIS in total. Each tick shows the remaining time as
     * minutes and seconds and moves the bar one step further.
     */
    private void init()
    {
        long mCoundownTimer = 1000;
        m_otimer = new CountDownTimer(ConstantInt.MILLIS, mCoundownTimer)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Seconds are the remainder after whole minutes. For 125000 ms left, minutes is 2
                // and seconds is 125 - 120 = 5, shown as "02:05".
                String hms = String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                m_timerText.setText(hms);

                // Call the progressbar and increment
                m_nProgressCount++;
                m_timerProgress.setProgress(m_nProgressCount);
            }

            // In the background it switches screens at once. In the foreground it shows the
            // not-found message and waits 3.5 s so it can be read; the delay is posted on
            // m_oHandler so onDestroy can cancel it.
            @Override
            public void onFinish()
            {
                //Check the is in background or foreground and change it the Activity accordingly
                if(RewardUtil.isAppIsInBackground(getApplicationContext()))
                {
                    System.out.println("In Background");
                    //Replace the current Activity with Manual Screen
                    startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
                else
                {
                    System.out.println("In Foreground");
                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.otp_not_found));
                    m_oHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            //Replace the current Activity with Manual Screen
                            startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }, 3500);
                }
            }
        }.start();
    }

    //=====================Verify the OTP===========================//
    private void verifyOTP()
    {
        // Runs on the worker thread started by the SMS receiver, after the timer has been
        // cancelled.
        try
        {
            //Get the saved OTP
            String s_szGetOTPfromPref = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.otp));

            JSONObject jsonObject = new JSONObject();

            // Body fields are the stored mobile number, the stored password and the code the
            // receiver just saved, each trimmed.
            jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
            jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());
            jsonObject.put("otpCode", s_szGetOTPfromPref.trim());

            //Progress dialog
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The dialog is created on the main thread here, and both Volley listeners
                    // dismiss it the same way.
                    m_Dialog = RewardUtil.showProgressDialog(COtpAutoVerificationActivity.this, getString(R.string.verifying_phone_number));
                }
            });

            //JSON Request with Volley
            String m_szOtpverification = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/validateOTPInJSON";
            // Volley delivers both listeners on the main thread, so their snackbars and navigation
            // run there.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    m_szOtpverification, jsonObject,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Dialog.dismiss();
                                }
                            });
                            try
                            {
                                // Result 0 means success; 493, 495, 496, 494 and 902 each show
                                // their own message and move to the manual screen after 3 s; 901
                                // moves at once. The empty-code text check sits before the 496,
                                // 494, 902 and 901 branches, so those codes are reached only when
                                // resultDesc is present and differs from that text. A missing
                                // field lands in the JSONException catch.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultCode"));

                                // Success it is 0
                                if(nResultCodeFromServer == 0)
                                {
                                    //Display the sucess message and goto next Activity
                                    CSnackBar.showSnackBarSuccess(m_MainLayout, getString(R.string.otp_verified));
                                    //Check network Status
                                    if(RewardUtil.isConnected(getApplicationContext()))
                                    {
                                        //Reset the task started status
                                        m_oPreferenceHelper.saveIntegerValue(getResources().getString(R.string.task_started), 0);

                                        //Call the Task Start Status once with service
                                        Intent ostartTaskstus = new Intent(getApplicationContext(), CTaskStartStatus.class);
                                        // The disconnected branch below does the same reset and
                                        // service start, so every success resets task_started,
                                        // starts CTaskStartStatus and then opens CLoginActivity.
                                        getApplicationContext().startService(ostartTaskstus);
                                    }
                                    else
                                    {
                                        //Reset the task started status
                                        m_oPreferenceHelper.saveIntegerValue(getResources().getString(R.string.task_started), 0);

                                        //Call the Task Start Status once with service
                                        Intent ostartTaskstus = new Intent(getApplicationContext(), CTaskStartStatus.class);
                                        getApplicationContext().startService(ostartTaskstus);
                                    }
                                    //got to next Activity
                                    sendIntent(mContext, CLoginActivity.class);
                                }
                                else if(nResultCodeFromServer == 493)
                                {
                                    // The 3000 ms post goes through m_oHandler so the message
                                    // stays visible before leaving, and onDestroy can drop it if
                                    // the activity goes first.
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.invalid_otp));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(nResultCodeFromServer == 495)
                                {
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.otp_mismatch));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(response.getString("resultDesc").equalsIgnoreCase("otpCode Can Not Be Empty"))
                                    {
                                    // This case is recognised by the server's description text,
                                    // compared case-insensitively, not by a result code.
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.otp_not_empty));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(nResultCodeFromServer == 496)
                                {
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.otp_not_found));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(nResultCodeFromServer == 494)
                                {
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.otp_expired));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(nResultCodeFromServer == 902)
                                {
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.technical_failure));
                                    m_oHandler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            sendIntent(mContext, COtpManualVerificationActivity.class);
                                        }
                                    }, 3000);
                                }
                                else if(nResultCodeFromServer == 901)
                                {
                                    // Unlike the codes above, there is no delay here, so the
                                    // screen switches as soon as the message appears.
                                    CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.connection_lost));
                                    //Replace the current Activity with Manual Screen
                                    sendIntent(mContext, COtpManualVerificationActivity.class);
                                }
                                else
                                {
                                    //Replace the current Activity with Manual Screen
                                    sendIntent(mContext, COtpManualVerificationActivity.class);
                                }
                            }
                            catch(JSONException e)
                            {
                                // An unreadable response is treated like a failed check and goes
                                // to the manual screen.
                                e.printStackTrace();
                                //Replace the current Activity with Manual Screen
                                sendIntent(mContext, COtpManualVerificationActivity.class);
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_Dialog.dismiss();
                                }
                            });
                            //Show the Server Error
                            if(error instanceof TimeoutError)
                            {
                                // A timeout arrives only after the retry policy is used up: a 10 s
                                // first timeout and one retry, whose timeout is grown by the
                                // default backoff multiplier.
                                CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.connection_timed_out));
                                //Replace the current Activity with Manual Screen
                                sendIntent(mContext, COtpManualVerificationActivity.class);
                            }
                            else if(error instanceof NetworkError)
                            {
                                CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.no_internet_connection_warning));
                                //Replace the current Activity with Manual Screen
                                sendIntent(mContext, COtpManualVerificationActivity.class);
                            }
                            else
                            {
                                //Replace the current Activity with Manual Screen
                                sendIntent(mContext, COtpManualVerificationActivity.class);
                            }
                        }
                    }
            );

            //Retry the policy
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Add json Object request to Queue
            m_oRequestQueue.add(jsonObjectRequest);
        }
        catch(JSONException e)
        {
            // Only the put calls can throw here, and they run before the dialog or the request
            // exists.
            e.printStackTrace();
        }
    }

    // Change Intent
    private void sendIntent(Context context, Class c)
    {
        // CLEAR_TOP removes activities above an existing instance of the target in the task, and
        // finish drops this screen so back cannot return to it.
        startActivity(new Intent(context, c).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        //Finish this Activity
        finish();
    }

    private void changeActivityOnAirplaneMode()
    {
        // The timer is cancelled first so its onFinish cannot start a second switch to the same
        // screen.
        m_otimer.cancel();
        startActivity(new Intent(mContext, COtpManualVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    // ---------------Unregister the Broadcast Receivers ------------------------//
    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
        m_otimer.cancel();
        // A null token removes every pending runnable on this handler, including the delayed
        // navigation posts.
        m_oHandler.removeCallbacksAndMessages(null);
        m_oRequestQueue.stop();
        // All three receivers must have been registered in onCreate, since unregistering one that
        // was not registered throws.
        mContext.unregisterReceiver(m_oINTERNET_CHECKER);
        mContext.unregisterReceiver(m_oAIRPLANEMODE_CHECKER);
        mContext.unregisterReceiver(m_oOTP_RECEIVER);
    }

    //---------Internet Connectivity-------------------------//
    private void netWorkIndicator()
    {

        if(!RewardUtil.isConnected(getApplicationContext()))
        {
            CSnackBar.showSnackBarError(m_MainLayout, getString(R.string.no_internet_connection_warning));
        }
    }

    // Double click to exit
    @Override
    public final void onBackPressed()
    {
        // Exits only when back is pressed twice within 2 s; the first press only arms the flag and
        // shows a hint.
        if (doubleBackToExitPressedOnce)
        {
            super.onBackPressed();
            finish();
            // The timer is cancelled so its onFinish cannot open the manual screen after the user
            // has left.
            m_otimer.cancel();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.press_again_toexit), Toast.LENGTH_SHORT).show();
        // This reset runs on a fresh handler, not m_oHandler, so onDestroy does not remove it; it
        // only clears the flag.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    //The thread for the server request
    private class CServerRequestForOTP implements Runnable
    {
        @SuppressWarnings("unused")
        public CServerRequestForOTP(){}

        @Override
        public final void run()
        {
            // Wraps verifyOTP so the SMS receiver can run it on its own thread.
            verifyOTP();
        }
    }
}
