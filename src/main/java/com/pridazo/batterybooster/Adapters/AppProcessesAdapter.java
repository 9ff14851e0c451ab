/*
 * Binds any kind of process record into a process_items row. Only the subclass's packageName knows
 * how to get a package out of its record type. Each bind resolves that package through the
 * PackageManager to get a label and icon. If the package is not found, the raw name is shown with
 * no icon. The list is kept by reference, so the caller must notify the adapter after changing it.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import java.util.List;

/**
 * Lists running app processes, each with the label and icon of its app; subclasses tell the
 * package of their process type.
 */
public abstract class AppProcessesAdapter<T> extends RecyclerView.Adapter<AppProcessesAdapter.ViewHolder> {

    private Context mContext;
    private List<T> processesList;

    protected AppProcessesAdapter(Context context, List<T> processesList) {
        this.mContext = context;
        this.processesList = processesList;
    }

    /**
     * Must return the package name to look up for one list entry. The result is used as the
     * fallback label when no such package exists.
     */
    protected abstract String packageName(T process);

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mPackageName;
        public ImageView mPackageIcon;
        public RelativeLayout mContainer;

        public ViewHolder(View view) {
            super(view);
            this.mPackageName = (TextView) view.findViewById(R.id.tv_battery_booster_list_item);
            this.mPackageIcon = (ImageView) view.findViewById(R.id.appIcon);
            this.mContainer = (RelativeLayout) view.findViewById(R.id.container_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.process_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String packageName = packageName(processesList.get(position));
        PackageManager pm = mContext.getPackageManager();
        // Visibility is set again on every bind, since a recycled row keeps whatever state it was
        // last given.
        holder.mContainer.setVisibility(View.VISIBLE);
        try {
            // Resolved on every bind, not cached, so a package that disappears between binds drops
            // to the fallback.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            holder.mPackageName.setText(pm.getApplicationLabel(info));
            holder.mPackageIcon.setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            holder.mPackageName.setText(packageName);
            holder.mPackageIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return processesList.size();
    }
}
