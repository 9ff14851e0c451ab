// Stand-in for NativeX's Reward: one reward's id, name and amount.
package com.nativex.monetization.business.reward;

public class Reward {

    private final String mId;
    private final String mName;
    private final double mAmount;

    public Reward(String id, String name, double amount) {
        mId = id;
        mName = name;
        mAmount = amount;
    }

    public String getRewardId() {
        return mId;
    }

    public String getRewardName() {
        return mName;
    }

    public double getAmount() {
        return mAmount;
    }
}
