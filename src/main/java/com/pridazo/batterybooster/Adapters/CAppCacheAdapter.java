/*
 * Shows one RecyclerView row per CCacheInfo entry, with the app name, formatted cache size, icon
 * and a checkbox. The adapter keeps the caller's list by reference, so the activity and the
 * adapter read and change the same entries. Rows with a zero size, or whose package has no icon,
 * are hidden rather than removed, so they still count in getItemCount. Tapping a checkbox flips
 * that entry's checked flag, rebinds every row, and asks CAppCacheActivity to recount and to
 * update its select-all checkbox.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.CAppCacheActivity;
import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.util.ArrayList;

public class CAppCacheAdapter extends RecyclerView.Adapter<CAppCacheAdapter.ViewHolder> {


    private Context mContext;
    private int selectedPosition;
    private ArrayList<CCacheInfo> dataList;
   private int zeroSizedItem = 0;
    private CAppCacheActivity activity;

    public CAppCacheAdapter(Context context, ArrayList<CCacheInfo> data, CAppCacheActivity activity) {
        mContext = context;
        dataList = data;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cache_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CCacheInfo cCacheInfo = dataList.get(position);


        // A zero-sized entry keeps its place in dataList but shows nothing, so a list of 5 with 2
        // empty entries still reports 5 items.
        if (cCacheInfo.m_nSize != 0) {
            // Recycled rows may have been hidden for an earlier item
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.mPackageName.setText(cCacheInfo.m_szAppName);
            holder.mPackageSize.setText(CCleanTool.formatShortFileSize(mContext, cCacheInfo.m_nSize));

            // The checked state is copied from the model only when the icon lookup succeeds; if
            // the package is gone the row is hidden instead.
            try {
                Drawable drawable = mContext.getPackageManager().getApplicationIcon(cCacheInfo.m_szPackageName);
                holder.mPackageIcon.setImageDrawable(drawable);
                holder.itemCheckBox.setChecked(cCacheInfo.isChecked());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                holder.relativeLayout.setVisibility(View.GONE);
            }

        } else {
            holder.relativeLayout.setVisibility(View.GONE);
        }

        selectedPosition = position;

        // A new listener is set on every bind, so a recycled checkbox always toggles the entry it
        // currently shows and not the one it was first bound to.
        holder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cCacheInfo.setChecked(!cCacheInfo.isChecked());

                // All rows are rebound so every checkbox again reflects its model flag.
                notifyDataSetChanged();
                activity.appCount();
                // Select-all is ticked only when the activity's selected count equals the full
                // item count, hidden rows included: 5 items and 5 selected ticks it, and 4
                // selected clears it.
                activity.cbSelectAll.setChecked(getItemCount() == activity.getSelectedAppCount());
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView itemText;
        public TextView mPackageName;
        public TextView mPackageSize;
        public ImageView mPackageIcon;
        public CheckBox itemCheckBox;
        public RelativeLayout relativeLayout;

        /**
         * itemText and mPackageName are looked up with the same id, so both refer to one TextView;
         * the checkbox is made visible for every row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.tv_battery_booster_list_item);
            mPackageName = (TextView) itemView.findViewById(R.id.tv_battery_booster_list_item);
            mPackageSize = (TextView) itemView.findViewById(R.id.package_size);
            mPackageIcon = (ImageView) itemView.findViewById(R.id.appIcon);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.container);
            itemCheckBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the shared entry itself, not a copy, and throws IndexOutOfBoundsException outside 0
     * to getItemCount() - 1.
     */
    public CCacheInfo getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
