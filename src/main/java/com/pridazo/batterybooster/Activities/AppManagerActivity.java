/*
 * Lists the installed non-system apps, leaving out this app's own package, with a checkbox per
 * row, a select-all checkbox and a button that opens the system uninstall screen for each checked
 * app. onCreate sets up the toolbar, wires the select-all box and binds views. It then fills
 * dataList, which the adapter reads. Each row's checked state is kept on its AppManagerModel, so
 * the counting methods read it back through the adapter. APK sizes arrive later through a
 * reflected package-manager call. After a confirmed uninstall the list is rebuilt.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.Adapters.AppManagerAdapter;
import com.pridazo.batterybooster.Model.AppManagerModel;
import com.pridazo.batterybooster.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.tv_toolbar_title)
    public TextView tvToolBarTitle;
    @BindView(R.id.tv_app_manager_app_count)
    public TextView tvAppManagerAppCount;
    @BindView(R.id.btn_app_manager_button)
    public Button btnAppManagerButton;
    /**
     * Not bound by ButterKnife; it is looked up in findViewById(), which also attaches its click
     * handler.
     */
    public CheckBox cbSelectAll;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbarAppManager;
    @BindView(R.id.rv_app_manager_application_list)
    public RecyclerView rvApplicationList;
    private RecyclerView.LayoutManager layoutManager;
    private Context mContext;
    private AppManagerAdapter appManagerAdapter;
    /**
     * Rebuilds reuse this list: prepareListData clears it and refills it rather than replacing it.
     */
    private ArrayList<AppManagerModel> dataList;
    /**
     * Each uninstall screen is started with this code, and onActivityResult only handles results
     * that carry it.
     */
    int UNINSTALL_REQUEST_CODE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_app_manager);

        // setToolBar and findViewById look up their views by id themselves. setApplicationList
        // needs rvApplicationList and tvAppManagerAppCount, so it has to run after
        // ButterKnife.bind.
        setToolBar();
        findViewById();
        ButterKnife.bind(this);

        setApplicationList();

        // A freshly built list has every row unchecked, so the count here is 0 and the button
        // keeps the visibility the layout gives it.
        appCount();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public void setToolBar() {
        collapsingToolbarAppManager = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        tvToolBarTitle.setText(R.string.app_manager_header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Declaring this with no parameters overloads Activity.findViewById(int), so calls that pass
     * an id still reach the framework lookup.
     */
    public void findViewById(){
        cbSelectAll = (CheckBox) findViewById(R.id.app_manager_select_all);
        cbSelectAll.setOnCheckedChangeListener(this);
        // The handler runs after the box has toggled, so isChecked() gives the new state, which is
        // copied onto every row. The icon is then picked from the count. For example, 5 rows all
        // checked gives the full icon. An empty list gives 0 == 0, which hits the first branch and
        // shows the blank icon.
        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setChecked(cbSelectAll.isChecked());
                    }
                }
                // The adapter already exists here, because setApplicationList runs in onCreate
                // before any click can happen.
                appManagerAdapter.notifyDataSetChanged();
                appCount();
                int appCount = getSelectedAppCount();
                if (appCount == 0) {
                    cbSelectAll.setButtonDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
                else if (appCount == dataList.size()) {
                    cbSelectAll.setButtonDrawable(R.drawable.ic_check_box_black_24dp);
                }
                else {
                    cbSelectAll.setButtonDrawable(R.drawable.ic_indeterminate_check_box_black_24dp);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every call, both from onCreate and after an uninstall. The count
     * label shows the total number of listed apps, not the number selected.
     */
    public void setApplicationList(){
        layoutManager = new LinearLayoutManager(mContext);
        rvApplicationList.setLayoutManager(layoutManager);

        prepareListData();
        appManagerAdapter = new AppManagerAdapter(mContext, dataList, null);
        rvApplicationList.setAdapter(appManagerAdapter);
        if (dataList != null) {
            tvAppManagerAppCount.setText(String.valueOf(dataList.size()));
        }
    }

    /**
     * Counts the checked rows and shows the uninstall button once at least one is checked. Nothing
     * in this method hides the button again.
     */
    public void appCount(){
        int count = 0;
        if (appManagerAdapter != null) {
            for (int i = 0; i < appManagerAdapter.getItemCount(); i++) {
                AppManagerModel item = appManagerAdapter.getItem(i);
                if (item.isChecked()) {
                    count ++;
                }
            }
        }
        if (count > 0) {
            btnAppManagerButton.setVisibility(View.VISIBLE);
        }

    }

    public int getSelectedAppCount() {
        int count = 0;
        if (appManagerAdapter != null) {
            for (int i = 0; i < appManagerAdapter.getItemCount(); i++) {
                AppManagerModel item = appManagerAdapter.getItem(i);
                if (item.isChecked()) {
                    count ++;
                }
            }
        }
        return count;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        //not using this
    }

    /**
     * Starts a separate uninstall screen for each checked row, all with the same request code, so
     * each result comes back to onActivityResult. EXTRA_RETURN_RESULT asks the uninstaller to
     * report a result code. If an uninstall screen cannot be started, its error is shown as a
     * toast and the loop moves on to the next row.
     */
    @OnClick(R.id.btn_app_manager_button)
    public void onClickUnstallAppButton() {
        if (appManagerAdapter != null) {
            for (int i = 0; i < appManagerAdapter.getItemCount(); i++) {
                AppManagerModel item = appManagerAdapter.getItem(i);
                if (item.isChecked()) {
                    try {
                        Uri packageURI = Uri.parse("package:" + appManagerAdapter.getItem(i).getPack());
                        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                        uninstallIntent.setData(Uri.parse("package:" + appManagerAdapter.getItem(i).getPack()));
                        uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT,true);
                        startActivityForResult(uninstallIntent,UNINSTALL_REQUEST_CODE);
                    }catch (Exception ex){
                        Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
                appManagerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK re-reads the package list so a removed app drops out. The rebuilt rows start
        // unchecked, so the count is 0 and the select-all icon goes back to blank.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("TAG", "onActivityResult: user accepted the (un)install");
                setApplicationList();
                int appCount = getSelectedAppCount();
                if (appCount == 0) {
                    cbSelectAll.setButtonDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == RESULT_FIRST_USER) {
                Log.d("TAG", "onActivityResult: failed to (un)install");
            }

        }
    }

    /**
     * Walks getInstalledPackages(0) and skips packages flagged as system.
     */
    public void prepareListData() {
        if (dataList == null) {
            dataList = new ArrayList<AppManagerModel>();
        }
        else {
            dataList.clear();
        }

        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (isSystemPackage(p)) {
                continue;
            }
            String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
            String com_pack = p.packageName;
            // The model is created before the size request so that the asynchronous callback can
            // write into this particular row.
            final AppManagerModel obj = new AppManagerModel();
            try {
                PackageManager pm = getPackageManager();
                // Use reflection to call getPackageSizeInfo since it is hidden
                Method getPackageSizeInfo = pm.getClass().getMethod(
                        "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                // The observer is called back asynchronously, so it sets the size on this row's own
                // model and refreshes the list on the UI thread.
                getPackageSizeInfo.invoke(pm, com_pack, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException{
                        Log.d("apk size", "codeSize: " +  pStats.codeSize);

                        // Converts codeSize from bytes to MiB. For example, 5,242,880 / 1,048,576
                        // = 5.0, which is formatted as "5.00". String.format uses the default
                        // locale, so the decimal separator may be a comma.
                        double apk_size_mb = (double)pStats.codeSize / (1024*1024);
                        final String apk_size = String.format("%.2f",apk_size_mb);
                        // The stats callback can arrive off the main thread, and both the model
                        // update and the adapter refresh must run on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                obj.setApkSize(apk_size);
                                appManagerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            // Skips this app's own package, so it is never offered for uninstall.
            if(!com_pack.equals(getApplicationContext().getPackageName())) {
                Drawable icon = p.applicationInfo.loadIcon(getPackageManager());

                // The id is the index in the full package list, so ids skip the numbers of
                // filtered-out packages.
                obj.setId("" + i);
                obj.setName(appName);
                obj.setPack(com_pack);
                obj.setIcon(icon);
                obj.setChecked(false);
                dataList.add(obj);
            }

        }
    }

    /**
     * Tests the FLAG_SYSTEM bit, which is set for apps installed in the system image.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

}
