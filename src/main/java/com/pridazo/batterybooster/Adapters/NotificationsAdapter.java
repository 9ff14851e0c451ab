/*
 * Pairs each title from R.array.notification_types with a notification type constant at the same
 * index. For each row it asks CNotificationSettingTableManager for that type's summary. The row
 * count comes from the titles array, and the constants are indexed by the same position.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.R;

/**
 * The app's notifications, one row per kind (R.array.notification_types), each with the summary
 * its row in the notification settings table holds.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    // Same order as R.array.notification_types.
    private static final int[] NOTIFICATION_TYPES = {
            CNotificationSettingTableManager.NOTIF_JUNK_CLEANER,
            CNotificationSettingTableManager.NOTIF_CACHE_CLEANER,
            CNotificationSettingTableManager.NOTIF_HIGH_RAM_USAGE,
            CNotificationSettingTableManager.NOTIF_CPU_OVERHEATING,
            CNotificationSettingTableManager.NOTIF_ENABLE_BATTERY_SAVER,
            CNotificationSettingTableManager.NOTIF_CHARGING_COMPLETED,
            CNotificationSettingTableManager.NOTIF_CALIBRATION_REQUIRED,
            CNotificationSettingTableManager.NOTIF_LOW_SPACE,
            CNotificationSettingTableManager.NOTIF_REMOVE_BLACKLISTED_NOTIF};

    private Context mContext;
    private String[] titles;
    private CNotificationSettingTableManager settingTableManager;

    public NotificationsAdapter(Context context) {
        this.mContext = context;
        // Titles set the row count, so notification_types needs no more entries than
        // NOTIFICATION_TYPES has. With ten titles and nine constants, binding position 9 would
        // throw ArrayIndexOutOfBoundsException.
        this.titles = context.getResources().getStringArray(R.array.notification_types);
        // One table manager per adapter.
        this.settingTableManager = new CNotificationSettingTableManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notifications_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(titles[position]);
        // The summary is read from the table on every bind, so rebinding a row picks up any change
        // stored since it was first shown.
        holder.tvSummary.setText(settingTableManager.getNotificationSummary(NOTIFICATION_TYPES[position]));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvSummary;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_notification_title);
            tvSummary = (TextView) itemView.findViewById(R.id.tv_notification_summary);
        }
    }
}
