/*
 * Asks the server once whether the logged-in agent's task status exists, using stored login data,
 * and records the outcome in preferences. The alarm_service integer gates the call: only 0 sends
 * the request, and a result code of 0 stores 1 so later starts stop at once. Failures (no
 * connection, codes 901 to 903, a timeout or a network error) store network_state as false, which
 * CNetReceiver watches to start this service again when connectivity returns. The service stops
 * itself after each outcome.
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CRequestKey;
import reward.RewardUtils.RewardUtil;

public class CMyAlarmService extends Service
{

/**
 * Agent code and PIN read from the login session on each start and sent as the request
 * credentials.
 */
private String m_szMobileNumber;
private String m_szEncryptedPassword;
/**
 * Copy of the alarm_service preference taken at start; 0 means no check has succeeded yet.
 */
private int requestCount;
private final String TAG = CMyAlarmService.class.getSimpleName();
private PreferenceHelper m_oPreferenceHelper;
/**
 * Created lazily on the first request and stopped and cleared in onDestroy.
 */
private RequestQueue m_oRequestQueue;

public CMyAlarmService()
{

}

@Nullable
@Override
public IBinder onBind(Intent intent)
{
    return null;
}

@Override
public void onCreate()
{
    super.onCreate();
}

@Override
public int onStartCommand(Intent intent, int flags, int startId)
{
    super.onStartCommand(intent, flags, startId);
    CLoginSessionManager m_oSessionManagement;
    m_oSessionManagement = new CLoginSessionManager(this);
    // A key missing from the session map yields null for that credential.
    HashMap<String, String> user = m_oSessionManagement.getLoginData();
    m_szMobileNumber =  user.get("agentcode".trim());
    m_szEncryptedPassword = user.get("pin".trim());
    m_oPreferenceHelper = new PreferenceHelper(this);
    requestCount = m_oPreferenceHelper.getIntPreference(getResources().getString(R.string.alarm_service));

    if (RewardUtil.isConnected(this))
    {
        // A stored nonzero value means an earlier check already succeeded, so the service stops
        // without a network call.
        if (requestCount == 0)
        {
            taskCompletedRequestToServer();
        } else
        {
            stopSelf();
        }
    } else
    {
        // Marking the network state false lets CNetReceiver start this service again once the
        // device reconnects.
        m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
        stopSelf();
    }
    // START_STICKY asks the system to recreate the service if its process is killed while started.
    return START_STICKY;
}

private void taskCompletedRequestToServer()
{
    try
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber);
        jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword);
        jsonObject.put("action", "exists".trim());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getTaskStatusInJSON", jsonObject,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // resultcode arrives as a string and is parsed to an int; only 0
                            // counts as success.
                            int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                            if (nResultCodeFromServer == 0)
                            {

                                // Storing 1 makes later starts skip the request until
                                // CMyAlarmReceiver resets it to 0.
                                m_oPreferenceHelper.saveIntegerValue(getResources().getString(R.string.alarm_service), 1);
                                stopSelf();

                            } else if (nResultCodeFromServer == 902)
                            {
                                // Codes 902, 901 and 903 are all flagged for retry on reconnect;
                                // other nonzero codes change no preference.
                                m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
                            } else if (nResultCodeFromServer == 901)
                            {
                                m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
                            } else if (nResultCodeFromServer == 903)
                            {
                                m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        stopSelf();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only timeouts and network errors flag a retry; other Volley errors, such
                        // as server errors, just stop the service.
                        if (error instanceof TimeoutError)
                        {
                            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
                        } else if (error instanceof NetworkError)
                        {
                            m_oPreferenceHelper.saveStringPreference(getResources().getString(R.string.network_state), "false");
                        }
                        stopSelf();
                    }
                }
        );

        if (m_oRequestQueue == null)
        {
            m_oRequestQueue = Volley.newRequestQueue(this);
        }
        // A 10 second initial timeout with Volley's default retry count and backoff; with one
        // retry and a multiplier of 1 the retry gets 20 seconds.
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
}

@Override
public void onDestroy()
{
    // Stopping the queue ends its dispatcher threads so they do not outlive the service.
    if (m_oRequestQueue != null)
    {
        m_oRequestQueue.stop();
        m_oRequestQueue = null;
    }
    super.onDestroy();
}
}
