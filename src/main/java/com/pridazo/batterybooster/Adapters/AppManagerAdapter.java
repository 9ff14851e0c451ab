package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.AppManagerActivity;
import com.pridazo.batterybooster.Fragments.AppManagerAppFragment;
import com.pridazo.batterybooster.Model.AppManagerModel;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;

/**
 * One row per installed app: icon, name, apk size and a check box. Checking a row shows the
 * fragment's uninstall bar while any row is checked.
 */
public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<? extends AppManagerModel> dataList;
    private AppManagerAppFragment fragment;

    public AppManagerAdapter(Context context, ArrayList<? extends AppManagerModel> data, AppManagerAppFragment fragment) {
        mContext = context;
        // A copy: the fragments clear and refill their list on a worker thread while this one is on screen.
        dataList = new ArrayList<AppManagerModel>(data);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cache_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppManagerModel model = dataList.get(position);
        holder.mName.setText(model.getName());
        holder.mSize.setText(model.getApkSize());
        holder.mIcon.setImageDrawable(model.getIcon());
        holder.mCheckBox.setChecked(model.isChecked());
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setChecked(!model.isChecked());
                notifyDataSetChanged();
                onSelectionChanged();
            }
        });
    }

    /** Shows the uninstall bar while any row is checked. */
    protected void onSelectionChanged() {
        if (fragment != null) {
            fragment.relativeLayout_app_manager_uninstall.setVisibility(fragment.getSelectedAppCount() > 0 ? View.VISIBLE : View.GONE);
        } else if (mContext instanceof AppManagerActivity) {
            ((AppManagerActivity) mContext).appCount();
        }
    }

    public AppManagerModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** A row of the cache_items layout: icon, name, size and a check box. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName, mSize;
        public ImageView mIcon;
        public CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_battery_booster_list_item);
            mSize = (TextView) itemView.findViewById(R.id.package_size);
            mIcon = (ImageView) itemView.findViewById(R.id.appIcon);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }
}
