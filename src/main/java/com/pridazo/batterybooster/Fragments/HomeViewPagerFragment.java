/*
 * Renders a home pager page whose button opens StorageActivity, passing storagePath under the
 * "PATH" extra. storagePath is a public field with a default, and it is read at click time, so a
 * value set after the view is built still takes effect. If storagePath equals the device data
 * directory path, ignoring case, the click does nothing.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.Storage;
import com.pridazo.batterybooster.R;

/**
 * Home pager page whose button opens StorageActivity for the path held in storagePath.
 */
public class HomeViewPagerFragment extends Fragment {
    private static final String TAG = HomeViewPagerFragment.class.getSimpleName();
    private Context mContext;

    private ImageView ivHomeViewPagerFragment;
    private TextView tvHomeViewPagerFragmentTitle;
    private TextView tvHomeViewPagerFragmentButton;
    private TextView tvHomeViewPagerFragmentDescription;

    private Storage model;
    /**
     * This field is public and read on every click, so the host can change it at any point before
     * the button is pressed.
     */
    public String storagePath = "/storage/emulated/0";

    /**
     * No arguments are set, so everything the page needs comes from storagePath.
     */
    public static final HomeViewPagerFragment newInstance() {
        HomeViewPagerFragment fragment = new HomeViewPagerFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity is captured here; the click handler later uses it to build the
        // Intent.
        mContext = HomeViewPagerFragment.this.getActivity();
        View view = inflater.inflate(R.layout.home_view_pager_fragment, container, false);

        ivHomeViewPagerFragment = (ImageView) view.findViewById(R.id.iv_home_view_pager_fragment);
        tvHomeViewPagerFragmentTitle = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_title);
        tvHomeViewPagerFragmentButton = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_button);
        tvHomeViewPagerFragmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Environment.getDataDirectory gives the device's data directory, which is the one
                // path that stops the launch.
                String root = Environment.getDataDirectory().getPath();
                String path = storagePath;
                // The path is logged at error level on every click, whether or not the screen
                // opens.
                Log.e(TAG, "Path::" + storagePath);
                // The storage screen opens only when storagePath differs, ignoring case, from the device
                // data directory path. Setting storagePath to that path makes the button do nothing.
                if (!storagePath.equalsIgnoreCase(root)) {
                    Intent o_storageIntent = new Intent(mContext, StorageActivity.class);
                    // The target activity must read the path back under the same "PATH" key.
                    o_storageIntent.putExtra("PATH", path);
                    startActivity(o_storageIntent);
                }
            }
        });
        tvHomeViewPagerFragmentDescription = (TextView) view.findViewById(R.id.tv_home_view_pager_fragment_description);
        return view;
    }
}
