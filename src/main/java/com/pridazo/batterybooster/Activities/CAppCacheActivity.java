/*
 * Scans installed packages for cached data on a background task and lets the user pick the
 * packages whose cache should be freed. onCreate builds the toolbar, and on API 23 and up it first
 * checks the storage permissions, so the scan starts either at once or from
 * onRequestPermissionsResult. performCacheScanningTask binds the views, creates the main-thread
 * Handler and then starts CCacheScanningTask, whose callbacks post begin, progress and finish
 * messages to that handler; on finish it also sums totalSize, stores dataList and builds the
 * adapter. The checked state lives in each CCacheInfo item: appCount shows or hides the clean
 * button from it, and onClick frees cache per checked package and then opens
 * GlobalDealsAnimationActivity with the checked total.
 */
package com.pridazo.batterybooster.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridazo.batterybooster.Adapters.CAppCacheAdapter;
import com.pridazo.batterybooster.Interfaces.ICacheScanCallback;
import com.pridazo.batterybooster.Model.CCacheInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CCacheScanningTask;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for btn_system_cache and the checked-change listener for
 * cbSelectAll; select-all itself is driven by a separate click listener set in findViewById.
 */
public class CAppCacheActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static String TAG = CAppCacheActivity.class.getName();

    public RecyclerView rvApplicationList;
    public TextView tvAppManagerAppCount, tvCacheFoundTxt, tvScanAndSelect, tvToolBarTitle;
    public Button btn_system_cache;
    public CheckBox cbSelectAll;
    private Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbarAppManager;
    private RecyclerView.LayoutManager layoutManager;
    private CAppCacheAdapter mCacheAdapter;
    private Context mContext;
    private RelativeLayout mCleanButtonContainer;
    /**
     * Accumulated in onFinish and never reset, so it holds the total of the one scan this activity
     * runs; zero after a scan sends the user straight to the result screen.
     */
    private long totalSize;
    private Handler m_oHandler;
    /**
     * Set in startCacheScan; its cancelled flag is read in onFinish and in the UI runnable, so a
     * scan cancelled by back navigation or onDestroy updates neither the fields nor the views.
     */
    private AsyncTask<Void, Void, Void> cSysCacheScanTask;
    /**
     * Null until the scan finishes and then the same list object handed to the adapter
     * constructor, so select-all does nothing before results exist.
     */
    private ArrayList<CCacheInfo> dataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String szDebugInfo = String.format("CAppCacheActivity::onCreate...in thread [%d]", Thread.currentThread().getId());
        Log.d(TAG,szDebugInfo);
        mContext = CAppCacheActivity.this;
        setContentView(R.layout.activity_system_cache);
        setToolBar();
        // Below API 23 storage permissions are granted at install time, so the scan starts at
        // once; on 23 and up checkMultiplePermissions either requests them or starts the scan
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
        }else{
            performCacheScanningTask();
        }
    }

    /**
     * Reached from onCreate below API 23, from checkMultiplePermissions when both permissions are
     * already held, or after a grant; findViewById must come first because the handler and
     * onFinish touch the views it binds.
     */
    private void performCacheScanningTask(){
        findViewById();
        // The no-argument Handler binds to the looper of the thread that creates it, the main
        // thread here, so every case below may touch views whichever thread posted the message.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // MSG_SYS_CACHE_BEGIN: scan started, MSG_SYS_CACHE_POS: scanning a package,
                // MSG_SYS_CACHE_FINISH: scan finished
                switch (msg.what) {
                    case Constants.MSG_SYS_CACHE_BEGIN:
                        // Count, label and select-all stay hidden until results exist, so the user
                        // cannot select items before the adapter is built.
                        cbSelectAll.setVisibility(View.INVISIBLE);
                        tvCacheFoundTxt.setVisibility(View.INVISIBLE);
                        tvAppManagerAppCount.setVisibility(View.GONE);
                        break;

                    // totalSize is summed in onFinish before MSG_SYS_CACHE_FINISH is posted, so the
                    // formatted total shown here is complete.
                    case Constants.MSG_SYS_CACHE_FINISH:
                        tvCacheFoundTxt.setVisibility(View.VISIBLE);
                        tvCacheFoundTxt.setText("Cache Found");
                        tvAppManagerAppCount.setVisibility(View.VISIBLE);
                        tvScanAndSelect.setText("Select All");
                        tvScanAndSelect.setVisibility(View.VISIBLE);
                        tvAppManagerAppCount.setVisibility(View.VISIBLE);
                        tvAppManagerAppCount.setText(setTotalSize()+"");
                        cbSelectAll.setVisibility(View.VISIBLE);
                        break;

                    case Constants.MSG_SYS_CACHE_POS:
                        tvScanAndSelect.setVisibility(View.VISIBLE);
                        // msg.obj carries the CCacheInfo handed to onProgress, so the label names
                        // the package being scanned.
                        CCacheInfo oCacheInfo = (CCacheInfo)msg.obj;
                        tvScanAndSelect.setText("Scanning :" + oCacheInfo.m_szPackageName);
                        tvCacheFoundTxt.setVisibility(View.VISIBLE);
                        tvCacheFoundTxt.setText("Scanning...");
                        break;

                    default:
                        break;
                }
            }
        };
        // The handler exists before the scan starts, so no callback is missed.
        setApplicationList();
        // The adapter is normally still null at this point, so this hides the clean button until
        // the user checks an item.
        appCount();
    }

    /**
     * Formats the running totalSize with CCleanTool for the header count shown on
     * MSG_SYS_CACHE_FINISH.
     */
    private String setTotalSize() {
        return CCleanTool.formatShortFileSize(this,totalSize);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs before the permission check, so the title and back navigation work even when the scan
     * never starts.
     */
    public void setToolBar(){
        collapsingToolbarAppManager = (CollapsingToolbarLayout)findViewById(R.id.collapsingToolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // On API 21 and up this flag lets the window draw the system bar backgrounds itself.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        tvToolBarTitle.setText(R.string.cache_cleaner);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Navigation goes through onBackPressed so that a running scan is cancelled before the
        // screen closes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * A no-argument overload, distinct from the Activity.findViewById(int) it calls; the count
     * label and the clean button container start hidden until the scan reports.
     */
    public void findViewById(){
        tvAppManagerAppCount = (TextView) findViewById(R.id.tv_app_manager_app_count);
        tvCacheFoundTxt = (TextView) findViewById(R.id.tv_app_manager_app_text);
        tvScanAndSelect = (TextView) findViewById(R.id.tv_app_manager_all_text);
        cbSelectAll = (CheckBox) findViewById(R.id.app_manager_select_all);
        btn_system_cache = (Button) findViewById(R.id.btn_system_cache);
        mCleanButtonContainer = (RelativeLayout) findViewById(R.id.rl_app_manager_button);
        rvApplicationList = (RecyclerView) findViewById(R.id.rv_app_manager_application_list);
        tvCacheFoundTxt.setVisibility(View.GONE);
        mCleanButtonContainer.setVisibility(View.GONE);
        btn_system_cache.setOnClickListener(this);
        cbSelectAll.setOnCheckedChangeListener(this);
        // Only a click copies the box's state into every item; a programmatic setChecked reaches
        // just the empty onCheckedChanged and leaves the items as they were.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setChecked(cbSelectAll.isChecked());
                    }
                }
                // After redrawing, appCount recounts the checked items to show or hide the clean
                // button.
                mCacheAdapter.notifyDataSetChanged();
                appCount();
            }
        });
    }

    /**
     * The scan runs asynchronously, so dataList is normally still null here and the count text is
     * set later by message MSG_SYS_CACHE_FINISH.
     */
    public void setApplicationList(){
        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationList.setLayoutManager(layoutManager);
        startCacheScan();
        if(dataList != null)
            tvAppManagerAppCount.setText(String.valueOf(dataList.size()));
    }

    /**
     * Counts checked items through the adapter, not dataList; with no adapter the count is zero
     * and both button and container are hidden. Example: 2 of 5 items checked gives 2, so both
     * become visible.
     */
    public void appCount(){
        int count = 0;
        if(mCacheAdapter!=null) {
            for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                CCacheInfo model = mCacheAdapter.getItem(i);
                if (model.isChecked())
                    count++;
            }
        }
        if(count>0) {
            btn_system_cache.setVisibility(View.VISIBLE);
            mCleanButtonContainer.setVisibility(View.VISIBLE);
        }
        else {
            btn_system_cache.setVisibility(View.GONE);
            mCleanButtonContainer.setVisibility(View.GONE);
        }

    }

    /**
     * The same tally as appCount without touching views; onClick uses it to refuse cleaning when
     * nothing is checked.
     */
    public int getSelectedAppCount(){
        int count = 0;
        if(mCacheAdapter!=null) {
            for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                CCacheInfo model = mCacheAdapter.getItem(i);
                if (model.isChecked())
                    count++;
            }
        }
        return count;
    }

    /**
     * Left empty: select-all propagation is handled by the click listener set in findViewById.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_system_cache:
                if (getSelectedAppCount() != 0) {
                    // On API 23 and up cleaning needs the write-settings grant; without it the
                    // system settings screen opens and nothing is freed, so the user must tap
                    // again after returning.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(mContext)) {
                            if (mCacheAdapter != null) {
                                // freeCacheUsingPackage gets the handler, the context and one
                                // package name per checked item; notifyDataSetChanged runs on
                                // every iteration, checked or not.
                                for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                                    CCacheInfo model = mCacheAdapter.getItem(i);
                                    if (model.isChecked()) {
                                        CCleanTool.freeCacheUsingPackage(m_oHandler, mContext,mCacheAdapter.getItem(i).m_szPackageName);
                                    }
                                    mCacheAdapter.notifyDataSetChanged();
                                }
                            }


                            // sizeCount sums m_nSize over the items checked at this point, so the
                            // result screen receives the selected total; finish then removes this
                            // screen from the back stack.
                            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                            intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                            intent.putExtra("cache_size", sizeCount());
                            startActivity(intent);
                            finish();


                        } else {
                            // The package: URI opens the write-settings page for this app only.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // Below API 23 there is no runtime write-settings check, so the checked
                        // packages are freed straight away.
                        if (mCacheAdapter != null) {
                            for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                                CCacheInfo model = mCacheAdapter.getItem(i);
                                if (model.isChecked()) {
                                    CCleanTool.freeCacheUsingPackage(m_oHandler, mContext,mCacheAdapter.getItem(i).m_szPackageName);
                                }
                                mCacheAdapter.notifyDataSetChanged();
                            }
                        }

                        Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                        intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                        intent.putExtra("cache_size", sizeCount());
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Toast.makeText(mContext, "Please select apps to clean", Toast.LENGTH_SHORT).show();
                }
                    break;
            default:
                break;
        }
    }

    /**
     * Sums m_nSize of the checked items, e.g. checked items of 3 and 5 with an unchecked 4 give 8;
     * returns zero when no adapter exists.
     */
    public long sizeCount(){

        long checkedSize = 0;

        if(mCacheAdapter!=null) {
            for (int i = 0; i < mCacheAdapter.getItemCount(); i++) {
                CCacheInfo model = mCacheAdapter.getItem(i);
                if (model.isChecked()) {
                    checkedSize += model.m_nSize;
                }
            }
        }
        return checkedSize;
    }

    /**
     * onBegin and onProgress only post messages, so their UI work happens on the main looper
     * whichever thread calls them.
     */
    public void startCacheScan(){
        String szDebugInfo = String.format("CAppCacheActivity::startCacheScan...in thread [%d]", Thread.currentThread().getId());
        Log.d(TAG, szDebugInfo);
        cSysCacheScanTask = new CCacheScanningTask(this, new ICacheScanCallback() {
            @Override
            public void onBegin() {
                if (m_oHandler != null) {
                    Message m = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_BEGIN);
                    m.sendToTarget();
                }
            }

            @Override
            public void onProgress(CCacheInfo cache) {
                if (m_oHandler != null) {
                    Message m = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_POS);
                    m.obj = cache;
                    m.sendToTarget();
                }
            }

            @Override
            public void onFinish(final ArrayList<CCacheInfo> children) {
                // A cancelled scan drops its results before any field or view is touched.
                if (cSysCacheScanTask.isCancelled()) {
                    return;
                }
                // Each item's mnTotalSize grows by its own m_nSize and the activity total
                // accumulates; items of 2 and 3 leave totalSize at 5.
                for (CCacheInfo cache:children){
                    cache.mnTotalSize += (cache.m_nSize);
                    totalSize = totalSize + cache.m_nSize;
                }
                // Assigned before the UI runnable, so select-all already sees the list once the
                // box becomes visible.
                dataList = children;
                CAppCacheActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the task can be cancelled between
                        // posting and running.
                        if (cSysCacheScanTask != null && cSysCacheScanTask.isCancelled()) {
                            return;
                        }
                        // No cache found: the list is hidden and the result screen opens with size
                        // 0 instead of an empty list.
                        if (totalSize == 0) {
                            rvApplicationList.setVisibility(View.GONE);
                            Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                            intent.putExtra("PridaZo", getString(R.string.cache_cleaner_header));
                            intent.putExtra("cache_size", 0);
                            startActivity(intent);
                            finish();
                        }else {
                            rvApplicationList.setVisibility(View.VISIBLE);
                            // The adapter is created only here, so appCount, getSelectedAppCount
                            // and sizeCount see items only after a scan with a nonzero total.
                            mCacheAdapter = new CAppCacheAdapter(mContext, children, CAppCacheActivity.this);
                            rvApplicationList.setAdapter(mCacheAdapter);
                        }
                    }
                });
                // Posted after the runOnUiThread block. Both run in order on the main looper, so
                // the adapter is in place when MSG_SYS_CACHE_FINISH is handled.
                if (m_oHandler != null) {
                    Message m = m_oHandler.obtainMessage(Constants.MSG_SYS_CACHE_FINISH);
                    m.obj = children;
                    m.sendToTarget();
                }
            }
        });
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks rather than queuing
        // it on the serial default executor.
        cSysCacheScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gathers the storage permissions not yet granted; if any are missing the scan waits for
     * onRequestPermissionsResult, otherwise it starts here.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("read storage");
            if (addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("write storage");

            if (permissionsList.size() > 0) {
                // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS must match the case in
                // onRequestPermissionsResult. It is separate from the handler's message code
                // MSG_SYS_CACHE_BEGIN, which has the same value.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            performCacheScanningTask();
        }

    }

    /**
     * Adds any permission that is not granted to the list; the return value is true only when it
     * is missing and no rationale is due.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The defaults are the current grant state. A permission missing from the results,
            // including when the results are empty, therefore keeps its actual state.
            case Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Initialize the map with both permissions
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE));
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Both permissions must be granted to scan; a denial of either closes the
                // activity.
                if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                    // All Permissions Granted
                    performCacheScanningTask();
                } else {
                    // Permission Denied
                    if (Build.VERSION.SDK_INT >= 23) {
                        finish();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * cancel(true) may interrupt the background thread; finish is called both when the scan is
     * still running and when it has finished.
     */
    @Override
    public void onBackPressed() {
        if (cSysCacheScanTask.getStatus() != AsyncTask.Status.FINISHED) {
            cSysCacheScanTask.cancel(true);
            super.onBackPressed();
        }
        finish();
    }

    /**
     * Cancelling the task and removing every pending message and runnable keeps queued BEGIN, POS
     * or FINISH messages from touching views after destruction.
     */
    @Override
    protected void onDestroy() {
        if (cSysCacheScanTask != null) {
            cSysCacheScanTask.cancel(true);
        }
        if (m_oHandler != null) {
            m_oHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
