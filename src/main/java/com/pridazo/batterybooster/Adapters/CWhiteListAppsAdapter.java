/*
 * Backs a RecyclerView of whitelisted apps, where each row shows an icon, a name and a switch that
 * starts on. Turning a switch off opens a dialog that can't be dismissed without choosing. YES
 * reads the stored blacklist JSON through NotificationSharedPreference, appends the row's app,
 * writes the list back, removes the row and asks the owning activity to recount. NO turns the
 * switch back on. The adapter keeps the caller's list reference rather than a copy, so each
 * removal also changes the list the activity holds.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.DialogInterface;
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
import com.pridazo.batterybooster.Activities.CNotificationWhiteListAppsActivity;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.Model.CWhiteListAppsModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import reward.RewardUtils.RewardUtil;

public class CWhiteListAppsAdapter extends RecyclerView.Adapter<CWhiteListAppsAdapter.WhiteListAppsViewHolder>{

    private Context mContext;
    /**
     * Row data, read by position at bind time and shrunk in place on each blacklisting; its size
     * is the item count.
     */
    private List<CWhiteListAppsModel> whiteListModelsSet;
    private AlertDialog.Builder m_Builder;
    private AlertDialog m_AlertDialog;
    private Gson gson;
    private NotificationSharedPreference sharedPreference;
    /**
     * Filled with the chosen row's name and package just before being added to the blacklist that
     * gets saved.
     */
    private CBlackListAppsModel blackListAppsModel;
    /**
     * Holds the blacklist parsed from preferences; it is replaced on every YES by whatever Gson
     * returns.
     */
    ArrayList<CBlackListAppsModel> existingDataSet;
    /**
     * Used only when nothing parseable was stored, so the first blacklisted app starts a fresh
     * list.
     */
    ArrayList<CBlackListAppsModel> newDataSet;
    private String TAG = CWhiteListAppsAdapter.class.getSimpleName();
    /**
     * Its appCount() is called after each removal so the activity can refresh its count of
     * whitelisted apps.
     */
    private CNotificationWhiteListAppsActivity activity;


    public CWhiteListAppsAdapter(Context context, List<CWhiteListAppsModel> whiteListModelsSet, CNotificationWhiteListAppsActivity activity) {
        this.whiteListModelsSet = whiteListModelsSet;
        this.mContext = context;
        existingDataSet = new ArrayList<>();
        newDataSet = new ArrayList<>();
        gson = new Gson();
        sharedPreference = new NotificationSharedPreference(this.mContext);
        this.blackListAppsModel = new CBlackListAppsModel();
        this.activity = activity;
    }

    @Override
    public WhiteListAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so layout params resolve.
        View contactView = inflater.inflate(R.layout.white_list_model_item,parent,false);

        WhiteListAppsViewHolder viewHolder = new WhiteListAppsViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WhiteListAppsViewHolder holder, final int position) {

        final CWhiteListAppsModel whiteListModel = whiteListModelsSet.get(position);
        holder.m_whiteListAppsName.setText(whiteListModel.getName());
        holder.m_whiteListAppsIcon.setImageDrawable(whiteListModel.getIcon());
        holder.m_whiteListSwitchCompat.setTag(position);
        // A recycled row may still be switched off from the app it showed before.
        holder.m_whiteListSwitchCompat.setOnCheckedChangeListener(null);
        // Every listed app is whitelisted, so each bound row shows its switch on; the listener was
        // detached above, so this call runs no handler.
        holder.m_whiteListSwitchCompat.setChecked(true);

        holder.m_whiteListSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching off acts. Switching back on, including NO's setChecked(true),
                // reaches this handler with true and does nothing.
                if (!isChecked) {

                    m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                    // Not cancelable, so the user must press YES or NO, and NO is what turns the
                    // switch back on.
                    m_Builder.setCancelable(false);
                    m_Builder.setTitle("Warning");
                    // RewardUtil.fromHtml turns the markup into styled text so the app name
                    // appears in bold.
                    m_Builder.setMessage(RewardUtil.fromHtml("You want to blackList <b>" + whiteListModelsSet.get(position).getName() + "</b> ?"));
                    m_Builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String jsonScore = sharedPreference.getAppsArrayListData();
                            Type type = new TypeToken<ArrayList<CBlackListAppsModel>>() {
                            }.getType();
                            // Gson returns null when no JSON has been stored, which sends control
                            // to the newDataSet branch below.
                            existingDataSet = gson.fromJson(jsonScore, type);
                            CWhiteListAppsModel appList = whiteListModelsSet.get(position);
                            blackListAppsModel.setName(appList.getName());
                            blackListAppsModel.setPackName(appList.getPackName());

                            // Appending to the stored list keeps earlier entries: a stored [A, B]
                            // becomes [A, B, C] and is written back whole.
                            if (existingDataSet != null){
                                existingDataSet.add(blackListAppsModel);
                                saveBlackListAppsToSharedpreference(existingDataSet);

                            }else {
                                newDataSet.add(blackListAppsModel);
                                saveBlackListAppsToSharedpreference(newDataSet);
                            }
                            // The row is removed by the position captured at bind;
                            // notifyDataSetChanged then rebinds every row so each listener
                            // captures its new position.
                            whiteListModelsSet.remove(position);
                            notifyDataSetChanged();
                            activity.appCount();

                        }
                    });
                    m_Builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Undoes the user's toggle; the resulting checked event is ignored by
                            // the !isChecked test.
                            holder.m_whiteListSwitchCompat.setChecked(true);
                        }
                    });

                    m_AlertDialog = m_Builder.create();
                    m_AlertDialog.show();
                }
            }
        });
    }

    /**
     * Serializes the whole list and overwrites the stored string, so callers must pass the full
     * blacklist, not just the new entry.
     */
    private void saveBlackListAppsToSharedpreference(ArrayList<CBlackListAppsModel> blackListAppsModels){
        Gson gson = new Gson();
        String blackListApps = gson.toJson(blackListAppsModels);
        Log.e(TAG,"LIST::" + blackListApps);
        sharedPreference.saveAppsArrayListData(blackListApps);
    }

    @Override
    public int getItemCount() {
        return whiteListModelsSet.size();
    }


    /**
     * Caches the row's icon, name and switch views so binding doesn't search the layout again.
     */
    public class WhiteListAppsViewHolder extends RecyclerView.ViewHolder{

        private ImageView m_whiteListAppsIcon;
        private TextView m_whiteListAppsName;
        private SwitchCompat m_whiteListSwitchCompat;

        public WhiteListAppsViewHolder(View itemView) {
            super(itemView);
            this.m_whiteListAppsIcon = (ImageView)itemView.findViewById(R.id.whiteList_app_icon);
            this.m_whiteListAppsName = (TextView)itemView.findViewById(R.id.whiteList_app_name);
            this.m_whiteListSwitchCompat = (SwitchCompat)itemView.findViewById(R.id.whiteList_app_toggleButton);
        }
    }
}
