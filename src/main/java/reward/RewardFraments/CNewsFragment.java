/*
 * Shows a news list: an RSS feed is downloaded and parsed off the main thread into articles, two
 * ad entries are slotted in at random positions, and the list is handed to a RecyclerView adapter.
 * Once the feed is shown, a Volley POST fetches deals of category Optimise and spreads them
 * through the same list at a fixed spacing. The list colFeeds is the state all of this shares: the
 * load task replaces it, the deals response inserts into it, and the adapter reads it directly.
 * The order is onCreateView, then findViewById, then readRss, then LoadFeed, whose onPostExecute
 * sends the deals request. onStop cancels pending requests and onDestroy stops the queue.
 */
package reward.RewardFraments;

import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.pridazo.batterybooster.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import reward.RewardAdapter.CNewsAdapter;
import reward.RewardModel.CArticle;
import reward.RewardModel.CFacebookAdArticle;
import reward.RewardModel.CGoogleAdsArticle;
import reward.RewardModel.CNewsArticle;
import reward.RewardModel.CPridaZoArticle;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CNewsFragment extends Fragment {


    //  News XML String
    private final String URL = System.getProperty("reward.server") == null ? "http://gadgets.ndtv.com/rss/colFeeds" : reward.RewardModel.CAPIStorage.IREWARDS_URL + "rss/colFeeds";

    public RelativeLayout m_mainLayout;
    public LinearLayout m_noInternetWarning;
    public Button m_BtnRetry;
    public ProgressBar m_loadingProgress;
    public RecyclerView m_oNewsRecyclerView;
    private RecyclerView.LayoutManager m_layoutManager;

    /**
     * Created anew by each completed load over colFeeds; it is null until the first load finishes,
     * which is why the deals response checks it before refreshing.
     */
    private CNewsAdapter m_newsAdapter;


    //    Array List for News
    public ArrayList<CArticle> colFeeds = new ArrayList<>();

    /**
     * Name of the parser's current element, written by LoadFeed on its background thread.
     */
    public String tagname;
    /**
     * Current deal while the deals response is parsed; LoadFeed uses its own local variable of the
     * same name instead.
     */
    public CArticle feed;

    /**
     * The host activity, taken in onCreateView; used for connectivity checks, the layout manager,
     * the adapter and the Volley queue.
     */
    private Context mContext;

//    Server Request Data

    private JsonObjectRequest m_JsonRequest;
    /**
     * Created on the first deals request and reused by later ones; stopped in onDestroy.
     */
    private RequestQueue m_RequestQueue;

    /**
     * Serves both as the log tag and as the request tag, so onStop can cancel the requests this
     * fragment queued.
     */
    private String TAG = CNewsFragment.class.getSimpleName();

    /**
     * Root of the inflated layout; findViewById looks every view up under it.
     */
    private View main;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The instance and colFeeds survive configuration changes while the view is rebuilt, so
        // readRss runs again and its load replaces the list.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        main = inflater.inflate(R.layout.reward_news_activity, container, false);

        mContext = getActivity();

        // Must run before readRss, whose offline branch touches the warning and progress views.
        findViewById();

        // Runs on each view creation, so a rebuilt view starts a fresh load.
        readRss();

        return main;
    }


    private void findViewById() {

        m_mainLayout = (RelativeLayout) main.findViewById(R.id.news_main_layout);
        m_noInternetWarning = (LinearLayout) main.findViewById(R.id.news_no_internet_warning);

        m_BtnRetry = (Button) main.findViewById(R.id.news_btn_retry);
        // The listener reads m_loadingProgress, which is assigned below; that works because a
        // click can only come after this method has finished.
        m_BtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time; only when online is the warning
                // hidden and the spinner shown before loading.
                if (RewardUtil.isConnected(mContext)) {

                    m_noInternetWarning.setVisibility(View.GONE);
                    m_loadingProgress.setVisibility(View.VISIBLE);

                    // Each retry runs a new task, which replaces colFeeds when it ends.
                    new LoadFeed().execute(URL);

                } else {

                    m_noInternetWarning.setVisibility(View.VISIBLE);
                    m_loadingProgress.setVisibility(View.GONE);

                    // The snack bar appears only on a failed retry; the first offline check in
                    // readRss shows just the warning.
                    CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.no_internet_connection_warning));
                }
            }
        });
        m_loadingProgress = (ProgressBar) main.findViewById(R.id.news_loadingProgress);
        m_oNewsRecyclerView = (RecyclerView) main.findViewById(R.id.news_list);
        m_oNewsRecyclerView.measure(0, 0);
        m_layoutManager = new LinearLayoutManager(mContext);
        m_oNewsRecyclerView.setLayoutManager(m_layoutManager);
        // The RecyclerView's own size does not depend on its contents, so changes to the adapter
        // need not relayout it.
        m_oNewsRecyclerView.setHasFixedSize(true);
    }

    private void readRss() {
        // Offline, nothing loads: the warning with its retry button is shown and the spinner
        // hidden until the user retries.
        if (RewardUtil.isConnected(mContext)) {

            new LoadFeed().execute(URL);

        } else {
            m_noInternetWarning.setVisibility(View.VISIBLE);
            m_loadingProgress.setVisibility(View.GONE);
        }
    }


    /*
   *  REQUEST FOR DEALS
   * */
    public void sendRequestForOptimizeDeals() {

        // Deals are collected here first and merged into colFeeds only after the whole array is
        // parsed.
        final ArrayList<CArticle> oDataset = new ArrayList<>();

//        Request Body

        JSONObject jsonObject = new JSONObject();

//       Log For Server Request
        Log.e(TAG, "Server request::" + jsonObject.toString());

//        Deal Category
        String deal_category = "Optimise";

//       Url for Server Request
        String dealListUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealListsJSON?dealcategory=" + deal_category;

//       Response Listener With Data returned from Server
        m_JsonRequest = new JsonObjectRequest(Request.Method.POST, dealListUrl.trim(), jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e(TAG, "Server success response::" + response);

                try {

                    String resultCode = "resultcode";
                    // The result code arrives as a string field and is parsed to an int; a missing
                    // field throws JSONException, caught below, which drops the whole response.
                    int nResultCodeFromServer = Integer.parseInt(response.getString(resultCode.trim()));

                    // Any non-zero result code leaves colFeeds untouched.
                    if (nResultCodeFromServer == 0) {

                        // A missing or non-array dealList is treated as empty, which then stops at
                        // the emptiness check below.
                        JSONArray getJsonArray = response.optJSONArray("dealList".trim());
                        if (getJsonArray == null) getJsonArray = new JSONArray();

                        oDataset.clear();

                        for (int i = 0; i < getJsonArray.length(); i++) {
                            try {

                                JSONObject getJsonObj = getJsonArray.getJSONObject(i);

                                feed = new CPridaZoArticle();

                                // getString throws on a missing key; the inner catch then skips
                                // only this deal and the loop goes on with the next.
                                feed.setTitle(getJsonObj.getString("dealname".trim()));
                                feed.setDescription(getJsonObj.getString("detail".trim()));
                                ((CPridaZoArticle) feed).setdealValue(getJsonObj.getString("dealvalue"));
                                ((CPridaZoArticle) feed).setdealCode(getJsonObj.getString("dealcode"));

                                String dealLogoPath = getJsonObj.getString("deallogo");
                                // The logo field holds a name that is appended to the server's
                                // image endpoint as its name query parameter.
                                String finaldealLogoPath = reward.RewardModel.CAPIStorage.IREWARDS_URL + "eadminIR/admin/Image?name=" + dealLogoPath;

                                ((CPridaZoArticle) feed).setdealLogo(finaldealLogoPath);

                                oDataset.add(feed);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Both lists are needed to compute the spacing of the deals
                        if (oDataset.isEmpty() || colFeeds.isEmpty()) {
                            return;
                        }

                        int index;
                        // Both sizes are non-zero here, so neither division fails. Integer
                        // division gives the spacing: with 12 entries in colFeeds, ads included,
                        // and 3 deals, index is 12/3 = 4; with 7 deals and 2 entries, index is 7/2
                        // = 3.
                        if (oDataset.size() < colFeeds.size()) {
                            index = colFeeds.size() / oDataset.size();
                        } else {
                            index = oDataset.size() / colFeeds.size();
                        }


                        for (int i = 0; i < oDataset.size(); i++) {

                            // The logged position is index * i before it is clamped to the list
                            // size.
                            String szDebug = String.format("Adding deal type %d at %d", 4, index * i);
                            String googleAd = String.format("Adding google ad type %d at %d", 3, index * i);
                            Log.d("DealType", szDebug);
                            Log.d("GoogleType", googleAd);

                            CArticle optimiseDeals = oDataset.get(i);
                            // Deals go in at increasing positions, so each insert only shifts
                            // entries after it. Earlier deals stay put and end up at 0, index,
                            // 2*index and so on in the final list; a deal whose position is past
                            // the end, as when deals outnumber the articles, goes at the end.
                            colFeeds.add(Math.min(index * i, colFeeds.size()), optimiseDeals);
                        }
                        // The adapter holds colFeeds itself, so a refresh is enough to show the
                        // inserted deals.
                        if (m_newsAdapter != null) {
                            m_newsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures, including a timeout after the retry, are only logged; the feed stays
                // without deals.
                Log.d(TAG, "Server error response::" + error);
            }
        });

//        Add to Requestqueue
        if (m_RequestQueue == null) {
            // Built lazily from the activity context on the first request.
            m_RequestQueue = Volley.newRequestQueue(mContext);
        }
        // 10 second timeout, one retry, and DEFAULT_BACKOFF_MULT (1.0) as backoff, so the retry keeps the
        // same timeout.
        m_JsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        m_JsonRequest.setTag(TAG);
        m_RequestQueue.add(m_JsonRequest);
    }


    @Override
    public void onStop() {
        super.onStop();

        Log.e(TAG, "OnStop::");

        if (m_RequestQueue != null) {
            // Cancelled Volley requests deliver no response, so the listener above does not run
            // after the fragment stops.
            m_RequestQueue.cancelAll(TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_RequestQueue != null) {
            // Stops the queue's dispatcher threads; the queue object itself stays in the field.
            m_RequestQueue.stop();
        }
    }

    //    LoadFeed Async Task class
    private class LoadFeed extends AsyncTask<String, Void, ArrayList<CArticle>> {

        /**
         * Runs on a worker thread; only the first URL passed to execute is read.
         */
        @Override
        protected ArrayList<CArticle> doInBackground(String... urls) {

            // Built apart from colFeeds, which the adapter and the deals response use on the main
            // thread; onPostExecute puts it in colFeeds.
            ArrayList<CArticle> articles = new ArrayList<>();

            try {
                XmlPullParserFactory xpullparserfactory = XmlPullParserFactory.newInstance();
                // Namespace-aware parsing makes getName return local names without prefixes.
                xpullparserfactory.setNamespaceAware(true);
                XmlPullParser xpullparser = xpullparserfactory.newPullParser();
                int eventType;

                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(new URI(urls[0]));
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // The response body is read as characters through the platform default charset.
                xpullparser.setInput(new InputStreamReader(inputStream));
                eventType = xpullparser.getEventType();

                // Starts with a throwaway article so that channel-level title, description or link
                // tags met before the first item fill it; it is replaced at the first item start
                // tag, so those values never reach the list.
                CArticle feed = new CNewsArticle();

                // Holds the text of the latest TEXT event; each end tag copies whatever text came
                // last into the matching field.
                String contents = "";

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // For text events getName returns null, but tagname is only read in the tag
                    // branches below.
                    tagname = xpullparser.getName();

                    switch (eventType) {

                        case XmlPullParser.START_TAG:

                            if (tagname.equalsIgnoreCase("item")) {

                                feed = new CNewsArticle();
                            }

                            break;

                        case XmlPullParser.TEXT:

                            contents = xpullparser.getText();
                            Log.e(TAG, "Contents**" + contents);

                            break;
                        case XmlPullParser.END_TAG:

                            if (tagname.equalsIgnoreCase("item")) {

                                // The finished article is added here only, at the end of its item
                                // element.
                                articles.add(feed);

                                // Drop duplicate articles while keeping their order
                                LinkedHashSet<CArticle> linkedHashSet = new LinkedHashSet<>();
                                // Duplicates are found through CArticle's equals and hashCode; the
                                // first occurrence keeps its place.
                                linkedHashSet.addAll(articles);

                                articles.clear();
                                articles.addAll(linkedHashSet);
                            } else if (tagname.equalsIgnoreCase("title")) {

                                feed.setTitle(contents);

                            } else if (tagname.equalsIgnoreCase("description")) {

                                feed.setDescription(contents);

                            } else if (tagname.equalsIgnoreCase("link")) {

                                ((CNewsArticle) feed).setLinks(contents);

                            } else if (tagname.equalsIgnoreCase("storyimage")) {

                                ((CNewsArticle) feed).setImageList(contents);
                            } else if (tagname.equalsIgnoreCase("pubDate")) {

                                ((CNewsArticle) feed).setPubDate(contents);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = xpullparser.next();
                }
            } catch (XmlPullParserException | IOException | URISyntaxException e) {
                // On a network or parse failure the articles completed so far are returned,
                // possibly none, and the list shows just those.
                e.printStackTrace();
            }

            String szDebug = null;
            // Only logs the positions of entries with view type 4 or 1; it changes nothing.
            for (int i = 0; i < articles.size(); i++) {

                if (articles.get(i).getViewType() == 4) {

                    szDebug = String.format("Deal type %d found at %d", 4, i);

                } else if (articles.get(i).getViewType() == 1) {

                    szDebug = String.format("Deal type %d found at %d", 1, i);

                }
                Log.d("DealType", szDebug);
            }

            return articles;
        }

        @Override
        protected void onPostExecute(ArrayList<CArticle> cArticles) {
            super.onPostExecute(cArticles);

            // Runs on the main thread, so colFeeds and the views can be touched here.
            m_loadingProgress.setVisibility(View.GONE);

            // Each load replaces the feed, so a rebuilt view or a retry does not add it again.
            colFeeds.clear();
            colFeeds.addAll(cArticles);

            // Ads are added only to a non-empty list, since nextInt needs a positive bound.
            if (!colFeeds.isEmpty()) {
                // ADDING GOOGLE ADS TO THE FEED ARTICLE
                Random googleAdRandomNumber = new Random();
                // Gives 1 up to size, a valid insert position that is never the top: with 5
                // articles it is 1 to 5, where 5 means append.
                int googlerRandNum = googleAdRandomNumber.nextInt(colFeeds.size()) + 1;
                CGoogleAdsArticle googleAdsArticle = new CGoogleAdsArticle();
                colFeeds.add(googlerRandNum, googleAdsArticle);

                // ADDING FACEBOOK ADS TO THE FEED ARTICLE
                Random facebookAdRandomNumber = new Random();
                int fbRandNum = facebookAdRandomNumber.nextInt(colFeeds.size()) + 1;
                // Picks 1 up to fbRandNum, which never exceeds the current size: with 6 entries
                // fbRandNum is 1 to 6 and fb is 1 to fbRandNum, so the ad can go anywhere but
                // position 0, with lower positions more likely.
                int fb = facebookAdRandomNumber.nextInt(fbRandNum) + 1;
                Log.e(TAG, "Index of Facebook::" + fb);
                CFacebookAdArticle facebookAdArticle = new CFacebookAdArticle();
                colFeeds.add(fb, facebookAdArticle);
            }


            // The adapter gets colFeeds itself, so the deals merged into it later show too.
            m_newsAdapter = new CNewsAdapter(mContext, colFeeds);
            m_oNewsRecyclerView.setAdapter(m_newsAdapter);

            // This only queues the request. Volley delivers the response later on the main thread,
            // where the deals are merged into colFeeds.
            sendRequestForOptimizeDeals();
        }
    }
}
