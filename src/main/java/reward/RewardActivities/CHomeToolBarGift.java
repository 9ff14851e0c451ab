/*
 * A dialog that loads one Facebook native ad into a card and shows it. While the ad loads, a
 * progress bar is shown; when offline, a warning with a retry button is shown instead. onCreate
 * inflates the layout, findViewById wires the views and both buttons, and facebookAdInitialization
 * then starts a load. The listener it installs fills the card on success. On error it either
 * schedules another load or shows the warning. Each load destroys the previous ad and stores the
 * new one in m_fbNativeAd, so the listener's view updates read from the latest request.
 */
package reward.RewardActivities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import reward.RewardUtils.RewardUtil;

public class CHomeToolBarGift extends Dialog {
    /**
     * Used to create the ad, read string resources, check connectivity and show the toast.
     */
    private final Context mContext;

    private LinearLayout m_adChoicesContainer;
    private CardView m_facebookNativeAdContainer;
    private ProgressBar m_fbProgressBar;
    private TextView m_fbAdTitle,m_fbAdSocialContext,m_fbAdBody;
    private Button m_fbAdCallToAction;
    private ImageView m_fbAdIcon;
    private MediaView m_fbAdMedia;
    /**
     * Null until the first load; after that it is replaced on every load or retry.
     */
    private NativeAd m_fbNativeAd;
    private LinearLayout m_fbNoInternet,m_fb_container;

    private static final String TAG = CCustomAlertAdDialog.class.getSimpleName();

    public CHomeToolBarGift(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_toolbar_gift);

        // Views are bound before the load starts because the ad listener writes into them.
        findViewById();
        facebookAdInitialization();
    }

    /**
     * This no-argument overload calls Dialog.findViewById(int), so it only works after
     * setContentView has installed the layout.
     */
    private void findViewById()
    {
        m_facebookNativeAdContainer =  findViewById(R.id.toolbar_fb_card);

        m_fbAdIcon =  findViewById(R.id.toolbar_fb_ad_icon);
        m_fbAdTitle = findViewById(R.id.toolbar_fb_ad_title);
        m_fbAdMedia =  findViewById(R.id.toolbar_fb_ad_media);
        m_fbAdSocialContext =  findViewById(R.id.toolbar_fb_ad_social_context);
        m_fbAdBody = findViewById(R.id.toolbar_fb_ad_body);
        m_fbAdCallToAction =  findViewById(R.id.toolbar_fb_ad_call_to_action);
        m_adChoicesContainer = findViewById(R.id.toolbar_ad_choices_container);
        m_fbProgressBar =  findViewById(R.id.toolbar_fb_progress);

        m_fb_container = findViewById(R.id.tool_fb_container);
        m_fbNoInternet =  findViewById(R.id.toolbar_fb_internet_warning);
        Button m_fbBtnRetry =  findViewById(R.id.toolbar_fb_btn_retry);

        ImageView m_fbCancel = findViewById(R.id.cancel_icon);

        m_fbBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container stays invisible here and only becomes visible again in onAdLoaded.
                if(RewardUtil.isConnected(mContext)){
                    m_fbNoInternet.setVisibility(View.INVISIBLE);
                    m_fbProgressBar.setVisibility(View.VISIBLE);
                    m_fbProgressBar.setProgress(0);
                    facebookAdInitialization();
                }
                else{
                    // Offline, only a toast is shown and the warning stays in place.
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.no_internet_connection_warning),Toast.LENGTH_LONG).show();
                }
            }
        });

        m_fbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After dismissal, isShowing turns false, so any pending delayed retry does
                // nothing.
                dismiss();
            }
        });
    }

    private void facebookAdInitialization(){
        // Releases the previous ad before the field is replaced; on the first call the field is
        // null and nothing is destroyed.
        if(m_fbNativeAd != null){
            m_fbNativeAd.destroy();
        }
        m_fbNativeAd = new NativeAd(mContext,mContext.getResources().getString(R.string.fb_native_ad_uid));
        m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG,"onErrorCalled::"+adError.toString());
                // While connected, failures retry on their own until a load succeeds or the dialog
                // is dismissed. Offline, retrying stops and the warning is shown; only the retry
                // button starts loading again.
                if(RewardUtil.isConnected(mContext)){
                    // retry loading the ad after a delay, back on the UI thread
                    final Handler handler = new Handler();
                    // The Timer fires on its own thread, so the reload is posted through the
                    // Handler, which belongs to the thread that ran onError.
                    final Timer timer = new Timer();
                    TimerTask doAsynchronousTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Once dismissed, the dialog is never shown again, so the
                                    // retries end there.
                                    if(isShowing()){
                                        facebookAdInitialization();
                                    }
                                }
                            });
                            // Each error creates a new Timer, and cancelling it after its single
                            // run lets its thread end instead of leaving one thread per retry.
                            timer.cancel();
                        }
                    };
                    // With the delay at 5000 ms, an error at time 0 reloads at about 5 s, so
                    // repeated failures retry roughly every 5 s plus the load time.
                    timer.schedule(doAsynchronousTask, 5000);
                }
                else{
                    // The retry button is the only way out of this state.
                    m_fbNoInternet.setVisibility(View.VISIBLE);
                    m_fbProgressBar.setVisibility(View.INVISIBLE);
                    m_fb_container.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG,"onAdLoaded::"+ad.toString());
                m_fbProgressBar.setVisibility(View.GONE);
                m_fb_container.setVisibility(View.VISIBLE);
                // Reads from the field rather than the ad parameter; these are the same object
                // unless a newer load has already replaced the field.
                m_fbAdTitle.setText(m_fbNativeAd.getAdTitle());
                m_fbAdSocialContext.setText(m_fbNativeAd.getAdSocialContext());
                m_fbAdBody.setText(m_fbNativeAd.getAdBody());
                m_fbAdCallToAction.setText(m_fbNativeAd.getAdCallToAction());

                NativeAd.Image adIcon = m_fbNativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, m_fbAdIcon);

                m_fbAdMedia.setNativeAd(m_fbNativeAd);

                AdChoicesView adChoicesView = new AdChoicesView(mContext, m_fbNativeAd, true);
                // Clearing the container first keeps a reload from stacking a second AdChoices
                // view.
                m_adChoicesContainer.removeAllViews();
                m_adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action respond to clicks; the other views in the
                // card do not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(m_fbAdTitle);
                clickableViews.add(m_fbAdCallToAction);

                // Registration ties click and impression reporting to the card, which is what
                // later triggers onAdClicked and onLoggingImpression.
                m_fbNativeAd.registerViewForInteraction(m_facebookNativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG,"onAdClicked::"+ad.toString());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG,"onLoggingImpression::"+ad.toString());
            }
        });
        // The load is asynchronous, and its result arrives only through the listener above.
        m_fbNativeAd.loadAd();
    }
}
