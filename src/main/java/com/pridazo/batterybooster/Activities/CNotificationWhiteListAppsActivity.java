/*
 * Lists user-installed apps that are not on the stored blacklist, shows how many there are, and
 * saves that count in preferences. onCreate first loads the blacklist from
 * NotificationSharedPreference as JSON through Gson, then binds the views, builds the filtered
 * list, and creates the adapter. The adapter is created before appCount, because the count is read
 * from it. The adapter and both TextViews are public static, and appCount is public, so code
 * outside this activity can reach them; the adapter is also handed this activity.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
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
import com.pridazo.batterybooster.Adapters.CWhiteListAppsAdapter;
import com.pridazo.batterybooster.Model.CBlackListAppsModel;
import com.pridazo.batterybooster.Model.CWhiteListAppsModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.helper.NotificationSharedPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import reward.RewardHelper.PreferenceHelper;

public class CNotificationWhiteListAppsActivity extends AppCompatActivity {
    /**
     * Static, so each new instance of this activity replaces the adapter held here.
     */
    public static CWhiteListAppsAdapter installedAppAdapter;
    public static TextView m_toolBarTitle, m_whiteListAppsCount;
    private static final String TAG = CNotificationWhiteListAppsActivity.class.getSimpleName();
    private RecyclerView userInstalledApps;
    private List<CBlackListAppsModel> blackListAppsDataSet;
    private CBlackListAppsModel blackListAppsModel;
    private NotificationSharedPreference sharedPreference;
    private PreferenceHelper preferenceHelper;
    private Gson gson;
    private Toolbar m_toolBar;
    private Context mContext;
    private String m_whiteListAppsCountt;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_list_activity);
        mContext = this;
        blackListAppsDataSet = new ArrayList<>();
        preferenceHelper = new PreferenceHelper(mContext);
        // Order matters: the blacklist must be loaded before getInstalledApps filters against it,
        // and init must bind m_whiteListAppsCount before appCount writes to it.
        getBlackListApps();
        init();
        List<CWhiteListAppsModel> installedApps = getInstalledApps();
        installedAppAdapter = new CWhiteListAppsAdapter(mContext, installedApps,this);
        appCount();
        userInstalledApps.setAdapter(installedAppAdapter);
        userInstalledApps.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Shows and stores the adapter's item count; with 12 listed apps the label reads "Items Count:
     * 12", and 12 is saved under "WhiteListAppsCount".
     */
    public void appCount(){
        m_whiteListAppsCountt = "Items Count: " + installedAppAdapter.getItemCount();
        m_whiteListAppsCount.setText(m_whiteListAppsCountt);
        int adapterCount = installedAppAdapter.getItemCount();
        preferenceHelper.saveIntegerValue("WhiteListAppsCount", adapterCount);
    }

    /**
     * Turns the stored JSON into an ArrayList of CBlackListAppsModel; when nothing is stored Gson
     * can return null, which getInstalledApps checks before looping.
     */
    public void getBlackListApps() {
        blackListAppsDataSet = new ArrayList<>();
        gson = new Gson();
        sharedPreference = new NotificationSharedPreference(mContext);
        String jsonScore = sharedPreference.getAppsArrayListData();
        Type type = new TypeToken<ArrayList<CBlackListAppsModel>>() {
        }.getType();
        blackListAppsDataSet = gson.fromJson(jsonScore, type);
    }


    private void init() {
        m_toolBar = (Toolbar) findViewById(R.id.whiteList_toolBar);
        setSupportActionBar(m_toolBar);
        m_toolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolBarTitle.setText("WhiteList Applications");

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        userInstalledApps = (RecyclerView) findViewById(R.id.installed_app_list);
        m_whiteListAppsCount = (TextView) findViewById(R.id.whiteList_itemCount);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){

            case android.R.id.home:
                finish();
                return true;

            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks the package manager for all installed packages and drops system ones. For each
     * remaining package it scans the whole blacklist, with no early exit, for a package name that
     * matches case-insensitively. A package with no match is kept, with its label and icon loaded,
     * so the result holds only user apps that are not blacklisted.
     */
    private List<CWhiteListAppsModel> getInstalledApps() {

        List<CWhiteListAppsModel> res = new ArrayList<>();

        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                boolean isBlackList = false;
                if (blackListAppsDataSet != null) {
                    for (int j = 0; j < blackListAppsDataSet.size(); j++) {
                        blackListAppsModel = blackListAppsDataSet.get(j);
                        Log.e(TAG, "p*****" + blackListAppsModel.getPackName());
                        if (p.applicationInfo.packageName.equalsIgnoreCase(blackListAppsModel.getPackName())) {
                            isBlackList = true;
                        }
                    }
                }

                if (!isBlackList) {
                    String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                    Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
                    String packageName = p.applicationInfo.packageName;
                    Log.e(TAG,"package name::" + packageName);
                    Log.e(TAG, "icon name::" + icon);
                    res.add(new CWhiteListAppsModel(appName, icon, packageName));
                }
            }

        }
        return res;
    }

    /**
     * A package counts as a system app when the FLAG_SYSTEM bit is set in its application flags;
     * any other package counts as user-installed.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true
                : false;
    }


}
