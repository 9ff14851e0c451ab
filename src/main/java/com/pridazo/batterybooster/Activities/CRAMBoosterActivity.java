/*
 * Runs a RAM boost screen: onResume shows used memory from CMemStat and starts a
 * CProcessesScanTask, whose callbacks report progress through a main-thread Handler. When a scan
 * finishes without being cancelled, a single-entry result goes straight to
 * GlobalDealsAnimationActivity. Any other result is sorted by the order saved in the ram_menu_pref
 * preferences and shown with ProcessesAdapter21, and the boost button appears. The button kills
 * the background processes of the scanned packages, cancels the scan and opens the result screen
 * with the used memory figure. Picking a sort order in the menu saves it and starts a fresh scan,
 * which cancels the running one.
 */
package com.pridazo.batterybooster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.Adapters.ProcessesAdapter21;
import com.pridazo.batterybooster.Interfaces.IProcessesScanCallback;
import com.pridazo.batterybooster.Model.CProcessesInfo;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CProcessesScanTask;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.CMemStat;
import com.pridazo.batterybooster.Utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CRAMBoosterActivity extends AppCompatActivity  {

    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;
    @BindView(R.id.collapsingToolbar)
    public CollapsingToolbarLayout collapsingToolbarAppManager;
    @BindView(R.id.used_ram_percentage)
    public TextView tvUsedRAMPercent;
    @BindView(R.id.total_ram)
    public TextView tvTotalRAM;
    @BindView(R.id.tv_app_manager_all_text)
    public TextView tvScanAndSelect;
    @BindView(R.id.btn_ram_booster_button)
    public Button ramBoosterButton;
    @BindView(R.id.rv_app_manager_application_list)
    public RecyclerView rvApplicationList;

    private Toolbar toolbar;
    private Context mContext;
    private RecyclerView.LayoutManager layoutManager;
    private ProcessesAdapter21 mProcessesAdapter;
    /**
     * Assigned in onResume; onFinish and onOptionsItemSelected read it, so both rely on onResume
     * having run.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Always the newest scan: each scanRAMUtilizingProcesses call cancels the previous task and
     * replaces it.
     */
    private AsyncTask<Void, Void, Void> cProcessesScanTask;
    private Handler m_oHandler;
    /**
     * Null until a scan finishes without being cancelled, which is why onClickRAMBooster checks
     * it.
     */
    private ArrayList<CProcessesInfo> processesList;
    private  CMemStat  cMemStat;

    public void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Let the window draw the system bar backgrounds on API 21 and above
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        tvToolBarTitle.setText(R.string.ram_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this; // Get the context

        setContentView(R.layout.activity_ram_booster);
        ButterKnife.bind(this);

        setToolBar();
        // A Handler made in onCreate with no looper argument is tied to the main thread, so
        // handleMessage may update views from whatever thread the scan callbacks send.
        m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // MSG_PROCESSES_SCAN_BEGIN, sent from onBegin, matches no case and changes
                // nothing.
                switch (msg.what) {

                    // Scan progress
                    case Constants.MSG_PROCESSES_SCAN_POS:

                        tvScanAndSelect.setVisibility(View.VISIBLE);
                        // msg.obj is the CProcessesInfo that onProgress attached.
                        tvScanAndSelect.setText("Scanning : " + ((CProcessesInfo) msg.obj).mPackageName);

                        break;
                    // Scan finished
                    case Constants.MSG_PROCESSES_SCAN_FINISH:
                        tvScanAndSelect.setText("Clean following processes to boost RAM");
                        ramBoosterButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded before setApplicationList starts the scan, because onFinish reads the sort order
        // from it.
        sharedPreferences = mContext.getSharedPreferences("ram_menu_pref",MODE_PRIVATE);
        setApplicationList();
        cMemStat = new CMemStat(mContext);
        tvUsedRAMPercent.setText(""+ cMemStat.getUsedPercentage());
        // Set used RAM and Total RAM
        tvTotalRAM.setText((CCleanTool.formatShortFileSize(mContext, cMemStat.getUsedMemory())) + " / " + CCleanTool.formatShortFileSize(mContext, cMemStat.getTotalMemory()));
    }

    @OnClick(R.id.btn_ram_booster_button)
    public void onClickRAMBooster(){
        Intent intent = new Intent(mContext,GlobalDealsAnimationActivity.class);
        intent.putExtra("PridaZo",getString(R.string.ram_header));
        // This figure comes from the CMemStat made at the last onResume, so it is the usage before
        // the kill below.
        intent.putExtra("ram_consumption", cMemStat.getUsedMemory());
        if(processesList != null) {
            killBgRunningProcesses(processesList);
        }
        // If this scan is still running, cancelling it makes its onFinish return early, so it
        // cannot open another result screen or set an adapter after this activity finishes.
        cProcessesScanTask.cancel(true);
        startActivity(intent);
        finish();
    }

    /**
     * Each name is cut at its first colon, so com.example:remote kills com.example. Entries whose
     * full name matches R.string.package_name, ignoring case, are skipped.
     */
    private void killBgRunningProcesses( List<CProcessesInfo> procInfo) {
        for (int i = 0; i < procInfo.size(); i++) {
            CProcessesInfo process = procInfo.get(i);
            final String sProcName = process.mPackageName;
            final String sPackName = sProcName.split(":")[0];
            if (!sProcName.equalsIgnoreCase(getString(R.string.package_name))) {
                ActivityManager am;
                am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.killBackgroundProcesses(sPackName);
            }
        }
    }

    /**
     * Called from every onResume, so each return to this screen sets a new layout manager and
     * starts a fresh scan.
     */
    public void setApplicationList() {
        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationList.setLayoutManager(layoutManager);
        scanRAMUtilizingProcesses();
    }

    public void scanRAMUtilizingProcesses(){
        // Only the newest scan should reach the screen; cancelling the old one makes its onFinish
        // return early.
        if (cProcessesScanTask != null) {
            cProcessesScanTask.cancel(true);
        }
        // A one-slot array lets the anonymous callback refer to its own task. It is filled after
        // construction and before execute, so onFinish checks the task it belongs to even after a
        // rescan has replaced cProcessesScanTask.
        final AsyncTask<?, ?, ?>[] thisScan = new AsyncTask<?, ?, ?>[1];
        cProcessesScanTask = new CProcessesScanTask(this, new IProcessesScanCallback() {
            @Override
            public void onBegin() {
                Message msg = m_oHandler.obtainMessage(Constants.MSG_PROCESSES_SCAN_BEGIN);
                msg.sendToTarget();
            }

            @Override
            public void onProgress(CProcessesInfo cProcessesInfo) {
                Message msg = m_oHandler.obtainMessage(Constants.MSG_PROCESSES_SCAN_POS);
                msg.obj = cProcessesInfo;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<CProcessesInfo> children) {
                // A scan cancelled by the boost, by back or by a rescan reports nothing.
                if (thisScan[0].isCancelled()) {
                    return;
                }
                processesList = children;
                // A result of exactly one entry skips the list and opens the result screen without
                // a ram_consumption extra; any other size, zero included, is sorted and shown.
                if (processesList.size() == 1) {

                    Intent intent = new Intent(mContext,GlobalDealsAnimationActivity.class);
                    intent.putExtra("PridaZo",getString(R.string.ram_header));
                    startActivity(intent);
                    finish();
                } else {
                    // A sort_by_wht of 1 sorts with a CProcessesInfo instance as the comparator. A
                    // value of 0, or any other value, sorts by natural order and then reverses it,
                    // so a natural order a, b, c is shown as c, b, a.
                    int sorting_type = sharedPreferences.getInt("sort_by_wht", 0);

                    if(sorting_type == 1) {

                        Collections.sort(processesList, new CProcessesInfo());
                    }else{
                        Collections.sort(processesList);
                        Collections.reverse(processesList);
                    }

                    // The adapter is set through runOnUiThread and the finish message goes through
                    // the Handler, so the views are touched on the main thread whichever thread
                    // calls onFinish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProcessesAdapter = new ProcessesAdapter21(mContext, processesList, CRAMBoosterActivity.this);
                            rvApplicationList.setAdapter(mProcessesAdapter);
                        }
                    });
                    Message msg = m_oHandler.obtainMessage(Constants.MSG_PROCESSES_SCAN_FINISH);
                    msg.obj = children;
                    msg.sendToTarget();
                }
            }
        });
        // execute() runs tasks one after another, so a rescan started from the menu waits for the
        // cancelled one to stop.
        thisScan[0] = cProcessesScanTask;
        cProcessesScanTask.execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.ram_menu_options,menu);
        return true;
    }

    /**
     * Each sort item saves its choice and rescans instead of resorting the current list, so the
     * new order appears when the fresh scan finishes; other items only fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (item.getItemId()) {

            case R.id.sort_by_size:
                editor.putInt("sort_by_wht",0);
                editor.commit();
                scanRAMUtilizingProcesses();

                break;

            case R.id.sort_by_name:

                editor.putInt("sort_by_wht",1);
                editor.commit();
                scanRAMUtilizingProcesses();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // A scan that has not finished is cancelled so that its onFinish returns early;
        // super.onBackPressed runs only in that case, while finish runs either way.
        if(cProcessesScanTask.getStatus() != AsyncTask.Status.FINISHED){
            cProcessesScanTask.cancel(true);
            super.onBackPressed();
        }
        finish();
    }
}
