/*
 * Renders a pager page by inflating junk_cleaner_3_pager_fragment and keeping its layout and image
 * views in fields. newInstance stores a String under EXTRA_DATA, and nothing in this class reads
 * it back. onCreateView only finds the views and sets no content on them.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridazo.batterybooster.R;

public class JunkCleaner3AdsPagerFragment extends Fragment {
    private Context mContext;

    private LinearLayout linearLayout;
    private ImageView ivJunkCleaner3Ad;
    public static final String EXTRA_DATA = "EXTRA_DATA";

    public static final JunkCleaner3AdsPagerFragment newInstance() {
        JunkCleaner3AdsPagerFragment fragment = new JunkCleaner3AdsPagerFragment();

        Bundle args1 = new Bundle();
        // putSerializable accepts the String because String implements Serializable; the value is
        // not read anywhere in this class.
        args1.putSerializable(EXTRA_DATA, "");
        fragment.setArguments(args1);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity is kept in a field, and nothing in this class uses it.
        mContext = JunkCleaner3AdsPagerFragment.this.getActivity();
        View view = inflater.inflate(R.layout.junk_cleaner_3_pager_fragment, container, false);

        linearLayout = (LinearLayout) view.findViewById(R.id.ll_junk_cleaner_3_fragment);
        // The image view is only looked up here; its content comes from the layout.
        ivJunkCleaner3Ad = (ImageView) view.findViewById(R.id.iv_junk_cleaner_3_ad);


        return view;
    }
}
