/*
 * Answers each offerwall callback by logging it under the class's simple name and doing nothing
 * else. The constructor takes an Activity but keeps no reference to it.
 */
package reward.RewardOfferwallMaker;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class CIronSourceOfferMaker implements OfferwallListener{

    private final String 					TAG = CIronSourceOfferMaker.class
            .getSimpleName();


    public CIronSourceOfferMaker(Activity oContext) {
    }

    @Override
    public void onOfferwallAvailable(boolean isAvailable) {
        Log.d(TAG, "Offerwall available::" + isAvailable);
        // Availability is logged twice: at debug level under TAG, and at info level under a
        // separate fixed tag.
        Log.i("Monkey","Offerwall available::" + isAvailable );
    }
    @Override
    public void onOfferwallOpened() {
        Log.d(TAG, "onOfferwallOpened");
    }
    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        // The message says onOfferwallInitFail rather than the method name, so search the log for
        // that text.
        Log.d(TAG, "onOfferwallInitFail " + ironSourceError);
    }
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Log.d(TAG, "onOfferwallAdCredited credits:" + credits + " totalCredits:" + totalCredits + " totalCreditsFlag:" + totalCreditsFlag);
        // Every credit is reported back as false, after it is logged.
        return false;
    }
    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onGetOfferwallCreditsFail " + ironSourceError);
    }
    @Override
    public void onOfferwallClosed() {
        Log.d(TAG, "onOfferwallClosed");
    }

}
