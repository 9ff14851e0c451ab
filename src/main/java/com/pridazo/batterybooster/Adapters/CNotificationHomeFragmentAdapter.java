/*
 * Shows three fixed cards in a RecyclerView: a summary at position 0, a blacklist card at 1 and a
 * whitelist card at 2. The summary gives the days since the stored app start date, the total
 * number of deleted notifications from NotificationDataBase, and the blacklist size. The blacklist
 * card shows that size and opens CNotificationBlackListAppsActivity. The whitelist card shows a
 * count kept in PreferenceHelper and opens CNotificationWhiteListAppsActivity. Every bind reads
 * its figures again from storage, so rebinding after returning from those screens shows current
 * values. The blacklist is the same Gson JSON list that CBlackListAppsAdapter saves in
 * NotificationSharedPreference.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridazo.batterybooster.Activities.CNotificationBlackListAppsActivity;
import com.pridazo.batterybooster.Activities.CNotificationWhiteListAppsActivity;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.Model.CDeletedNotifcationModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.NotificationDataBase;
import com.pridazo.batterybooster.helper.CAppUsedCountPreference;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import reward.RewardHelper.PreferenceHelper;
import reward.RewardUtils.RewardUtil;

public class CNotificationHomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CNotificationHomeFragmentAdapter.class.getSimpleName();

    /**
     * The view types equal the positions of the cards they draw.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BLACKLIST = 1;
    private static final int TYPE_WHITELIST = 2;

    /**
     * Overwritten from the preference on each bind of the whitelist card; it holds no state
     * between binds.
     */
    private int whiteListCount;
    private Context mContext;
    private PreferenceHelper preferenceHelper;
    private CAppUsedCountPreference appUsedCountPreference;
    private int appStartDay;
    private int appStartMonth;
    private int appStartYear;
    private NotificationSharedPreference sharedPreference;
    private Gson gson;
    private ArrayList<CDeletedNotifcationModel> cDeletedNotifcationModels;
    private NotificationDataBase notificationDataBase;
    private ArrayList<CBlackListAppsModel> blackListAppsModelsSet;

    public CNotificationHomeFragmentAdapter(Context context) {
        mContext = context;
        preferenceHelper = new PreferenceHelper(context);
        sharedPreference = new NotificationSharedPreference(context);
        gson = new Gson();
        blackListAppsModelsSet = new ArrayList<>();
        appUsedCountPreference = new CAppUsedCountPreference(context);
        notificationDataBase = new NotificationDataBase(context);
    }

    @Override
    public int getItemViewType(int position) {

        // Every position from 2 up maps to the whitelist card, but getItemCount limits the
        // positions to 0, 1 and 2.
        if (position == 0) {
            return TYPE_NORMAL;
        } else if (position == 1) {
            return TYPE_BLACKLIST;
        } else {
            return TYPE_WHITELIST;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type that getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_home_normal_card, parent, false);
            viewHolder = new NormalCard(itemView);
        } else if (viewType == TYPE_BLACKLIST) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_black_list_card_items, parent, false);
            viewHolder = new BlackListCardViewHolder(itemView);
        } else if (viewType == TYPE_WHITELIST) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_white_list_card_items, parent, false);
            viewHolder = new WhiteListCardViewHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NormalCard) {
            NormalCard normalCard = (NormalCard) holder;

            // The start date is read from the map under the key "date" and split on "/" as day,
            // month and year, the same dd/MM/yyyy layout used for today's date below.
            String getAppStartDate = appUsedCountPreference.getAppStartDate().get("date");

            String[] appStartDateArray = getAppStartDate.split("/");

            appStartDay = (Integer.parseInt(appStartDateArray[0]));
            appStartMonth = Integer.parseInt(appStartDateArray[1]);
            appStartYear = Integer.parseInt(appStartDateArray[2]);

            Date dNow = new Date();
            // The current date is formatted in the default time zone and then split into numbers,
            // giving today's local calendar date.
            SimpleDateFormat ft = new SimpleDateFormat("dd/MM/yyyy");

            Log.e(TAG, "Current date::" + ft.format(dNow));
            String currentDate = ft.format(dNow);
            String[] currentDateArray = currentDate.split("/");

            int currentDay = Integer.parseInt(currentDateArray[0]);
            int currentMonth = Integer.parseInt(currentDateArray[1]);
            int currentYear = Integer.parseInt(currentDateArray[2]);

            // Calendars in UTC have no daylight-saving shifts, so a whole number of days between
            // the two dates is an exact multiple of 86,400,000 ms.
            Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

            // Calendar months are zero-based
            calendar1.set(appStartYear, appStartMonth - 1, appStartDay);
            // set(year, month, day) leaves the time of day from when each calendar was created,
            // moments apart, so the difference is whole days plus a tiny remainder.
            calendar2.set(currentYear, currentMonth - 1, currentDay);

            long milisecond1 = calendar1.getTimeInMillis();
            long milisecond2 = calendar2.getTimeInMillis();

            long diff = milisecond2 - milisecond1;
            // 24 * 60 * 60 * 1000 is 86,400,000 and fits in an int; integer division drops the
            // small remainder, so 259,200,005 ms gives 3 days.
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // Refreshes blacklistAppsModelsSet before its size is read.
            getBlackListApps();
            int blackListcount = blackListAppsModelsSet.size();

            // Each row holds the number of notifications one delete removed, so the total is
            // their sum.
            cDeletedNotifcationModels = notificationDataBase.getAllDeletedNotificationCount();
            int delNotIficationCount = 0;
            for (CDeletedNotifcationModel deleted : cDeletedNotifcationModels) {
                delNotIficationCount += deleted.getNotificationDeleteCount();
            }

            // The counts are wrapped in <b> tags and joined with the string resources, then parsed
            // as HTML so the numbers show in bold.
            normalCard.m_normalText.setText(RewardUtil.fromHtml(mContext.getResources().
                            getString(R.string.notification_card1)
                            + "<b>" + diffDays + "</b>"
                            + mContext.getResources().getString(R.string.notification_card2)
                            + "<b>" + delNotIficationCount + "</b>"
                            + mContext.getResources().getString(R.string.notification_card3)
                            + "<b>" + blackListcount + "</b>"
                            + mContext.getResources().getString(R.string.notification_card4)
                    )
            );
        } else if (holder instanceof BlackListCardViewHolder) {
            BlackListCardViewHolder blackListCardViewHolder = (BlackListCardViewHolder) holder;
            // Reloaded on every bind, so the count reflects removals made in the blacklist screen.
            getBlackListApps();

            int blackListcount = blackListAppsModelsSet.size();

            blackListCardViewHolder.m_blackListText.setText(RewardUtil.fromHtml(mContext.getResources()
                    .getString(R.string.notification_black_list_text1)
                    + "<b>" + blackListcount + "</b>"
                    + mContext.getResources().getString(R.string.notification_black_list_text2))
            );

            blackListCardViewHolder.m_blackListBtn.setText("Manage blacklisted apps");
            blackListCardViewHolder.m_blackListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent goToBlackListAppActivity = new Intent(mContext, CNotificationBlackListAppsActivity.class);
                    mContext.startActivity(goToBlackListAppActivity);
                }
            });

        } else if (holder instanceof WhiteListCardViewHolder) {
            WhiteListCardViewHolder whiteListCardViewHolder = (WhiteListCardViewHolder) holder;

            // This count is only read from the preference under the key "WhiteListAppsCount"; it
            // is not worked out from a list here.
            whiteListCount = preferenceHelper.getIntPreference("WhiteListAppsCount");

            whiteListCardViewHolder.m_whiteListText.setText(RewardUtil.fromHtml(mContext
                    .getResources().getString(R.string.notification_whitelist_text1)
                    + "<b>" + whiteListCount + "</b>"
                    + mContext.getResources().getString(R.string.notification_whitelist_text2))
            );

            whiteListCardViewHolder.m_whiteListBtn.setText("Manage whitelisted apps");

            whiteListCardViewHolder.m_whiteListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent goToWhiteListAppActivity = new Intent(mContext, CNotificationWhiteListAppsActivity.class);
                    mContext.startActivity(goToWhiteListAppActivity);
                }
            });

        }
    }

    /**
     * Gson returns null when nothing is stored, so that case becomes an empty list and the cards
     * then show a blacklist count of 0.
     */
    private void getBlackListApps() {

        String jsonScore = sharedPreference.getAppsArrayListData();

        Type type = new TypeToken<ArrayList<CBlackListAppsModel>>() {
        }.getType();

        blackListAppsModelsSet = gson.fromJson(jsonScore, type);
        if (blackListAppsModelsSet == null) {
            blackListAppsModelsSet = new ArrayList<>();
        }

        Log.e(TAG, "ARR::" + blackListAppsModelsSet);
    }

    @Override
    public int getItemCount() {
        // Always three cards, one per view type.
        return 3;
    }

    /**
     * Holds the summary card's single text view.
     */
    private class NormalCard extends RecyclerView.ViewHolder {
        private TextView m_normalText;

        public NormalCard(View itemView) {
            super(itemView);

            m_normalText = (TextView) itemView.findViewById(R.id.notification_home_card_one_text);
        }
    }

    /**
     * Holds the blacklist card's text and the button that opens the blacklist screen.
     */
    private class BlackListCardViewHolder extends RecyclerView.ViewHolder {

        private TextView m_blackListText;
        private Button m_blackListBtn;

        public BlackListCardViewHolder(View itemView) {
            super(itemView);

            m_blackListText = (TextView) itemView.findViewById(R.id.noti_blackList_text);
            m_blackListBtn = (Button) itemView.findViewById(R.id.noti_blackList_button);
        }
    }

    /**
     * Holds the whitelist card's text and the button that opens the whitelist screen.
     */
    private class WhiteListCardViewHolder extends RecyclerView.ViewHolder {

        private TextView m_whiteListText;
        private Button m_whiteListBtn;

        public WhiteListCardViewHolder(View itemView) {
            super(itemView);

            m_whiteListText = (TextView) itemView.findViewById(R.id.noti_whiteList_text);
            m_whiteListBtn = (Button) itemView.findViewById(R.id.noti_whiteList_button);
        }
    }


}
