/*
 * Binds cache entries into the same row holder AppManagerAdapter uses, so it depends on the
 * cache_items ids that holder looks up. The list is kept by reference, not copied. Check box
 * toggles write straight into the caller's CCacheInfo objects, and whoever holds the list reads
 * the selection from there.
 */
package com.pridazo.batterybooster.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.util.ArrayList;

/**
 * One row per app with cache: icon, name, cache size and a check box. The activity's clean button
 * cleans the checked rows.
 */
public class AppCacheAdapter2 extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<CCacheInfo> dataList;

    public AppCacheAdapter2(Context context, ArrayList<CCacheInfo> data, Activity activity) {
        mContext = context;
        dataList = data;
    }

    @Override
    public AppManagerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppManagerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cache_items, parent, false));
    }

    @Override
    public void onBindViewHolder(AppManagerAdapter.ViewHolder holder, int position) {
        final CCacheInfo model = dataList.get(position);
        holder.mName.setText(model.m_szAppName);
        // The raw byte count in m_nSize is turned into a short, human-readable size.
        holder.mSize.setText(CCleanTool.formatShortFileSize(mContext, model.m_nSize));
        // The icon is looked up by package at bind time. If that package is no longer installed,
        // the row shows no icon instead of failing.
        try {
            holder.mIcon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(model.m_szPackageName));
        } catch (PackageManager.NameNotFoundException e) {
            holder.mIcon.setImageDrawable(null);
        }
        holder.mCheckBox.setChecked(model.isChecked());
        // A fresh listener is set on every bind because holders are recycled. Each listener
        // captures this row's model, not the holder's position.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setChecked(!model.isChecked());
                // Every row is rebound, so the check box matches the model's new state.
                notifyDataSetChanged();
            }
        });
    }

    public CCacheInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
