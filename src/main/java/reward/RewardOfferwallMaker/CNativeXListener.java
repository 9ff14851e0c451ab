/*
 * Handles NativeX session, ad-event and reward callbacks for one Activity. A successful session
 * sets the shared flag and fetches a Main_Menu_Screen ad with this object as listener, so results
 * return through onEvent; a failed session clears the flag and shows a toast. On DISMISSED,
 * onEvent disables the deals view for the main-menu placement, moves a HomeScreenActivity pager to
 * page 3 and fetches again, so each dismissal starts another fetch. onRedeem logs each reward and
 * shows the SDK alert.
 */
package reward.RewardOfferwallMaker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

public class CNativeXListener implements OnAdEventV2, SessionListener, RewardListener {

	/**
	 * Static, so all instances share it and the most recent session result sets it for everyone;
	 * the boxed Boolean starts at false.
	 */
	public static Boolean _canShowAds = false;
	
	private final Activity m_oCxtActivity;


	public CNativeXListener(@NonNull Activity oContext) {
		m_oCxtActivity = oContext;
	} 
	
	@Override
	public void createSessionCompleted(boolean success, boolean isOfferWallEnabled,
			String message) {
		if (success) {
			System.out.println("Wahoo! We are now ready to show an ad!");
			_canShowAds = true;

			MonetizationManager.fetchAd(m_oCxtActivity, NativeXAdPlacement.Main_Menu_Screen, this);

		} else {
			Toast.makeText(m_oCxtActivity, R.string.ads_are_not_ready, Toast.LENGTH_SHORT).show();
			_canShowAds = false;
		}
	}

	/// callback when an ad event happens
	@Override
	public void onEvent(AdEvent adEvent, AdInfo adInfo, String info) {
		switch (adEvent) {
			case FETCHED:
				adIsAvailable(adInfo.getPlacement());
				break;
			case NO_AD:
				noAdIsAvailable(adInfo.getPlacement());
				break;
			case DISMISSED:
				// content was shown and is now dismissed
				adIsNotAvailable(adInfo.getPlacement());
				// The cast is guarded, so other activities simply skip the pager move.
				if (m_oCxtActivity instanceof HomeScreenActivity) {
					((HomeScreenActivity) m_oCxtActivity).viewPager.setCurrentItem(3);
				}
				MonetizationManager.fetchAd(m_oCxtActivity, adInfo.getPlacement(), this);
				break;
			// With no break, ERROR prints its message and falls through to the shared break below.
			case ERROR:
				System.out.println("Error: " + info);
			case SHOWN:
			case CLICKED:
			default:
				break;
		}		
	}

	@Override
	public void onRedeem(RedeemRewardData rewardData) {
		// The compound += below casts each running sum back to int, so amounts 2.5 and 1.7 give
		// totals of 2 and then 3.
		int totalRewardAmount = 0;

		for (Reward aReward : rewardData.getRewards()) {
			Log.d("SampleApp", "Reward: rewardName:" + aReward.getRewardName() + " rewardId:" + aReward.getRewardId() + " amount:" + Double.toString(aReward.getAmount()) );
			// Reward information is contained in the aReward object
			totalRewardAmount += aReward.getAmount();
		}

		rewardData.showAlert(m_oCxtActivity);

	}


	private void adIsNotAvailable(String placement) {
		Log.d("SampleApp","Ad is not available for placement: " + placement );
		if(placement.equals(NativeXAdPlacement.Main_Menu_Screen.toString())) {
			// The activity's layout must hold R.id.tv_get_deals, since findViewById returns null
			// otherwise and setEnabled would throw.
			m_oCxtActivity.findViewById(R.id.tv_get_deals).setEnabled(false);
		}
	}

	private void adIsAvailable(String placement) {
		Log.d("SampleApp", "Ad for placement ready: " + placement);
		if(placement.equals(NativeXAdPlacement.Main_Menu_Screen.toString())) {
		}
	}

	private void noAdIsAvailable(String placement) {
		Log.d("SampleApp", "Ad for placement ready: " + placement);
		if(placement.equals(NativeXAdPlacement.Main_Menu_Screen.toString())) {
			// Only the main-menu placement shows a toast; other placements are just logged.
			Toast.makeText(m_oCxtActivity,"No Ads Available",Toast.LENGTH_SHORT).show();
		}
	}
}
