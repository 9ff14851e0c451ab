/*
 * Screen that scans apps' cache, lists each entry with a checkbox, and starts clearing the checked
 * ones. On each onResume it starts one scanning task, chosen by Android version:
 * CCacheScanningTask before M and CExternalCacheScanningTask from M on. The task's callbacks post
 * messages to m_oHandler, which shows the package being scanned and, at the end, the summed size.
 * onFinish also keeps the list in dataList and builds the adapter on the UI thread. The select-all
 * box sets every entry's checked flag, and the clean button asks CCleanTool to free each checked
 * package's cache, then opens GlobalDealsAnimationActivity with the selected size and closes this
 * screen.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pridazo.batterybooster.Adapters.AppCacheAdapter2;
import com.pridazo.batterybooster.Interfaces.ICacheScanCallback;
import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CCacheScanningTask;
import com.pridazo.batterybooster.Tasks.CExternalCacheScanningTask;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.Constants;

import java.util.ArrayList;

public class AppCacheActivity2 extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener

{


    private Context mContext;

    private Toolbar toolbar;

    private CollapsingToolbarLayout collapsingToolbarAppManager;


    private TextView tvAppManagerAppCount, tvToolBarTitle,
            tvAppManagerButtonCount, tvCacheFoundTxt, tvScanAndSelect;


    private RecyclerView rvApplicationList;


    private CheckBox cbSelectAll;


    private View rlAppManagerButton;

    /**
     * Null until a scan's onFinish has run on the UI thread. Each later scan replaces it, and
     * every reader here checks for null first.
     */
    private AppCacheAdapter2 mCacheAdapter;

    private android.support.v7.widget.RecyclerView.LayoutManager layoutManager;

    /**
     * Set in onFinish to the same list object that is passed to the adapter, so checked flags
     * changed here are read through the adapter too.
     */
    private ArrayList<CCacheInfo> dataList;

    /**
     * Sum of m_nSize over the last scan's entries. It is reset to 0 in setApplicationList before a
     * scan starts and added to from the scan's onFinish callback.
     */
    private long totalSize;
    private Handler m_oHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.activity_system_cache);
        setToolBar();
        findViewById();

        // Created in onCreate on the main thread, so messages are handled there even when scan
        // callbacks post from another thread. Code MSG_SYS_CACHE_BEGIN (scan begun) falls to
        // default and changes nothing.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constants.MSG_SYS_CACHE_POS: //update
                        // For code MSG_SYS_CACHE_POS, msg.obj must be a CCacheInfo or this cast
                        // throws.
                        tvScanAndSelect.setText("Scanning :" + ((CCacheInfo) msg.obj).m_szPackageName);
                        break;
                    case Constants.MSG_SYS_CACHE_FINISH: //update finish
                        tvCacheFoundTxt.setVisibility(View.VISIBLE);
                        tvCacheFoundTxt.setText("Cache Found");
                        tvAppManagerAppCount.setVisibility(View.VISIBLE);
                        tvScanAndSelect.setText("Select All");
                        tvAppManagerAppCount.setText("" + setTotalSize());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Only formats totalSize as short readable text with CCleanTool. It changes no state.
     */
    private String setTotalSize() {

        return CCleanTool.formatShortFileSize(this, totalSize);
    }

    /**
     * Rescans fully each time the screen comes to the front, including on return from the
     * write-settings page that onClick can open.
     */
    @Override
    public void onResume() {
        super.onResume();
        setApplicationList();
        appCount();
    }

    public void setToolBar() {
        collapsingToolbarAppManager = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from Lollipop on, so the flag is added
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        tvToolBarTitle.setText(R.string.cache_cleaner);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A no-argument overload that calls the framework's findViewById(int) for each view. It must
     * run after setContentView, or every lookup returns null and the listener calls below throw.
     */
    public void findViewById() {
        tvAppManagerAppCount = (TextView) findViewById(R.id.tv_app_manager_app_count);
        tvCacheFoundTxt = (TextView) findViewById(R.id.tv_app_manager_app_text);
        tvScanAndSelect = (TextView) findViewById(R.id.tv_app_manager_all_text);
        cbSelectAll = (CheckBox) findViewById(R.id.app_manager_select_all);
        rlAppManagerButton = findViewById(R.id.rl_app_manager_button);
        rvApplicationList = (RecyclerView) findViewById(R.id.rv_app_manager_application_list);

        // Stays hidden until the handler receives code MSG_SYS_CACHE_FINISH.
        tvCacheFoundTxt.setVisibility(View.GONE);

        rlAppManagerButton.setOnClickListener(this);
        cbSelectAll.setOnCheckedChangeListener(this);
    }

    public void setApplicationList() {
        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationList.setLayoutManager(layoutManager);

        // every rescan sums the sizes afresh
        totalSize = 0;

        // Both tasks report through the same ICacheScanCallback codes, so the handler treats them
        // alike.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCacheScan();
        } else {
            scanExternalCache();
        }

        // dataList is set only in a scan's onFinish, so this is skipped before any scan has
        // completed. Otherwise it shows the count held at this moment, which the size text from
        // code MSG_SYS_CACHE_FINISH later replaces.
        if (dataList != null) {
            tvAppManagerAppCount.setText(String.valueOf(dataList.size()));
        }
    }

    /**
     * Counts the adapter's entries whose checked flag is set. With no adapter yet, the count stays
     * 0.
     */
    public void appCount() {
        int count = 0;

        if (mCacheAdapter != null) {
            for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                CCacheInfo model = mCacheAdapter.getItem(i);
                if (model.isChecked()) {
                    count++;
                }
            }
        }
    }


    /**
     * Copies the select-all state onto every entry of dataList, then redraws the list. Before any
     * scan has finished, dataList is null and nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i;

        if (dataList != null) {
            for (i = 0; i < dataList.size(); i++) {
                if (!isChecked) {
                    dataList.get(i).setChecked(false);

                } else {
                    dataList.get(i).setChecked(true);

                }
            }
            if (mCacheAdapter != null) {
                mCacheAdapter.notifyDataSetChanged();
            }
            appCount();
        }
    }

    /**
     * From M on, cleaning needs Settings.System.canWrite. Without that permission, the system
     * write-settings page for this package opens and this screen stays, so onResume rescans when
     * the user returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_app_manager_button:
                // Sum of m_nSize over the checked entries, sent as extra cache_size. For example,
                // checked entries of 120 and 30 give 150.
                long selectedSize = 0;
                int i;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(mContext)) {
                        if (mCacheAdapter != null) {
                            for (i = 0; i < mCacheAdapter.getItemCount(); i++) {
                                CCacheInfo model = mCacheAdapter.getItem(i);
                                if (model.isChecked()) {
                                    selectedSize += mCacheAdapter.getItem(i).m_nSize;
                                    CCleanTool.freeCacheUsingPackage(m_oHandler,
                                            mContext, mCacheAdapter.getItem(i).m_szPackageName);
                                }
                                mCacheAdapter.notifyDataSetChanged();
                            }
                        }
                        Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                        intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                        intent.putExtra("cache_size", selectedSize);
                        startActivity(intent);
                        // finish closes this screen after starting the next one, so Back does not
                        // return here.
                        finish();
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    if (mCacheAdapter != null) {
                        for (i = 0; i < mCacheAdapter.getItemCount(); ++i) {
                            CCacheInfo model = mCacheAdapter.getItem(i);
                            if (model.isChecked()) {
                                selectedSize += mCacheAdapter.getItem(i).m_nSize;
                                CCleanTool.freeCacheUsingPackage(m_oHandler,
                                        mContext, mCacheAdapter.getItem(i).m_szPackageName);
                            }

                            mCacheAdapter.notifyDataSetChanged();
                        }
                        // This toast is shown only on the pre-M path and only when an adapter
                        // exists.
                        Toast.makeText(mContext, "selected " + CCleanTool.formatShortFileSize(mContext, selectedSize),
                                Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                    intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                    intent.putExtra("cache_size", selectedSize);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Used from M on. The callbacks only post messages or use runOnUiThread for view work, so they
     * work even if the task calls them off the main thread.
     */
    public void scanExternalCache() {
        CExternalCacheScanningTask cExtCacheScanning = new CExternalCacheScanningTask(this,
                new ICacheScanCallback() {
                    @Override
                    public void onBegin() {
                        Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_BEGIN);
                        msg.sendToTarget();
                    }

                    @Override
                    public void onProgress(CCacheInfo progressInfo) {
                        Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_POS);
                        msg.obj = progressInfo;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onFinish(final ArrayList<CCacheInfo> children) {
                        for (CCacheInfo cache : children) {
                            // Adds each entry's size into its own mnTotalSize and into the screen
                            // total. For example, entries of 100 and 250 leave totalSize at 350.
                            cache.mnTotalSize += cache.m_nSize;
                            totalSize = totalSize + cache.m_nSize;
                        }
                        dataList = children;
                        // The adapter must be built on the UI thread. This runnable and message
                        // MSG_SYS_CACHE_FINISH both go to the main thread's queue in order, so the
                        // list is set no later than the totals appear.
                        AppCacheActivity2.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCacheAdapter = new AppCacheAdapter2(mContext, children, AppCacheActivity2.this);
                                rvApplicationList.setAdapter(mCacheAdapter);
                            }
                        });
                        // The handler's finish case reads totalSize and does not read msg.obj.
                        Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_FINISH);
                        msg.obj = children;
                        msg.sendToTarget();
                    }
                });
        cExtCacheScanning.execute();
    }

    /**
     * Used before M. It follows the same flow as scanExternalCache, except that a summed size of 0
     * hides the list and builds no adapter, so mCacheAdapter keeps any earlier adapter or stays
     * null.
     */
    public void startCacheScan() {
        CCacheScanningTask cSysCacheScanTask = new CCacheScanningTask(this, new ICacheScanCallback() {
            @Override
            public void onBegin() {
                Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_BEGIN);
                msg.sendToTarget();
            }

            @Override
            public void onProgress(CCacheInfo progressInfo) {
                Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_POS);
                msg.obj = progressInfo;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(final ArrayList<CCacheInfo> children) {
                for (CCacheInfo cache : children) {
                    cache.mnTotalSize += cache.m_nSize;
                    totalSize = totalSize + cache.m_nSize;
                }
                dataList = children;
                AppCacheActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // totalSize is read here on the UI thread, after onFinish has finished
                        // summing it.
                        if (totalSize == 0) {
                            rvApplicationList.setVisibility(View.GONE);
                        } else {
                            rvApplicationList.setVisibility(View.VISIBLE);
                            mCacheAdapter = new AppCacheAdapter2(mContext, children, AppCacheActivity2.this);
                            rvApplicationList.setAdapter(mCacheAdapter);
                        }
                    }
                });
                Message msg = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_FINISH);
                msg.obj = children;
                msg.sendToTarget();
            }
        });
        cSysCacheScanTask.execute();
    }

    /**
     * Leaves dataList non-null and empty. It creates the list when null, and otherwise clears in
     * place the same object that was handed to the adapter.
     */
    public void prepareListData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList.clear();
        }
    }

    /**
     * True when FLAG_SYSTEM is set in the app's flags. pkgInfo.applicationInfo must be non-null,
     * or this throws.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                ? true : false;
    }
}
