/*
 * Reports to the server that the verified user's task has started, then has CCalender schedule
 * follow-up work seven days later. The task_started integer gates the request the way
 * alarm_service does in CMyAlarmService: only 0 sends it, and a result code of 0 stores 1.
 * Failures store task_status_count as false, which CNetReceiver checks to start this service again
 * on reconnect. Credentials come from the verification mobile and password preferences, and one
 * Volley queue built in onCreate serves every start of this instance until onDestroy stops it.
 */
package reward.RewardServices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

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

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardActivities.CCalender;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardUtils.RewardUtil;

public class CTaskStartStatus extends Service {

    /**
     * Snapshot of task_started taken in onStartCommand and read by sendRequestToServer, so it must
     * be set before that call.
     */
    int requestCount;
    /**
     * Verification mobile and password read from preferences on each start; both are trimmed
     * before sending.
     */
    private String m_szOtpMobile;
    private String m_szOtpPass;
    private final String s_szTAG = CTaskStartStatus.class.getSimpleName();
    private PreferenceHelper m_oPreferenceHelper;
    private RequestQueue m_oRequestQueue;

    public CTaskStartStatus() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate runs before any onStartCommand, so the queue exists by the time
        // sendRequestToServer adds to it.
        m_oRequestQueue = Volley.newRequestQueue(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The helper and requestCount are both set here before sendRequestToServer, which depends
        // on them.
        m_oPreferenceHelper = new PreferenceHelper(this);
        m_szOtpMobile = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_mobile));
        m_szOtpPass = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.verification_password));
        requestCount = m_oPreferenceHelper.getIntPreference(getResources().getString(R.string.task_started));
        sendRequestToServer();
        return START_STICKY;
    }


    public void sendRequestToServer() {

        // Offline starts skip the request and flag task_status_count false so CNetReceiver retries
        // on the next connected broadcast.
        if (RewardUtil.isConnected(this)) {
            // Nonzero means a start was already confirmed, so the service just stops.
            if (requestCount == 0) {
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(CRequestKey.AGENT_CODE, m_szOtpMobile.trim());
                    jsonObject.put(CRequestKey.PIN, m_szOtpPass.trim());
                    // The action value start separates this call from the exists call
                    // CMyAlarmService makes to the same endpoint.
                    jsonObject.put("action", "start".trim());

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getTaskStatusInJSON", jsonObject,

                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response)
                                {
                                    try
                                    {
                                        int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                                        // Only result code 0 is success: it stores 1 to block
                                        // repeat requests, then has CCalender compute the
                                        // seven-day point and schedule work with the application
                                        // context, which outlives this service.
                                        if (nResultCodeFromServer == 0)
                                        {
                                            m_oPreferenceHelper.saveIntegerValue(getResources().getString(R.string.task_started), 1);
                                            CCalender.calculate7days();
                                            CCalender.executeAfter7Days(getApplicationContext());
                                            stopSelf();
                                        }
                                        else if (nResultCodeFromServer == 901)
                                        {
                                            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
                                        }
                                        else if (nResultCodeFromServer == 902)
                                        {
                                            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
                                        }
                                        else if (nResultCodeFromServer == 903)
                                        {
                                            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // Reached after success, a flagged or unlisted code, or a JSON
                                    // error, ending the service in each of those cases.
                                    stopSelf();
                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error)
                                {
                                    // Timeouts and network errors flag the task for retry; other
                                    // error types only stop the service.
                                    if (error instanceof TimeoutError)
                                    {
                                        m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
                                    }
                                    if (error instanceof NetworkError)
                                    {
                                        m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
                                    }
                                    stopSelf();
                                }
                            }
                    );
                    // Same policy as CMyAlarmService: a 10 second first timeout, then Volley's
                    // default retry and backoff.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    m_oRequestQueue.add(jsonObjectRequest);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } else {
            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.task_status_count),"false");
            stopSelf();
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops the dispatcher threads started in onCreate so they do not keep running after the
        // service ends.
        if (m_oRequestQueue != null)
        {
            m_oRequestQueue.stop();
        }
        super.onDestroy();
    }
}
