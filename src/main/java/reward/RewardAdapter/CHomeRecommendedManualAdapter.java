/*
 * Fills a RecyclerView of recommended items that mixes manual deal rows with Facebook native ad
 * cards, choosing each row's layout from the view type of its CArticle. Deal rows show a title and
 * a logo loaded through Picasso. Their button opens a URL built from the deal link, the logged-in
 * agent code and the stored advertising id. Ad rows own a NativeAd in their holder, and
 * facebookAdInitialization creates and loads it. It is called on bind, from the retry button and
 * from a delayed retry after a load error. When the device is offline, an ad row shows a panel
 * with a retry button instead of the ad.
 */
package reward.RewardAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.pridazo.batterybooster.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardModel.CArticle;
import reward.RewardModel.CManualDeals;
import reward.RewardUtils.RewardUtil;

public class CHomeRecommendedManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //Declare Variable
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String PID = "PID";
    private static final String TAG = CHomeRecommendedManualAdapter.class.getSimpleName();
    private final Context m_Context;
    /**
     * Keeps the caller's list; getItemViewType, getItemCount and both bind paths all read from it
     * by position.
     */
    private final ArrayList<CArticle> s_oDataset;
    /**
     * The session manager and preference helper are assigned only inside the deal button click
     * handler, so they stay null until the first click.
     */
    private CLoginSessionManager oLoginSession;
    private PreferenceHelper mHelper;

    /*Manual ViewHolder Class*/
    private class DealViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView m_adImage;
        private TextView m_adTitle;
        private Button m_adBtn;
        /**
         * A spinner over the deal logo that is hidden only when Picasso reports success.
         */
        private ProgressBar m_adProgress;

        /*ManualDealViewHolder Constructor*/
        public DealViewHolder(View manualDealView) {
            super(manualDealView);
            m_adImage = (CircleImageView) manualDealView.findViewById(R.id.ad_image);
            m_adTitle = (TextView) manualDealView.findViewById(R.id.ad_name);
            m_adBtn = (Button) manualDealView.findViewById(R.id.ad_button);
            m_adProgress = (ProgressBar) manualDealView.findViewById(R.id.manul_progressBar3);
        }
    }

    /*FacebookAdHolder Class*/
    private class FacebookAdHolder extends RecyclerView.ViewHolder {

        /**
         * The ad currently owned by this holder. facebookAdInitialization replaces it on each
         * call, and the delayed error retry compares against it to drop retries for an ad that is
         * no longer current.
         */
        private NativeAd m_fbNativeAd;
        private CardView m_facebookNativeAdContainer;
        private RelativeLayout m_fbAdView;
        private ImageView m_fbAdImage;
        private TextView m_fbAdTitle;
        private Button m_fbAdBtn;
        private ProgressBar m_fbAdProgress;
        private LinearLayout m_fbAdNoInternetContainer;
        private Button m_fbBtnRetry;
        private LinearLayout m_fbContainer;

        /*Constructor*/
        public FacebookAdHolder(View facebookAdView) {
            super(facebookAdView);
            m_facebookNativeAdContainer = (CardView) facebookAdView.findViewById(R.id.home_recommended_native_ad_container_fb);
            LayoutInflater inflater = LayoutInflater.from(m_Context);
            // The card content is inflated without attaching and then added by hand. This happens
            // once per holder, at construction, so rebinding never adds a second copy.
            m_fbAdView = (RelativeLayout) inflater.inflate(R.layout.recommended_fb_card_items, m_facebookNativeAdContainer, false);
            m_facebookNativeAdContainer.addView(m_fbAdView);

            // These lookups search the container, which now holds the inflated card content.
            m_fbAdImage = (ImageView) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_native_ad_media);
            m_fbAdTitle = (TextView) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_ad_name);
            m_fbAdBtn = (Button) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_ad_button);
            m_fbAdProgress = (ProgressBar) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_manul_progressBar3);
            m_fbAdNoInternetContainer = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_internet_warning);
            m_fbBtnRetry = (Button) m_facebookNativeAdContainer.findViewById(R.id.recommended_fb_btn_retry);
            m_fbContainer = (LinearLayout) m_facebookNativeAdContainer.findViewById(R.id.recommended_container);
        }
    }

    /*HomeRecommendedManualAdapter Constructor*/
    public CHomeRecommendedManualAdapter(Context mContext, ArrayList<CArticle> mDataList) {
        m_Context = mContext;
        s_oDataset = mDataList;
    }

    /*on Create ViewHolder*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            // View type 1 is a manual deal row.
            case 1:
                View contentView = inflater.inflate(R.layout.home_recommended_manual_items, parent, false);
                viewHolder = new DealViewHolder(contentView);
                break;
            // View type 2 is a Facebook ad card.
            case 2:
                View facebookAdView = inflater.inflate(R.layout.home_recommended_fb_card, parent, false);
                viewHolder = new FacebookAdHolder(facebookAdView);
                break;
        }
        return viewHolder;
    }

    /*on Bind OnBind ViewHolder*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:

                final DealViewHolder dealViewHolder = ((DealViewHolder) holder);
                dealViewHolder.m_adTitle.setText(s_oDataset.get(position).getTitle());
                dealViewHolder.m_adBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, the click does nothing and shows no message.
                        if (RewardUtil.isConnected(m_Context)) {
                            /*Get Link*/
                            mHelper = new PreferenceHelper(m_Context);
                            oLoginSession = new CLoginSessionManager(m_Context);

                            // The agent code from the login data is appended straight after the
                            // deal link.
                            String m_szMobileNumber = oLoginSession.getLoginData().get("agentcode");
                            String m_advertId = mHelper.getStringPreference(m_Context.getResources().getString(R.string.advert_id));
                            // The cast requires every type-1 item to be a CManualDeals. The URL is
                            // the deal action URL, then the agent code, then the optimise_gaid
                            // string resource, then the advertising id, joined with no separators
                            // added.
                            String finalAction = ((CManualDeals) s_oDataset.get(position)).getdealActionUrl() + m_szMobileNumber
                                    + m_Context.getResources().getString(R.string.optimise_gaid) + m_advertId;

                            // Any value starting with "http" passes, and that includes "https"
                            // links. A value with neither prefix shows the error toast instead of
                            // launching anything.
                            if (!finalAction.startsWith(HTTP.trim()) && !finalAction.startsWith(HTTPS.trim())) {
                                Toast.makeText(m_Context, R.string.went_wrong_error_message, Toast.LENGTH_LONG).show();
                            } else {
                                // Hands the built URL to whichever app can view it.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(finalAction));
                                m_Context.startActivity(i);
                            }

                        }
                    }
                });

                // On error the callback only logs, so the spinner stays visible over an empty
                // logo.
                Picasso.with(m_Context).load(((CManualDeals) s_oDataset.get(position)).getdealLogo()).into(dealViewHolder.m_adImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "OnSuccess Called::");
                        dealViewHolder.m_adProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG, "OnError Called::");
                    }
                });

                break;
            case 2:

                final FacebookAdHolder facebookAdHolder = ((FacebookAdHolder) holder);

                /*Fb ad Initialization*/
                facebookAdInitialization(facebookAdHolder);

                // The listener is replaced on each bind and always captures the current holder.
                facebookAdHolder.m_fbBtnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Offline taps only show a toast and leave the panel in place.
                        if (RewardUtil.isConnected(m_Context)) {
                            facebookAdHolder.m_fbAdNoInternetContainer.setVisibility(View.GONE);
                            // Retry hides the offline panel, resets the progress and shows it again
                            // before loading again.
                            facebookAdHolder.m_fbAdProgress.setProgress(0);
                            facebookAdHolder.m_fbAdProgress.setVisibility(View.VISIBLE);
                            facebookAdInitialization(facebookAdHolder);
                        } else {
                            Toast.makeText(m_Context, m_Context.getResources().getString(R.string.no_internet_connection_warning), Toast.LENGTH_LONG).show();
                        }
                    }
                });


                break;
        }
    }


    /*Facebook Ad Initialization*/
    private void facebookAdInitialization(final FacebookAdHolder fbHolder) {
        // The old ad is destroyed before its reference is overwritten, because after this the
        // holder no longer keeps it.
        if (fbHolder.m_fbNativeAd != null) {
            fbHolder.m_fbNativeAd.destroy();
        }
        // The placement id comes from a string resource.
        fbHolder.m_fbNativeAd = new NativeAd(m_Context, m_Context.getResources().getString(R.string.fb_native_ad_uid));
        fbHolder.m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(final Ad ad, AdError adError) {
                Log.e(TAG, "onErrorCalled::" + adError.toString());
                // While the device stays online, each failure schedules another load 5000 ms
                // later, as long as the holder still shows this ad.
                if (RewardUtil.isConnected(m_Context)) {
                    // Retry loading the ad after a short delay on the main thread
                    final Handler handler = new Handler();
                    // The one-shot Timer runs the task on its own thread. The task posts the
                    // reload through the handler, which is bound to the thread that ran onError,
                    // so the view work happens there.
                    final Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The reference comparison drops the retry if a rebind or a
                                    // retry tap has replaced the holder's ad during the 5000 ms
                                    // wait. This stops two loads from competing for one card.
                                    if (fbHolder.m_fbNativeAd == ad) {
                                        facebookAdInitialization(fbHolder);
                                    }
                                }
                            });
                            // The timer is cancelled after its only run so its thread ends.
                            timer.cancel();
                        }
                    };
                    timer.schedule(timerTask, 5000);
                } else {
                    // Offline failure: the panel with the retry button is shown and both the
                    // spinner and the ad content are hidden.
                    fbHolder.m_fbAdNoInternetContainer.setVisibility(View.VISIBLE);
                    fbHolder.m_fbAdProgress.setVisibility(View.INVISIBLE);
                    fbHolder.m_fbContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded::" + ad.toString());
                // On success the spinner is removed and the ad content is revealed.
                fbHolder.m_fbAdProgress.setVisibility(View.GONE);
                fbHolder.m_fbContainer.setVisibility(View.VISIBLE);
                // Reads from the holder's current ad, which is the one whose load just finished.
                fbHolder.m_fbAdTitle.setText(fbHolder.m_fbNativeAd.getAdTitle());
                fbHolder.m_fbAdBtn.setText(fbHolder.m_fbNativeAd.getAdCallToAction());
                NativeAd.Image adIcon = fbHolder.m_fbNativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, fbHolder.m_fbAdImage);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(fbHolder.m_fbAdTitle);
                clickableViews.add(fbHolder.m_fbAdBtn);
                // The whole card container is registered for interaction, but only the title and
                // the button are passed as clickable views.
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
        // The load starts only after the listener is set, so its callbacks reach the listener
        // above.
        fbHolder.m_fbNativeAd.loadAd();
    }

    @Override
    public int getItemCount() {
        return s_oDataset.size();
    }

    //Get Page Type
    @Override
    public int getItemViewType(int position) {
        // The value decides which case runs in onCreateViewHolder and onBindViewHolder.
        return s_oDataset.get(position).getViewType();
    }
}
