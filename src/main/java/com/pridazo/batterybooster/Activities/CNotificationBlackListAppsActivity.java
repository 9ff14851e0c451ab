/*
 * Shows the apps on the notification blacklist, which NotificationSharedPreference stores as a
 * JSON array. onCreate binds the toolbar and list, turns that JSON into CBlackListAppsModel items
 * with Gson, builds CBlackListAppsAdapter over them and shows the item count.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridazo.batterybooster.Adapters.CBlackListAppsAdapter;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;

import reward.RewardHelper.PreferenceHelper;

public class CNotificationBlackListAppsActivity extends AppCompatActivity {

    private static final String TAG = CNotificationBlackListAppsActivity.class.getSimpleName();
    PreferenceHelper preferenceHelper;
    private Toolbar m_toolBar;
    private TextView m_toolBarTitle, m_blackListAppsItemCount;
    private RecyclerView blackAppsList;
    private Context mContext;
    private CBlackListAppsAdapter blackListAppsAdapter;
    /**
     * Replaced in getBlackListApps, so the adapter must be built after that call to receive the
     * loaded list rather than this empty initial one.
     */
    private ArrayList<CBlackListAppsModel> blackListAppsModelsSet;
    private Gson gson;
    private NotificationSharedPreference sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_list_apps_activity);
        mContext = this;
        preferenceHelper = new PreferenceHelper(mContext);
        blackListAppsModelsSet = new ArrayList<>();
        gson = new Gson();
        sharedPreference = new NotificationSharedPreference(mContext);
        // init binds the count view, so it must run before appCount.
        init();
        getBlackListApps();
        blackListAppsAdapter = new CBlackListAppsAdapter(mContext, blackListAppsModelsSet,this);
        appCount();
        blackAppsList.setAdapter(blackListAppsAdapter);
        blackAppsList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The TypeToken keeps the generic element type so Gson builds CBlackListAppsModel objects; a
     * null result, such as when nothing has been stored, becomes an empty list so the adapter and
     * count still work.
     */
    private void getBlackListApps() {
        String jsonScore = sharedPreference.getAppsArrayListData();
        Type type = new TypeToken<ArrayList<CBlackListAppsModel>>() {
        }.getType();
        blackListAppsModelsSet = gson.fromJson(jsonScore, type);
        if(blackListAppsModelsSet == null)
            blackListAppsModelsSet = new ArrayList<>();
        Log.e(TAG, "ARR::"+blackListAppsModelsSet);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen without saving anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        m_toolBar = (Toolbar) findViewById(R.id.black_list_apps_toolbar);
        setSupportActionBar(m_toolBar);
        m_toolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolBarTitle.setText("Blacklist Applications");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        blackAppsList = (RecyclerView) findViewById(R.id.black_apps_list);
        m_blackListAppsItemCount = (TextView) findViewById(R.id.blackList_itemCount);


    }

    /**
     * Reads the adapter's count, so the adapter must already exist; with nothing stored this shows
     * "Items Count: 0".
     */
    public void appCount(){
        String appCount = "Items Count: "+blackListAppsAdapter.getItemCount();
        m_blackListAppsItemCount.setText(appCount);
    }
}
