/*
 * Each onCreateView inflates the page, binds its two views, then starts both offerwall SDKs before
 * filling the list, so opening the page again starts new sessions. The NativeX listener and the
 * IronSource listener both take the host Activity. The adapter gets the same Activity and the
 * premium_deals string array, one row per entry.
 */
package reward.RewardFraments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ironsource.mediationsdk.IronSource;
import com.nativex.monetization.MonetizationManager;
import com.pridazo.batterybooster.R;

import reward.RewardAdapter.CPremiumDealsAdapter;
import reward.RewardOfferwallMaker.CIronSourceOfferMaker;
import reward.RewardOfferwallMaker.CNativeXListener;

/**
 * The home pager's offerwall page: lists the offerwalls (row 0 NativeX, row 1 IronSource) and
 * starts both SDK sessions, so the walls are ready when a row is tapped.
 */
public class CPremiumDealsFragment extends Fragment {
    @BindView(R.id.premium_list) RecyclerView m_premiumList;
    @BindView(R.id.premium_main_layout) LinearLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View main = inflater.inflate(R.layout.reward_premium_deals, container, false);
        // Must follow inflate, because the @BindView fields stay null until they are bound.
        ButterKnife.bind(this, main);
        Activity activity = getActivity();

        // One listener object receives both the session callbacks and the reward callbacks.
        CNativeXListener nativeXListener = new CNativeXListener(activity);
        MonetizationManager.createSession(activity, getString(R.string.nativex_app_id), nativeXListener);
        MonetizationManager.setRewardListener(nativeXListener);
        // Registered before init, so the listener is already in place for any event that init
        // triggers.
        IronSource.setOfferwallListener(new CIronSourceOfferMaker(activity));
        IronSource.init(activity, getString(R.string.iron_source_app_key));

        m_premiumList.setLayoutManager(new LinearLayoutManager(activity));
        m_premiumList.setAdapter(new CPremiumDealsAdapter(activity, getResources().getStringArray(R.array.premium_deals)));
        return main;
    }
}
