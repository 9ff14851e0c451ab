package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.view.View;

import com.pridazo.batterybooster.Fragments.AppManagerApkFragment;
import com.pridazo.batterybooster.Model.AppManagerApkModel;

import java.util.ArrayList;

/**
 * One row per .apk file found on storage: icon, name, size and a check box. Checking a row shows the
 * fragment's delete bar while any row is checked.
 */
public class AppManagerAdapterApk extends AppManagerAdapter {
    private AppManagerApkFragment fragment;

    public AppManagerAdapterApk(Context context, ArrayList<AppManagerApkModel> data, AppManagerApkFragment fragment) {
        super(context, data, null);
        this.fragment = fragment;
    }

    @Override
    protected void onSelectionChanged() {
        if (fragment != null) {
            fragment.relativeLayout_app_manager_uninstall.setVisibility(fragment.getSelectedAppCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public AppManagerApkModel getItem(int position) {
        return (AppManagerApkModel) super.getItem(position);
    }
}
