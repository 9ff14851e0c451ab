/*
 * Lists the blacklisted apps, each with its icon, its name and a switch that starts on. Turning a
 * switch off opens a dialog that cannot be cancelled. YES reloads the stored blacklist JSON from
 * NotificationSharedPreference with Gson, removes the entry at that row's position, saves the list
 * back, replaces the adapter's list with it, refreshes the rows and tells
 * CNotificationBlackListAppsActivity to recount. NO turns the switch back on. After the first
 * removal, the persisted list, not the list the constructor received, is what the adapter shows.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridazo.batterybooster.Activities.CNotificationBlackListAppsActivity;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;

import reward.RewardUtils.RewardUtil;

public class CBlackListAppsAdapter extends RecyclerView.Adapter<CBlackListAppsAdapter.BlackAppsViewHolder> {

    private static final String TAG = CBlackListAppsAdapter.class.getSimpleName();
    private ArrayList<CBlackListAppsModel> blackListAppsModelsSet;
    private Context mContext;
    /**
     * Held as a field and reassigned on every bind, so it only carries the icon for the row being
     * bound at the moment.
     */
    private Drawable icon;
    /**
     * The builder and the dialog are replaced each time a switch is turned off; only the latest
     * dialog is kept.
     */
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private NotificationSharedPreference sharedPreference;
    /**
     * Used to parse the stored blacklist; the save path builds its own Gson.
     */
    private Gson gson;
    private CNotificationBlackListAppsActivity activity;

    /**
     * The given list is kept by reference until the first confirmed removal replaces it with the
     * one read from storage.
     */
    public CBlackListAppsAdapter(Context context, ArrayList<CBlackListAppsModel> blackListAppsModels,
                                 CNotificationBlackListAppsActivity activity) {
        this.blackListAppsModelsSet = blackListAppsModels;
        this.mContext = context;
        this.activity = activity;
        gson = new Gson();
        sharedPreference = new NotificationSharedPreference(mContext);
    }


    @Override
    public BlackAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.black_list_apps_items, parent, false);
        // Return a new holder instance
        BlackAppsViewHolder viewHolder = new BlackAppsViewHolder(contactView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final BlackAppsViewHolder holder, final int position) {

        final CBlackListAppsModel blackListAppsModel = blackListAppsModelsSet.get(position);
        holder.m_blackListListAppsName.setText(blackListAppsModel.getName());
        try {
            // icon is a field shared by all binds, so on a failed lookup it is reset to the
            // default icon.
            icon = mContext.getPackageManager().getApplicationIcon(blackListAppsModel.getPackName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = mContext.getPackageManager().getDefaultActivityIcon();
        }

        holder.m_blackListListAppsIcon.setImageDrawable(icon);
        // A recycled row may still be switched off from the app it showed before.
        holder.m_blackListListSwitchCompat.setOnCheckedChangeListener(null);
        // Every row here is blacklisted, so the switch is forced on while no listener is attached,
        // and rebinding does not open the dialog.
        holder.m_blackListListSwitchCompat.setChecked(true);

        holder.m_blackListListSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Only turning a switch off acts; turning it on, including the reset done by NO,
                // falls through with nothing to do.
                if (!b) {
                    mBuilder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                    mBuilder.setTitle("Warning");
                    mBuilder.setCancelable(false);
                    // position is the one captured at bind time, so the name shown is that of the
                    // entry this row was bound to.
                    mBuilder.setMessage(RewardUtil.fromHtml("You want to whiteList <b>"
                            + blackListAppsModelsSet.get(position).getName() + "</b> ?"));

                    mBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The blacklist is parsed afresh from storage, and the bind-time
                            // position is used as an index into it, so the stored order must match
                            // the displayed order.
                            String jsonScore = sharedPreference.getAppsArrayListData();

                            Type type = new TypeToken<ArrayList<CBlackListAppsModel>>() {
                            }.getType();

                            blackListAppsModelsSet = gson.fromJson(jsonScore, type);
                            blackListAppsModelsSet.remove(position);
                            saveAppsListToSharedPreference(blackListAppsModelsSet);
                            // Positions shift after a removal; removing index 1 of 3 moves the old
                            // index 2 to 1, so every row is rebound with its new position.
                            notifyDataSetChanged();
                            activity.appCount();
                        }
                    });

                    mBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Turning the switch on fires the listener with true, which the check
                            // above ignores, so no second dialog appears.
                            holder.m_blackListListSwitchCompat.setChecked(true);
                        }
                    });

                    mAlertDialog = mBuilder.create();
                    mAlertDialog.show();
                }

            }
        });


    }

    /**
     * Writes the whole list as one Gson JSON string through NotificationSharedPreference,
     * replacing what was stored before; the JSON is also logged at error level.
     */
    private void saveAppsListToSharedPreference(ArrayList<CBlackListAppsModel> blackListAppsModels) {
        Gson gson = new Gson();
        String json = gson.toJson(blackListAppsModels);
        Log.e(TAG, "LIST::" + json);
        sharedPreference.saveAppsArrayListData(json);
    }


    @Override
    public int getItemCount() {
        return blackListAppsModelsSet.size();
    }


    /**
     * Holds the icon, name and switch views of one row, looked up by id once per inflated row.
     */
    public class BlackAppsViewHolder extends RecyclerView.ViewHolder {

        private ImageView m_blackListListAppsIcon;
        private TextView m_blackListListAppsName;
        private SwitchCompat m_blackListListSwitchCompat;

        public BlackAppsViewHolder(View itemView) {
            super(itemView);
            m_blackListListAppsIcon = (ImageView) itemView.findViewById(R.id.blackList_app_icon);
            m_blackListListAppsName = (TextView) itemView.findViewById(R.id.blackList_app_name);
            m_blackListListSwitchCompat = (SwitchCompat) itemView.findViewById(R.id.blackList_app_toggleButton);
        }
    }
}
