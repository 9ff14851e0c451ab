// Stand-in for NativeX's RedeemRewardData: the rewards of one redemption and a dialog that lists them.
package com.nativex.monetization.communication;

import android.app.Activity;
import android.app.AlertDialog;

import com.nativex.monetization.business.reward.Reward;

import java.util.List;

public class RedeemRewardData {

    private final List<Reward> mRewards;

    public RedeemRewardData(List<Reward> rewards) {
        mRewards = rewards;
    }

    public List<Reward> getRewards() {
        return mRewards;
    }

    public void showAlert(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (Reward reward : mRewards) {
            text.append(reward.getAmount()).append(' ').append(reward.getRewardName()).append('\n');
        }
        new AlertDialog.Builder(activity).setTitle("Rewards").setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
