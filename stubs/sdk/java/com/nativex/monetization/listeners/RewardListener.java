// Stand-in for NativeX's RewardListener: told of rewards to redeem (the stand-in never gives any).
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener {

    void onRedeem(RedeemRewardData rewardData);
}
