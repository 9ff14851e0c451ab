/*
 * Shows a dialog that loads a Facebook native ad and, once loaded, fills a card with its title,
 * social context, body, icon, media and call-to-action. onCreate inflates the layout, looks up the
 * views and starts the first load. Each load destroys the previous NativeAd before creating and
 * loading a new one. A failed load shows the no-internet panel when offline; when connected, it
 * schedules another load after a delay. A reload that falls due while the dialog is hidden waits
 * for the next onStart.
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
import android.widget.FrameLayout;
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

/**
 * Class use for Dialog in which Facebook Native Ad will be displayed
 *
 * Loading Facebook Native Ad and display timer thread will be managed
 */
public class CCustomAlertAdDialog extends Dialog{

	/**
	 * Used for every Log.e call in the ad listener, including ordinary events such as loads,
	 * clicks and impressions.
	 */
	private final static String TAG = CCustomAlertAdDialog.class.getSimpleName();

	/**
	 * Variables for facebook Native Ad
	 */
	private CardView m_facebookNativeAdContainer;
	private ImageView m_fbAdIcon;
	private TextView m_fbAdTitle;
	private MediaView m_fbAdMedia;
	private TextView m_fbAdSocialContext;
	private TextView m_fbAdBody;
	private Button m_fbAdCallToAction;
	private LinearLayout m_adChoicesContainer;
	private LinearLayout m_fbNoInternet;
	private ProgressBar m_fbProgressBar;
	private LinearLayout m_fb_container;
	private NativeAd m_fbNativeAd;

	private FrameLayout m_fbAdView;

	/**
	 * Needed to build the NativeAd and AdChoicesView, show toasts and check connectivity.
	 */
	private final Context mContext;
	// Set when a retry comes due while the dialog is dismissed; onStart runs it when shown again.
	private boolean m_retryOnShow;

	/**
	 * Constructor of class
	 */
	public CCustomAlertAdDialog(Context context){
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android refuses window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog_for_ads);

		// Views are looked up before loading starts because the listener callbacks write into
		// these fields.
		findViewById();

		facebookAdInitialization();
	}

	/**
	 * method use for casting view
	 */
	private void findViewById(){

		// This no-argument private method is a separate overload; each call below with an id goes
		// to Dialog's inherited findViewById(int).
		m_facebookNativeAdContainer = (CardView) findViewById(R.id.fb_card);
		m_fbAdIcon = (ImageView) findViewById(R.id.fb_ad_icon);
		m_fbAdTitle = (TextView) findViewById(R.id.fb_ad_title);
		m_fbAdMedia = (MediaView) findViewById(R.id.fb_ad_media);
		m_fbAdSocialContext = (TextView) findViewById(R.id.fb_ad_social_context);
		m_fbAdBody = (TextView) findViewById(R.id.fb_ad_body);
		m_fbAdCallToAction = (Button) findViewById(R.id.fb_ad_call_to_action);
		m_adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
		m_fbProgressBar = (ProgressBar) findViewById(R.id.fb_progress);
		m_fb_container = (LinearLayout) findViewById(R.id.fb_container);

		m_fbNoInternet = (LinearLayout) findViewById(R.id.fb_internet_warning);
		// The retry and exit buttons stay local because only their listeners use them.
		Button m_fbBtnRetry = (Button) findViewById(R.id.fb_btn_retry);
		Button m_exist = (Button) findViewById(R.id.fb_exist);




		m_fbBtnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a connection, the warning is hidden, the spinner is reset and loading
				// restarts; without one, the warning stays and a long toast explains why.
				if(RewardUtil.isConnected(mContext)) {
					m_fbNoInternet.setVisibility(View.INVISIBLE);
					m_fbProgressBar.setVisibility(View.VISIBLE);
					m_fbProgressBar.setProgress(0);
					facebookAdInitialization();
				}
				else{
					Toast.makeText(mContext,mContext.getResources().getString(R.string.no_internet_connection_warning),Toast.LENGTH_LONG).show();
				}


			}
		});
		m_exist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the whole process, not only the dialog.
				System.exit(0);
			}
		});

	}





	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before the load so a later show does not repeat the same deferred
		// retry.
		if(m_retryOnShow) {
			m_retryOnShow = false;
			facebookAdInitialization();
		}
	}

	// facebook ad initialization
	private void facebookAdInitialization(){
		// Retries call this method repeatedly, so the old ad is destroyed before its field is
		// overwritten.
		if(m_fbNativeAd != null) {
			m_fbNativeAd.destroy();
		}
		// Create a NativeAd instance

		m_fbNativeAd = new NativeAd(mContext, mContext.getResources().getString(R.string.fb_native_ad_uid));

		m_fbNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e(TAG,"onErrorCalled::"+error.toString());
				if(RewardUtil.isConnected(mContext)) {

					// The Handler is created on the thread running onError, so the posted work
					// runs there rather than on the Timer's own background thread.
					final Handler handler = new Handler();
					final Timer timer = new Timer();

					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								public void run() {
									// isShowing is checked when the delay ends, not when the error
									// arrived, so a dialog dismissed in between defers the reload.
									if(isShowing()) {
										facebookAdInitialization();
									}
									else{
										m_retryOnShow = true;
									}
								}
							});
							// Each Timer serves a single task; cancelling it inside run lets its
							// thread end after this one execution.
							timer.cancel();
						}
					};
					// While connected, every error schedules another reload after 5000 ms, with no
					// limit on attempts while the dialog shows.
					timer.schedule(timerTask, 5000); // retry after 5 seconds
				}else{
					// Offline, no retry is scheduled; the warning replaces the spinner and ad
					// content until the user taps retry.
					m_fbNoInternet.setVisibility(View.VISIBLE);

					m_fbProgressBar.setVisibility(View.INVISIBLE);
					m_fb_container.setVisibility(View.INVISIBLE);
				}
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG,"onAdLoaded::"+ad.toString());
                // hide fb progress bar
                m_fbProgressBar.setVisibility(View.GONE);
                // The content container is made visible only here, after a successful load,
                // because an offline error hides it.
                m_fb_container.setVisibility(View.VISIBLE);

                m_fbAdTitle.setText(m_fbNativeAd.getAdTitle());
                m_fbAdSocialContext.setText(m_fbNativeAd.getAdSocialContext());
                m_fbAdBody.setText(m_fbNativeAd.getAdBody());
                m_fbAdCallToAction.setText(m_fbNativeAd.getAdCallToAction());

				// Download and display the ad icon.
				NativeAd.Image adIcon = m_fbNativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, m_fbAdIcon);

				// Display the ad media.
                m_fbAdMedia.setNativeAd(m_fbNativeAd);

                // The AdChoices view is built for the current ad; clearing the container first
                // keeps a reload from stacking a second one beside the old.
                AdChoicesView adChoicesView = new AdChoicesView(mContext, m_fbNativeAd, true);
                m_adChoicesContainer.removeAllViews();
                m_adChoicesContainer.addView(adChoicesView);

				// Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(m_fbAdTitle);
                clickableViews.add(m_fbAdCallToAction);
                m_fbNativeAd.registerViewForInteraction(m_facebookNativeAdContainer,clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks and impressions are only logged; the dialog's views do not change.
                Log.e(TAG,"onAdClicked::"+ad.toString());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG,"onLoggingImpression::"+ad.toString());
            }

        });

	// Request an ad
	m_fbNativeAd.loadAd();
	}

}
