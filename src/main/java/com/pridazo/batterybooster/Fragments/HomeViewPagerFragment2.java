/*
 * Renders a home pager page whose button starts AppManagerActivity2 with no extras. The image,
 * title and description views are looked up into local variables, and nothing else here uses them.
 * Only the button view and the context are kept in fields, because the click handler uses both.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.AppManagerActivity2;
import com.pridazo.batterybooster.R;

public class HomeViewPagerFragment2 extends Fragment {
    private Context mContext;

    private TextView tvHomeViewPagerFragmentButton;


    /**
     * The page takes no arguments.
     */
    public static final HomeViewPagerFragment2 newInstance() {
        HomeViewPagerFragment2 fragment2 = new HomeViewPagerFragment2();
        return fragment2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity is kept so the click handler can build the Intent from it.
        mContext = HomeViewPagerFragment2.this.getActivity();
        View view = inflater.inflate(R.layout.home_view_pager_fragment2, container, false);

        ImageView ivHomeViewPagerFragment = (ImageView) view.findViewById(R.id.iv_home_view_pager_fragment);
        TextView tvHomeViewPagerFragmentTitle = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_title);
        tvHomeViewPagerFragmentButton = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_button);
        tvHomeViewPagerFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Intent carries no extras, so AppManagerActivity2 opens in its default state.
                Intent o_storageIntent = new Intent(mContext, AppManagerActivity2.class);
                startActivity(o_storageIntent);


            }
        });
        TextView tvHomeViewPagerFragmentDescription = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_description);


        return view;
    }
}
