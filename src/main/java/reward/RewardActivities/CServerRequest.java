/*
 * Each call builds a POST JsonObjectRequest, tags it with the request type and adds it to a
 * RequestQueue created on first use. Volley answers on the main thread through onResponse or
 * onErrorResponse, and both pass the same request type back to the listener. One IResult can
 * therefore tell several calls apart. The object holds one listener and one queue, shared by every
 * post made through it.
 */
package reward.RewardActivities;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Posts a JSON request to the reward server with Volley and hands the answer to the IResult set
 * with setCallBackListener. The listener is read when the answer comes, so it may be set after
 * the post.
 */
public class CServerRequest {

    private static final String TAG = CServerRequest.class.getSimpleName();

    public interface IResult {
        void notifySuccess(String requestType, JSONObject response);

        void notifyError(String requestType, VolleyError error);
    }

    private IResult mResultCallback;
    private Context mContext;
    private RequestQueue mRequestQueue;

    public CServerRequest(Context context) {
        mContext = context;
    }

    public void setCallBackListener(IResult resultCallback) {
        mResultCallback = resultCallback;
    }

    public void postWalletRequest(final String requestType, String url, JSONObject sendObj) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, sendObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, "Server Response:-" + response);
                        // With no listener set, the answer is only logged and then dropped.
                        if (mResultCallback != null) {
                            mResultCallback.notifySuccess(requestType, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error:-" + error);
                if (mResultCallback != null) {
                    mResultCallback.notifyError(requestType, error);
                }
            }
        });
        // Sets a 10 s timeout with one retry; DEFAULT_BACKOFF_MULT is 1, so the retry waits 10000
        // + 10000 × 1 = 20000 ms before a second timeout reaches onErrorResponse.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with requestType lets a queue cancel requests by that value.
        jsonObjectRequest.setTag(requestType);
        // The queue is built on the first post and reused by later posts on this object; the
        // application context keeps it from holding on to an Activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Cancels every request of this object's own queue; the callers name their screen's tag.
     */
    public void cancelAllServerRequests(String tag) {
        // Before the first post there is no queue, so there is nothing to cancel.
        if (mRequestQueue != null) {
            // Cancelled requests deliver neither onResponse nor onErrorResponse, so the listener
            // hears nothing for them.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
