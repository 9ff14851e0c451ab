/*
 * Lists running processes in a RecyclerView. Each row shows the process name, a formatted size and
 * the app's icon. The exception is a row whose name matches this app's app_name string, which is
 * hidden. Icons are looked up in PackageManager by package name, with the default activity icon
 * used when the package isn't found.
 */
package com.pridazo.batterybooster.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CProcessesInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;

import java.util.ArrayList;

public class ProcessesAdapter21 extends RecyclerView.Adapter<ProcessesAdapter21.ViewHolder>{

    private Context mContext;
    private ArrayList<CProcessesInfo> processesList;
    private Activity activity;

    public ProcessesAdapter21(Context context, ArrayList<CProcessesInfo> processesInfoArrayList, Activity activity) {
        this.mContext = context;
        this.processesList = processesInfoArrayList;
        this.activity = activity;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * itemText and mPackageName are bound to the same view id, so both fields refer to one
         * TextView.
         */
        public TextView mPackageName, mPackageSize, itemText;
        public ImageView mPackageIcon;
        public RelativeLayout mContainer;

        public ViewHolder(View view) {
            super(view);
            this.itemText = (TextView)view.findViewById(R.id.tv_battery_booster_list_item);
            this.mPackageName = (TextView)view.findViewById(R.id.tv_battery_booster_list_item);
            this.mPackageSize = (TextView)view.findViewById(R.id.package_size);
            this.mPackageIcon = (ImageView)view.findViewById(R.id.appIcon);
            this.mContainer = (RelativeLayout)view.findViewById(R.id.container_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.process_items,parent,false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CProcessesInfo cProcessesInfo = processesList.get(position);
        // This app's own process is not shown
        if (!cProcessesInfo.name.equalsIgnoreCase(mContext.getString(R.string.app_name))){
            try {
                // Made visible again because a recycled holder may have been hidden by the else
                // branch.
                holder.mContainer.setVisibility(View.VISIBLE);
                holder.mPackageName.setText(cProcessesInfo.name);
                // CCleanTool.formatShortFileSize turns the raw mSize into the short size text
                // shown in the row.
                holder.mPackageSize.setText(CCleanTool.formatShortFileSize(mContext,cProcessesInfo.mSize));
                // Throws NameNotFoundException if the package is not installed. The name and size
                // are already set by then; only the icon falls back to the default one.
                Drawable icon = mContext.getPackageManager().getApplicationIcon(cProcessesInfo.mPackageName);
                holder.mPackageIcon.setImageDrawable(icon);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // getDefaultActivityIcon gives a generic icon, so a missing package still gets
                // one.
                holder.mPackageIcon.setImageDrawable(mContext.getPackageManager().getDefaultActivityIcon());
            }

        } else {
            // A recycled row would otherwise keep another app's name and icon.
            holder.mContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return processesList.size();
    }

    /**
     * Indexes the full list, so positions line up with the adapter even for hidden rows, which
     * still count in getItemCount.
     */
    public CProcessesInfo getItem(int position){
        return processesList.get(position);
    }
}
