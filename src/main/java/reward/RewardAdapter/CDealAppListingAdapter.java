/*
 * Fills a RecyclerView with three kinds of rows, picked by each item's view type: 1 is a deal
 * card, 2 a Facebook native ad and 3 a Google native express ad. A deal card's button leads down
 * one of two paths, chosen by login state at the moment of the tap. A logged-in user's tap posts
 * the deal code and stored credentials to the deal-detail service, and result code 0 opens
 * CDealDetailActivity. Otherwise the deal is saved to preferences and the login screen opens.
 * Facebook rows reload themselves every 5 seconds after an error while online, and Google rows
 * build their ad once the card's width is known.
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

import reward.RewardActivities.CDealDetailActivity;
import reward.RewardActivities.CLoginActivity;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CArticle;
import reward.RewardModel.CManualDeals;
import reward.RewardModel.CRequestKey;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Each item's getViewType must be 1, 2 or 3, the only types onCreateViewHolder inflates, and
 * type-1 items must be CManualDeals because binding casts them.
 */
public class CDealAppListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CDealAppListingAdapter.class.getSimpleName();
    private final Context m_Context;
    /**
     * Holds the caller's list itself, not a copy, so positions and counts follow whatever the
     * caller puts in it.
     */
    private final ArrayList<CArticle> s_oDataset;
    /**
     * Stays null until the first deal holder is created, and is replaced each time another deal
     * holder is created.
     */
    private CLoginSessionManager sessionManager;
    /**
     * Refilled from the session's login data before every deal-detail request.
     */
    private String m_szMobileNumber;
    private String m_szEncryptedPassword;
    private PreferenceHelper mHelper;
    /**
     * Kept in a field so the OK button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog m_AlertDialog;
    /**
     * Shown while a deal-detail request is in flight and dismissed by both the success and the
     * error listener.
     */
    private ProgressDialog m_Dialog;
    /**
     * Static, so every adapter instance shares one queue, created on the first request.
     */
    private static RequestQueue s_oRequestQueue;

    public CDealAppListingAdapter(Context mContext, ArrayList<CArticle> mDataList) {
        this.m_Context = mContext;
        s_oDataset = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                contentView = inflater.inflate(R.layout.ad_list_card, parent, false);
                viewHolder = new DealViewHolder(contentView);
                // Deal rows need these when they are bound and clicked, so they are made together
                // with the first deal holder.
                sessionManager = new CLoginSessionManager(m_Context);
                mHelper = new PreferenceHelper(m_Context);
                break;

            case 2:
                View facebookAdView = inflater.inflate(R.layout.pridazo_fb_card, parent, false);
                viewHolder = new FacebookAdHolder(facebookAdView);

                break;

            case 3:
                View adView = inflater.inflate(R.layout.google_ad_card, parent, false);
                viewHolder = new GoogleAdViewHolder(adView);

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                final DealViewHolder dealViewHolder = (DealViewHolder) holder;
                dealViewHolder.dealTitle.setText(s_oDataset.get(position).getTitle());
                dealViewHolder.dealDescription.setText(s_oDataset.get(position).getDescription());
                // The button reads prefix + deal value + points text, for example prefix + "50" +
                // suffix, and the prefix differs for logged-in and logged-out users.
                if (sessionManager.isLogin()) {
                    dealViewHolder.
                            dealPoints.setText(m_Context.getResources().getString(R.string.install_now)
                            + ((CManualDeals) s_oDataset.get(position)).getdealValue()
                            + m_Context.getResources().getString(R.string.points_text));
                } else {
                    dealViewHolder.
                            dealPoints.setText(m_Context.getResources().getString(R.string.home_pridazo_deal_button_text)
                            + ((CManualDeals) s_oDataset.get(position)).getdealValue()
                            + m_Context.getResources().getString(R.string.points_text));
                }
                dealViewHolder.dealPoints.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked again at click time, because the user may have logged
                        // in or out since the row was bound.
                        if (sessionManager.isLogin()) {
                            if (RewardUtil.isConnected(m_Context)) {
                                // The bound position is captured here and is used again in the
                                // response callback to read the same dataset entry.
                                sendRequestToServerForDealDetails(v, position);
                            } else {
                                CSnackBar.showSnackBarError(v, m_Context.getResources().
                                        getString(R.string.no_internet_connection_warning));
                            }
                        } else {
                            // Saves the deal code and logo under "dealCode" and "dealImage", then
                            // opens login with a true flag under the deal-clicked key.
                            mHelper.saveStringPreference("dealCode", ((CManualDeals) s_oDataset.get(position)).getdealCode());
                            mHelper.saveStringPreference("dealImage", ((CManualDeals) s_oDataset.get(position)).getdealLogo());
                            m_Context.startActivity(new Intent(m_Context, CLoginActivity.class)
                                    .putExtra(m_Context.getString(R.string.pridazo_deal_clicked), true));
                        }
                    }
                });
                // The row's spinner is hidden only when the logo loads; on error it stays visible.
                Picasso.with(m_Context)
                        .load(((CManualDeals) s_oDataset.get(position)).getdealLogo())
                        .into(dealViewHolder.dealImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d(CDealAppListingAdapter.TAG, "OnSuccess Called::");
                                dealViewHolder.mProgress.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError() {
                                Log.d(CDealAppListingAdapter.TAG, "OnError Called::");
                            }
                        });
                break;

            case 2:
                final FacebookAdHolder facebookAdHolder = (FacebookAdHolder) holder;
                // Each bind starts a fresh load, and facebookAdInitialization destroys the
                // holder's previous ad first.
                facebookAdInitialization(facebookAdHolder);
                // Retry resets the row to loading: it hides the offline panel, shows the progress
                // bar at 0 and requests a new ad.
                facebookAdHolder.m_fbBtnRery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RewardUtil.isConnected(m_Context)) {
                            facebookAdHolder.m_fbNoInternet.setVisibility(View.GONE);
                            facebookAdHolder.m_fbProgressBar.setVisibility(View.VISIBLE);
                            facebookAdHolder.m_fbProgressBar.setProgress(0);
                            facebookAdInitialization(facebookAdHolder);
                        } else {
                            Toast.makeText(m_Context, m_Context.getResources().
                                    getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;

            case 3:
                final GoogleAdViewHolder adViewHolder = (GoogleAdViewHolder) holder;
                // A holder that already owns an ad view keeps it, so rebinding it to another
                // position reuses the same ad.
                if (adViewHolder.mAdView != null) {
                    break;
                }
                // The ad size depends on the card's laid-out width, which is only known after
                // layout, so building waits for the first global layout.
                adViewHolder.cardView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onGlobalLayout() {
                                if (adViewHolder.mAdView != null) {
                                    adViewHolder.cardView.removeView(adViewHolder.mAdView);
                                }
                                NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(m_Context);
                                adViewHolder.mAdView = nativeExpressAdView;
                                // Pixel width is turned into dp. For example, a 1080 px card with
                                // 24 px padding on each side at density 3.0 gives 1032 / 3 = 344,
                                // so the ad is 344 x 150 dp.
                                float scale = m_Context.getResources().getDisplayMetrics().density;
                                int cardWith = adViewHolder.cardView.getWidth()
                                        - adViewHolder.cardView.getPaddingLeft()
                                        - adViewHolder.cardView.getPaddingRight();
                                Log.e(TAG, "Card With" + cardWith);
                                AdSize adSize = new AdSize((int) (cardWith / scale), 150);
                                Log.e(TAG, "AdSize::" + adSize);
                                nativeExpressAdView.setAdSize(adSize);
                                nativeExpressAdView.setAdUnitId(m_Context.getResources().getString(R.string.native_ad_unit));

                                // Video ads start muted, and the controller is kept on the holder.
                                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                                nativeExpressAdView.setVideoOptions(videoOptions);
                                adViewHolder.mVideoController = nativeExpressAdView.getVideoController();
                                AdRequest adRequest = new AdRequest.Builder().build();
                                nativeExpressAdView.loadAd(adRequest);
                                adViewHolder.cardView.addView(nativeExpressAdView);
                                // The listener removes itself after its first run so the ad is not
                                // rebuilt on later layouts; API 16 introduced
                                // removeOnGlobalLayoutListener, and older versions use the earlier
                                // name.
                                if (Build.VERSION.SDK_INT >= 16) {
                                    adViewHolder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    adViewHolder.cardView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Replaces the holder's Facebook ad with a new one, attaches a listener that fills the row or
     * schedules a retry, and starts the load.
     */
    private void facebookAdInitialization(final FacebookAdHolder fbHolder) {
        // The old ad is destroyed before the field is overwritten, since nothing else refers to it
        // afterwards.
        if (fbHolder.m_fbNativeAd != null) {
            fbHolder.m_fbNativeAd.destroy();
        }
        fbHolder.m_fbNativeAd = new NativeAd(m_Context, m_Context.getResources().getString(R.string.fb_native_ad_uid));
        // Records which ad this listener was made for, so a delayed retry can tell whether it has
        // been superseded.
        final NativeAd requestedAd = fbHolder.m_fbNativeAd;
        fbHolder.m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onErrorCalled::" + adError.toString());
                // While online, a failed load is retried after 5000 ms on the main thread; while
                // offline, the row switches to its no-internet panel and waits for Retry.
                if (RewardUtil.isConnected(m_Context)) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Retries only if the holder still has this same ad; a Retry press or
                            // rebind in the meantime made a new one, so this stale retry does
                            // nothing.
                            if (fbHolder.m_fbNativeAd == requestedAd) {
                                facebookAdInitialization(fbHolder);
                            }
                        }
                    }, 5000);
                } else {
                    fbHolder.m_fbNoInternet.setVisibility(View.VISIBLE);
                    fbHolder.m_fbProgressBar.setVisibility(View.INVISIBLE);
                    fbHolder.m_fb_container.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded::" + ad.toString());
                // On load, the progress bar goes away, the content shows, and each text, icon and
                // media view is filled from the ad.
                fbHolder.m_fbProgressBar.setVisibility(View.GONE);
                fbHolder.m_fb_container.setVisibility(View.VISIBLE);
                fbHolder.m_fbAdTitle.setText(fbHolder.m_fbNativeAd.getAdTitle());
                fbHolder.m_fbAdSocialContext.setText(fbHolder.m_fbNativeAd.getAdSocialContext());
                fbHolder.m_fbAdBody.setText(fbHolder.m_fbNativeAd.getAdBody());
                fbHolder.m_fbAdCallToAction.setText(fbHolder.m_fbNativeAd.getAdCallToAction());
                NativeAd.Image adIcon = fbHolder.m_fbNativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, fbHolder.m_fbAdIcon);
                fbHolder.m_fbAdMedia.setNativeAd(fbHolder.m_fbNativeAd);
                AdChoicesView adChoicesView = new AdChoicesView(m_Context, fbHolder.m_fbNativeAd, true);
                // Cleared first so that reloading the row does not stack several AdChoices icons.
                fbHolder.m_adChoicesContainer.removeAllViews();
                fbHolder.m_adChoicesContainer.addView(adChoicesView);
                // Only the title and call-to-action are registered as clickable, with the card
                // given as the ad's container.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(fbHolder.m_fbAdTitle);
                clickableViews.add(fbHolder.m_fbAdCallToAction);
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
        // Loading is asynchronous, and the listener above drives every later change to the row.
        fbHolder.m_fbNativeAd.loadAd();
    }

    /**
     * Posts agent code, pin and deal code as JSON to the deal-detail endpoint and reacts to the
     * server's result code or to a Volley error.
     */
    private void sendRequestToServerForDealDetails(final View v, final int position) {

        HashMap<String, String> user = sessionManager.getLoginData();
        m_szMobileNumber = user.get("agentcode");
        m_szEncryptedPassword = user.get("pin");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CRequestKey.AGENT_CODE, m_szMobileNumber.trim());
            jsonObject.put(CRequestKey.PIN, m_szEncryptedPassword.trim());
            jsonObject.put("dealcode", ((CManualDeals) s_oDataset.get(position)).getdealCode().trim());
            // The dialog opens only after every put has succeeded, so a JSONException from
            // building the body leaves no dialog to dismiss.
            m_Dialog = RewardUtil.showProgressDialog(m_Context, m_Context.getString(R.string.validating_deals));
            String s_szDealDetailUrl = reward.RewardModel.CAPIStorage.IREWARDS_URL + "ireward/rest/json/metallica/getDealDetailInJSON";
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, s_szDealDetailUrl, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(JSONObject response) {

                            m_Dialog.dismiss();

                            try {
                                //Check whether the result status code is equal to zero or not
                                int nResultCodeFromServer = Integer.parseInt(response.getString("resultcode"));
                                //If the result code is equal to zero -> No Error Occurred
                                if (nResultCodeFromServer == 0) {
                                    // Connectivity is checked again after the response, and the
                                    // detail screen opens only if the device is still online.
                                    if (RewardUtil.isConnected(m_Context)) {
                                        //Get the Deal Name from Server Response
                                        String s_szDealName = response.getString("dealname");
                                        //Get the Deal Details from Server Response
                                        String s_szDealDetails = response.getString("detail");
                                        String s_szDealDescription = response.getString("dealdescription");

                                        // Deal code and logo travel under resource-string keys,
                                        // while the server's name, detail and description and the
                                        // local deal value use literal keys.
                                        Intent i = new Intent(v.getContext(), CDealDetailActivity.class);
                                        i.putExtra(m_Context.getResources().getString(R.string.deal_code),
                                                ((CManualDeals) s_oDataset.get(position)).getdealCode());
                                        i.putExtra(m_Context.getResources().getString(R.string.logo_path),
                                                ((CManualDeals) s_oDataset.get(position)).getdealLogo());
                                        i.putExtra("dealname", s_szDealName);
                                        i.putExtra("detail", s_szDealDetails);
                                        i.putExtra("dealvalue",
                                                ((CManualDeals) s_oDataset.get(position)).getdealValue());
                                        i.putExtra("dealdescription", s_szDealDescription);
                                        v.getContext().startActivity(i);
                                    } else {
                                        CSnackBar.showSnackBarError(v, m_Context.getString(R.string.no_internet_connection_warning));
                                    }
                                }
                                //If resultcode is equal to 902 -> Technical failure occured
                                else if (nResultCodeFromServer == 902) {
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.technical_failure));
                                }
                                //If resultcode is equal to 901 -> Connection Lost
                                else if (nResultCodeFromServer == 901) {
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.connection_lost));
                                }
                                //If resultcode is equal to 903 -> Connection Timed Out
                                else if (nResultCodeFromServer == 903) {
                                    CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.connection_timed_out));
                                } else if (nResultCodeFromServer == 509) {
                                    confirmationDialog(m_Context.getString(R.string.already_availed_deal));
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                CSnackBar.showSnackBarError(v, v.getResources().getString(R.string.technical_failure));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    m_Dialog.dismiss();
                    // Only timeouts and network errors get a message; any other Volley error just
                    // closes the progress dialog.
                    if (error instanceof TimeoutError) {
                        CSnackBar.showSnackBarError(v, m_Context.getString(R.string.connection_timed_out));
                    } else if (error instanceof NetworkError) {
                        CSnackBar.showSnackBarError(v, m_Context.getString(R.string.no_internet_connection_warning));
                    }
                }
            });

            // Built from the application context, so the static queue does not keep an activity
            // alive.
            if (s_oRequestQueue == null) {
                s_oRequestQueue = Volley.newRequestQueue(m_Context.getApplicationContext());
            }
            // 10-second initial timeout with Volley's default retry count and backoff multiplier;
            // with the defaults of 1 and 1.0, the single retry waits 20 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            s_oRequestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message that can only be closed with OK, because it cannot be cancelled by back or
     * outside taps; a later call replaces the stored dialog.
     */
    private void confirmationDialog(String info) {
        AlertDialog.Builder m_Builder = new AlertDialog.Builder(m_Context, R.style.AppCompatAlertDialogStyle);
        m_Builder.setMessage(info);
        m_Builder.setCancelable(false);
        m_Builder.setPositiveButton(m_Context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }


    @Override
    public int getItemCount() {
        // The dataset's size, so ad rows count as items alongside deals.
        return s_oDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type selects the layout and holder in onCreateViewHolder.
        return s_oDataset.get(position).getViewType();
    }

    /**
     * An inner class, so it can use the adapter's context. It inflates the ad item layout into the
     * card once at construction, and every view is looked up within that card.
     */
    private class FacebookAdHolder extends RecyclerView.ViewHolder {

        /**
         * The ad currently shown in this row, replaced on every load or retry.
         */
        private NativeAd m_fbNativeAd;
        private CardView m_facebookNativeAdContainer;
        private RelativeLayout m_fbAdView;
        private ImageView m_fbAdIcon;
        private TextView m_fbAdTitle;
        private MediaView m_fbAdMedia;
        private TextView m_fbAdSocialContext;
        private TextView m_fbAdBody;
        private Button m_fbAdCallToAction;
        private LinearLayout m_adChoicesContainer;
        private ProgressBar m_fbProgressBar;
        private LinearLayout m_fb_container;
        private LinearLayout m_fbNoInternet;
        private Button m_fbBtnRery;

        public FacebookAdHolder(View itemView) {
            super(itemView);
            m_facebookNativeAdContainer = (CardView) itemView.findViewById(R.id.pridazo_native_ad_container_fb);
            LayoutInflater inflater = LayoutInflater.from(m_Context);
            m_fbAdView = (RelativeLayout) inflater.inflate(R.layout.pridazo_fb_card_items,
                    m_facebookNativeAdContainer, false);
            m_facebookNativeAdContainer.addView(m_fbAdView);
            m_fbAdIcon = (ImageView) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_icon);
            m_fbAdTitle = (TextView) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_title);
            m_fbAdMedia = (MediaView) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_media);
            m_fbAdSocialContext = (TextView) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_social_context);
            m_fbAdBody = (TextView) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_body);
            m_fbAdCallToAction = (Button) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_native_ad_call_to_action);
            m_adChoicesContainer = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_ad_choices_container);
            m_fbProgressBar = (ProgressBar) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_progress);
            m_fb_container = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_container);
            m_fbNoInternet = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_internet_warning);
            m_fbBtnRery = (Button) m_facebookNativeAdContainer.findViewById(R.id.pridazo_fb_btn_retry);
        }
    }

    /**
     * Caches the deal card's image, texts, button and image spinner.
     */
    public static class DealViewHolder extends RecyclerView.ViewHolder {

        private ImageView dealImage;
        private TextView dealTitle, dealDescription;
        private Button dealPoints;
        private ProgressBar mProgress;

        private DealViewHolder(View v) {
            super(v);

            dealImage = (ImageView) v.findViewById(R.id.deal_image);
            dealTitle = (TextView) v.findViewById(R.id.tv_ads_pridazo_deal_title);
            dealDescription = (TextView) v.findViewById(R.id.tv_ads_pridazo_deal_description);
            dealPoints = (Button) v.findViewById(R.id.tv_ads_pridazo_deal_button);
            mProgress = (ProgressBar) v.findViewById(R.id.global_progressBar3);
        }
    }


    /**
     * mAdView stays null until the first layout builds an ad, and binding treats a non-null value
     * as an ad already in place.
     */
    public static class GoogleAdViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private VideoController mVideoController;
        private NativeExpressAdView mAdView;

        private GoogleAdViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.google_ad_holder);
            cardView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        }
    }
}
