/*
 * Shows the notification cards in a vertical RecyclerView that is backed by
 * CNotificationHomeFragmentAdapter. onCreateView inflates the layout and init wires up the list
 * and adapter, and onStart asks the adapter to redraw every time the fragment becomes visible. The
 * fragment instance is retained across configuration changes, while its views are rebuilt.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridazo.batterybooster.Adapters.CNotificationHomeFragmentAdapter;
import com.pridazo.batterybooster.R;

public class CNotificationHomeFragment extends Fragment {

    private static final String TAG = CNotificationHomeFragment.class.getSimpleName();
    private View main;

    private RecyclerView m_notificationDetailsList;
    private CNotificationHomeFragmentAdapter cNotificationHomeFragmentAdapter;
    private LinearLayoutManager layoutManager;
    private Context mContext;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "onActivityCreated*******");
        // Keeps this fragment instance when the activity is recreated. onCreateView still runs
        // again, so init builds a new adapter for the new views.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView*******");
        main = inflater.inflate(R.layout.notification_home_fragment, container, false);
        mContext = getActivity();
        init();
        return main;
    }

    private void init() {
        m_notificationDetailsList = (RecyclerView) main.findViewById(R.id.notification_card_list);
        layoutManager = new LinearLayoutManager(mContext);
        m_notificationDetailsList.setLayoutManager(layoutManager);
        // The list's own size does not depend on its contents, so changes to the items do not
        // force the RecyclerView to measure itself again.
        m_notificationDetailsList.setHasFixedSize(true);
        // With nested scrolling disabled, the list does not scroll on its own inside a scrolling
        // parent.
        m_notificationDetailsList.setNestedScrollingEnabled(false);
        cNotificationHomeFragmentAdapter = new CNotificationHomeFragmentAdapter(mContext);
        m_notificationDetailsList.setAdapter(cNotificationHomeFragmentAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e(TAG, "onStart*******");
        // onStart runs after onCreateView, so the adapter already exists. Each return to the
        // screen redraws the cards from the adapter's current data.
        cNotificationHomeFragmentAdapter.notifyDataSetChanged();

    }
}
