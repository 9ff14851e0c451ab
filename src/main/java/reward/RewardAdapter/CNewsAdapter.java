/*
 * Feeds a RecyclerView with a mixed list of CArticle items and picks one of four row layouts from
 * each item's getViewType. News rows show HTML-decoded text and a Picasso image. Facebook ad rows
 * build a NativeAd and retry every 5 seconds after an error while connected. Google ad rows create
 * a NativeExpressAdView once layout gives the card a width. Deal rows show a points button that
 * either posts the session's agent code, pin and deal code to the deal-detail endpoint and opens
 * CDealDetailActivity, or saves the deal to preferences and opens CLoginActivity.
 */
package reward.RewardAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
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
import com.pridazo.batterybooster.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import reward.Interface.RecyclerViewClickListener;
import reward.RewardActivities.CDealDetailActivity;
import reward.RewardActivities.CLoginActivity;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CArticle;
import reward.RewardModel.CNewsArticle;
import reward.RewardModel.CRequestKey;
import reward.RewardModel.CPridaZoArticle;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Holds the caller's list by reference, so getItemCount and getItemViewType always read the
 * caller's current contents. The caller must notify the adapter after changing that list.
 */
public class CNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<CArticle> models;
    private static final String TAG = CNewsAdapter.class.getSimpleName();
    private static RecyclerViewClickListener itemListener;
    /**
     * Progress dialog shown while a deal-detail request is in flight; each call of
     * sendRequestToServerForDealDetails replaces it, and either Volley callback dismisses it.
     */
    private ProgressDialog m_Dialog;
    /**
     * Kept in a field so the OK button's listener in confirmationDialog can dismiss the dialog
     * built by the most recent call.
     */
    private AlertDialog m_AlertDialog;
    private CLoginSessionManager sessionManager;
    /**
     * Read again from the session's login data on every deal-detail request, then trimmed into the
     * JSON body.
     */
    private String m_szMobileNumber;
    private String m_szEncryptedPassword;
    private PreferenceHelper mHelper;
    /**
     * Created on the first deal-detail request from the application context, then reused for every
     * later request from this adapter.
     */
    private RequestQueue m_RequestQueue;

    /**
     * Keeps the given list without copying it, and binds the session manager and preference helper
     * to the same context. These are later used for login checks and for saving a deal when the
     * user is not logged in.
     */
    public CNewsAdapter(Context context, ArrayList<CArticle> mList) {
        this.mContext = context;
        this.models = mList;
        sessionManager = new CLoginSessionManager(mContext);
        mHelper=new PreferenceHelper(mContext);
    }

    // View types: 1 = news, 2 = Facebook ad, 3 = Google ad, 4 = PridaZo deal
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 to 4 matches no case, so the method returns null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1: {
                // Inflates with attachToRoot false because RecyclerView attaches the row view
                // itself.
                View newsView = inflater.inflate(R.layout.rewards_news_card, parent, false);
                viewHolder = new NewsHolder(newsView);
                break;
            }
            case 2: {
                // The outer card is inflated here; FacebookAdHolder's constructor then inflates
                // the inner ad layout into it.
                View facebookAdView = inflater.inflate(R.layout.news_facebook_card, parent, false);
                viewHolder = new FacebookAdHolder(facebookAdView);
                break;
            }
            case 3: {
                View googleAdView = inflater.inflate(R.layout.google_ad_card, parent, false);
                viewHolder = new AdViewHolder(googleAdView);
                break;
            }
            case 4: {
                View pridaZoAdView = inflater.inflate(R.layout.ad_list_card, parent, false);
                viewHolder = new PridaZoDealHolder(pridaZoAdView);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's view type is the value getItemViewType returned for this position, so it
        // matches the holder class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 1:
                NewsHolder newsHolder = (NewsHolder) holder;
                newsHolder.m_newsTitle.setText(RewardUtil.fromHtml(models.get(position).getTitle()));
                // Rows of type 1 must hold a CNewsArticle, because the publish date and image path
                // are only read after a cast to that class.
                newsHolder.m_newsTime.setText(RewardUtil.fromHtml(((CNewsArticle) models.get(position)).getPubDate()));
                newsHolder.m_newsHeadline.setText(RewardUtil.fromHtml(models.get(position).getDescription()));
                String getImagePath = ((CNewsArticle) models.get(position)).getImageList();
                // A null image path cancels any pending Picasso load on this recycled ImageView
                // before clearing it. Without this, an older row's image could still arrive and
                // show on this row.
                if (getImagePath != null) {
                    Picasso.with(mContext).load(getImagePath).into(newsHolder.m_newsImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "OnSuccess Called::");
                        }
                        @Override
                        public void onError() {
                            Log.d(TAG, "OnError Called::");
                        }
                    });

                } else {
                    Picasso.with(mContext).cancelRequest(newsHolder.m_newsImage);
                    newsHolder.m_newsImage.setImageDrawable(null);
                }
                break;
            case 2:
                final FacebookAdHolder facebookAdHolder = (FacebookAdHolder) holder;

                // Every bind builds a fresh NativeAd; facebookAdInitialization destroys the ad the
                // holder held before.
                facebookAdInitialization(facebookAdHolder);
                // Retry works only while connected: it hides the offline warning, resets the
                // progress bar and starts a new load. Otherwise it just shows a toast.
                facebookAdHolder.m_fbBtnRery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RewardUtil.isConnected(mContext)) {
                            facebookAdHolder.m_fbNoInternet.setVisibility(View.GONE);
                            facebookAdHolder.m_fbProgressBar.setVisibility(View.VISIBLE);
                            facebookAdHolder.m_fbProgressBar.setProgress(0);
                            facebookAdInitialization(facebookAdHolder);
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            case 3:
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // A non-null mAdView means this holder already created and loaded its ad view, so
                // rebinding keeps that ad instead of requesting another.
                if (adViewHolder.mAdView != null)
                    break;
                adViewHolder.mAdView = new NativeExpressAdView(mContext);
                // The card's width is zero until it has been laid out, so ad sizing waits for a
                // global layout pass.
                adViewHolder.cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        NativeExpressAdView adView = adViewHolder.mAdView;
                        // The listener can fire again before it is removed, e.g. while the row is
                        // detached; the card then already holds this ad view.
                        if (adView.getParent() != null)
                            return;
                        // Converts the card's inner width from pixels to dp for AdSize. For
                        // example, a 700px card with 16px padding on each side at density 2.0
                        // gives (700-16-16)/2 = 334, so the ad is 334 by 150 dp.
                        float scale = mContext.getResources().getDisplayMetrics().density;
                        int adWidth = adViewHolder.cardView.getWidth() - adViewHolder.cardView.getPaddingLeft() - adViewHolder.cardView.getPaddingRight();
                        Log.e(TAG, "Card With" + adWidth);
                        AdSize adSize = new AdSize((int) (adWidth / scale), 150);
                        Log.e(TAG, "AdSize::" + adSize);
                        adView.setAdSize(adSize);
                        // The ad unit id comes from a string resource, so it can be changed
                        // without touching this code.
                        adView.setAdUnitId(mContext.getResources().getString(R.string.native_ad_unit));
                        VideoOptions videoOptions =
                                new VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build();
                        // Set the video options on the NativeExpressAdView.
                        adView.setVideoOptions(videoOptions);
                        // The video controller is taken from the same view that was just
                        // configured and is stored on the holder.
                        adViewHolder.mVideoController = adView.getVideoController();
                        AdRequest request = new AdRequest.Builder().build();
                        adView.loadAd(request);
                        // Adding the view gives it a parent, which the guard at the top of this
                        // listener checks on later layout passes.
                        adViewHolder.cardView.addView(adView);

                        // removeOnGlobalLayoutListener exists only from API 16; older devices use
                        // the deprecated name. Either call unregisters the listener so the ad is
                        // sized and loaded once per holder.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            adViewHolder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            adViewHolder.cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

                break;
            case 4:

                final PridaZoDealHolder pridaZoDealHolder = (PridaZoDealHolder) holder;
                // Deal title and description are set as plain text, unlike news rows, which go
                // through RewardUtil.fromHtml.
                pridaZoDealHolder.m_dealTitle.setText(models.get(position).getTitle());
                pridaZoDealHolder.m_dealDescription.setText(models.get(position).getDescription());
                // The label is a prefix string, then the deal value, then points_text. The prefix
                // is install_now when logged in and home_pridazo_deal_button_text otherwise; with
                // a value of 50 the label reads prefix + "50" + suffix.
                if (sessionManager.isLogin())
                    pridaZoDealHolder.m_InstallText.setText
                            (mContext.getResources().getString(R.string.install_now) +
                                    ((CPridaZoArticle) models.get(position)).getdealValue() + mContext.getResources().getString(R.string.points_text));
                else
                    pridaZoDealHolder.m_InstallText.setText
                            (mContext.getResources().getString(R.string.home_pridazo_deal_button_text) +
                                            ((CPridaZoArticle) models.get(position)).getdealValue() +
                                            mContext.getResources().getString(R.string.points_text)
                    );
                // Login state is checked again at click time, so the chosen path can differ from
                // the label that was set at bind time.
                pridaZoDealHolder.m_InstallText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sessionManager.isLogin()) {
                            if (RewardUtil.isConnected(mContext)) {
                                // Only when logged in and connected is the server asked for deal
                                // details; offline clicks show a snackbar on the clicked view.
                                sendRequestToServerForDealDetails(v, position);
                            } else
                                CSnackBar.showSnackBarError(v, mContext.getResources().getString(R.string.no_internet_connection_warning));
                        } else {

                            // When not logged in, the deal code and logo are stored under the keys
                            // "dealCode" and "dealImage". CLoginActivity is then started with the
                            // boolean extra named by pridazo_deal_clicked set to true.
                            mHelper.saveStringPreference("dealCode",((CPridaZoArticle)models.get(position)).getdealCode());
                            mHelper.saveStringPreference("dealImage",((CPridaZoArticle)models.get(position)).getdealLogo());
                            mContext.startActivity(new Intent(mContext, CLoginActivity.class).putExtra(mContext.getString(R.string.pridazo_deal_clicked), true));

                        }
                    }
                });

                // The row's progress bar is hidden only in onSuccess; when the logo fails to load
                // it stays visible.
                Picasso.with(mContext).load(((CPridaZoArticle) models.get(position)).getdealLogo()).into(pridaZoDealHolder.m_dealImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "OnSuccess Called::");
                        pridaZoDealHolder.m_progressBar.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onError() {
                        Log.d(TAG, "OnError Called::");
                    }
                });
                break;
        }

    }


    /**
     * Destroys the holder's previous NativeAd and creates a new one with the unit id from
     * resources. It attaches a listener that fills the row once the ad loads, and then starts the
     * load.
     */
    private void facebookAdInitialization(final FacebookAdHolder fbHolder) {
        if (fbHolder.m_fbNativeAd != null)
            fbHolder.m_fbNativeAd.destroy();
        fbHolder.m_fbNativeAd = new NativeAd(mContext, mContext.getResources().getString(R.string.fb_native_ad_uid));
        fbHolder.m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(final Ad ad, AdError adError) {
                Log.e(TAG, "onErrorCalled::" + adError.toString());
                if (RewardUtil.isConnected(mContext)) {
                    // The Handler is created on the thread running the SDK callback and posts the
                    // retry to that thread's Looper after 5000 ms.
                    final Handler handler = new Handler();
                    // post a runnable to the handler
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries only if this failed ad is still the holder's current one. A
                            // retry scheduled before a rebind or a retry-button press is dropped,
                            // so two loads never run for the same row.
                            if (fbHolder.m_fbNativeAd == ad)
                                facebookAdInitialization(fbHolder);
                        }
                    }, 5000);
                } else {

                    // When offline, the row switches to the no-internet warning; only the retry
                    // button starts a new load from this state.
                    fbHolder.m_fbNoInternet.setVisibility(View.VISIBLE);
                    fbHolder.m_fbProgressBar.setVisibility(View.INVISIBLE);
                    fbHolder.m_fb_container.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded::" + ad.toString());
                // Swaps the progress bar for the ad container, then fills title, social context,
                // body and call-to-action from the loaded ad.
                fbHolder.m_fbProgressBar.setVisibility(View.GONE);
                fbHolder.m_fb_container.setVisibility(View.VISIBLE);
                // Set the Texts
                fbHolder.m_fbAdTitle.setText(fbHolder.m_fbNativeAd.getAdTitle());
                fbHolder.m_fbAdSocialContext.setText(fbHolder.m_fbNativeAd.getAdSocialContext());
                fbHolder.m_fbAdBody.setText(fbHolder.m_fbNativeAd.getAdBody());
                fbHolder.m_fbAdCallToAction.setText(fbHolder.m_fbNativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.Image adIcon = fbHolder.m_fbNativeAd.getAdIcon();
                // The icon is fetched and shown by the SDK's own helper, not by Picasso.
                NativeAd.downloadAndDisplayImage(adIcon, fbHolder.m_fbAdIcon);

                // Download and display the cover image.
                fbHolder.m_fbAdMedia.setNativeAd(fbHolder.m_fbNativeAd);

                // Add the AdChoices icon
                AdChoicesView adChoicesView = new AdChoicesView(mContext, fbHolder.m_fbNativeAd, true);
                // Clears the container first so that reloading in the same row does not stack
                // several AdChoices icons.
                fbHolder.m_adChoicesContainer.removeAllViews();
                fbHolder.m_adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are passed as clickable, although
                // the whole card container is registered with the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(fbHolder.m_fbAdTitle);
                clickableViews.add(fbHolder.m_fbAdCallToAction);
                // Register the Title and Call to Action views to allow them to respond to clicks.
                fbHolder.m_fbNativeAd.registerViewForInteraction(fbHolder.m_facebookNativeAdContainer, clickableViews);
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
        // The load starts only after the listener is attached, so the load callbacks reach that
        // listener.
        fbHolder.m_fbNativeAd.loadAd();

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides the row type; its values must be 1 to 4 to match the cases in
        // onCreateViewHolder and onBindViewHolder.
        return models.get(position).getViewType();
    }


    /**
     * An inner, non-static class because its constructor needs the adapter's mContext to inflate
     * the inner ad layout. It also owns the row's current NativeAd, which facebookAdInitialization
     * replaces and destroys.
     */
    private class FacebookAdHolder extends RecyclerView.ViewHolder {

        private CardView m_facebookNativeAdContainer;
        private RelativeLayout m_fbAdView;
        private NativeAd m_fbNativeAd;
        private LinearLayout m_adChoicesContainer;
        private ImageView m_fbAdIcon;
        private TextView m_fbAdTitle;
        private TextView m_fbAdSocialContext;
        private TextView m_fbAdBody;
        private Button m_fbAdCallToAction;
        private MediaView m_fbAdMedia;
        private LinearLayout m_fbNoInternet;
        private Button m_fbBtnRery;
        private ProgressBar m_fbProgressBar;
        private LinearLayout m_fb_container;

        public FacebookAdHolder(View facebookAdView) {
            super(facebookAdView);
            m_facebookNativeAdContainer = (CardView) facebookAdView.findViewById(R.id.news_fb_native_ad_container_fb);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with the card as parent so that layout params resolve, but not attached;
            // the next line adds it explicitly. All child lookups after this search the card,
            // which now contains the inflated items.
            m_fbAdView = (RelativeLayout) inflater.inflate(R.layout.news_fb_card_items, m_facebookNativeAdContainer, false);
            m_facebookNativeAdContainer.addView(m_fbAdView);
            m_fbAdIcon = (ImageView) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_icon);
            m_fbAdTitle = (TextView) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_title);
            m_fbAdMedia = (MediaView) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_media);
            m_fbAdSocialContext = (TextView) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_social_context);
            m_fbAdBody = (TextView) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_body);
            m_fbAdCallToAction = (Button) m_facebookNativeAdContainer.findViewById(R.id.news_fb_native_ad_call_to_action);
            m_adChoicesContainer = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.news_fb_ad_choices_container);
            m_fbProgressBar = (ProgressBar) m_facebookNativeAdContainer.findViewById(R.id.news_fb_progress);
            m_fb_container = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.news_fb_container);
            m_fbNoInternet = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.news_fb_internet_warning);
            m_fbBtnRery = (Button) m_facebookNativeAdContainer.findViewById(R.id.news_fb_btn_retry);
        }
    }

    /**
     * Static because it touches only its own views, which are looked up once here and reused when
     * the row is recycled.
     */
    private static class PridaZoDealHolder extends RecyclerView.ViewHolder {
        private TextView m_dealTitle = null;
        private TextView m_dealDescription = null;
        private Button m_InstallText = null;
        private ProgressBar m_progressBar;
        private ImageView m_dealImage;

        public PridaZoDealHolder(View pridaZoAdView) {
            super(pridaZoAdView);
            m_dealTitle = (TextView) pridaZoAdView.findViewById(R.id.tv_ads_pridazo_deal_title);
            m_dealDescription = (TextView) pridaZoAdView.findViewById(R.id.tv_ads_pridazo_deal_description);
            m_InstallText = (Button) pridaZoAdView.findViewById(R.id.tv_ads_pridazo_deal_button);
            m_progressBar = (ProgressBar) pridaZoAdView.findViewById(R.id.global_progressBar3);
            m_dealImage=(ImageView)pridaZoAdView.findViewById(R.id.deal_image) ;

        }
    }

    /**
     * Static holder whose mAdView stays null until the first bind creates it; after that, rebinds
     * leave the ad untouched.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private VideoController mVideoController;
        private NativeExpressAdView mAdView;
        private CardView cardView;

        public AdViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.google_ad_holder);
            cardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }

    public static class NewsHolder extends RecyclerView.ViewHolder {
        private final TextView m_newsTitle;
        private final TextView m_newsTime;
        private final TextView m_newsHeadline;
        private final ImageView m_newsImage;

        /**
         * Lookups go through itemView, which the super constructor has already set to the given
         * view.
         */
        public NewsHolder(View view) {
            super(view);
            m_newsTitle = (TextView) itemView.findViewById(R.id.tv_news_header);
            m_newsTime = (TextView) itemView.findViewById(R.id.tv_news_time);
            m_newsHeadline = (TextView) itemView.findViewById(R.id.tv_news_headline);
            m_newsImage = (ImageView) itemView.findViewById(R.id.iv_news_image);
        }
    }

    /**
     * Builds a JSON body from the session's "agentcode" and "pin" values and the row's deal code,
     * shows a progress dialog and POSTs the body to the deal-detail endpoint. The response
     * callback routes by result code. The login data must hold both keys, since their values are
     * trimmed directly.
     */
    private void sendRequestToServerForDealDetails(final View v, final int position) {
        HashMap<String, String> user = sessionManager.getLoginData();
        m_szMobileNumber = user.get("agentcode");
        m_szEncryptedPassword = user.get("pin");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("dealcode", ((CPridaZoArticle) models.get(position)).getdealCode().trim());
            // The dialog is shown before the request is queued, and both the response and the
            // error listener dismiss it.
            m_Dialog = RewardUtil.showProgressDialog(mContext, mContext.getString(R.string.validating_deals));

            // The endpoint is the shared base URL from CAPIStorage with the deal-detail path
            // appended.
            String s_szDealDetailUrl =reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealDetailInJSON";
            JsonObjectRequest jsonObjectRequest =
                    new JsonObjectRequest(com.android.volley.Request.Method.POST, s_szDealDetailUrl,
                            jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(JSONObject response) {

                            m_Dialog.dismiss();
                            try {

                                // The server sends resultcode as a string, which is parsed into an
                                // int here before branching.
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));

                                // Code 0 checks connectivity again, then starts
                                // CDealDetailActivity with the deal's code, logo and value from
                                // the model, and the name, detail and description from the
                                // response.
                                if (nResultCodeFromServer == 0) {

                                    if (RewardUtil.isConnected(mContext)) {
                                        String s_szDealName = response.getString("dealname");
                                        String s_szDealDetails = response.getString("detail");
                                        String s_szDealDescription = response.getString("dealdescription");
                                        Intent i = new Intent(v.getContext(), CDealDetailActivity.class);
                                        i.putExtra(mContext.getResources().getString(R.string.deal_code), ((CPridaZoArticle) models.get(position)).getdealCode());
                                        i.putExtra(mContext.getResources().getString(R.string.logo_path), ((CPridaZoArticle) models.get(position)).getdealLogo());
                                        i.putExtra("dealname", s_szDealName);
                                        i.putExtra("detail", s_szDealDetails);
                                        i.putExtra("dealvalue", ((CPridaZoArticle) models.get(position)).getdealValue());
                                        i.putExtra("dealdescription", s_szDealDescription);
                                        v.getContext().startActivity(i);
                                    } else
                                        CSnackBar.showSnackBarError(v, mContext.getString(R.string.no_internet_connection_warning));


                                } else if (nResultCodeFromServer == 902) {
                                    // Codes 902, 901 and 903 each show a snackbar with a different
                                    // resource message, and 509 shows the blocking dialog. Any
                                    // other code only dismisses the progress dialog.
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.technical_failure));
                                } else if (nResultCodeFromServer == 901) {
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.connection_lost));
                                } else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.connection_timed_out));
                                } else if (nResultCodeFromServer == 509) {
                                    confirmationDialog(mContext.getString(R.string.already_availed_deal));

                                }
                            } catch (JSONException e) {
                                // A missing or non-string field in the response ends up here and
                                // is reported with the technical_failure message.
                                e.printStackTrace();
                                CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.technical_failure));
                            }
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            m_Dialog.dismiss();
                            // Only timeout and network errors show a snackbar; any other Volley
                            // error just closes the progress dialog.
                            if (error instanceof TimeoutError)
                                CSnackBar.showSnackBarError(v, mContext.getString(R.string.connection_timed_out));
                            else if (error instanceof NetworkError)
                                CSnackBar.showSnackBarError(v, mContext.getString(R.string.no_internet_connection_warning));
                        }
                    });


            // The queue is created only once per adapter instance and is reused by later clicks.
            if (m_RequestQueue == null)
                m_RequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            // Sets a 10000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier; each retry waits longer than the one before.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            m_RequestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            // A JSONException here comes from building the body, before the dialog is shown, so no
            // request is sent and nothing is shown to the user.
            e.printStackTrace();
        }
    }


    /**
     * Shows a non-cancelable dialog with the given message and a single OK button. The dialog can
     * only be closed through that button, which dismisses the instance stored in m_AlertDialog.
     */
    private void confirmationDialog(String message) {

        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        m_Builder.setMessage(message);
        m_Builder.setCancelable(false);
        m_Builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();


    }


}
