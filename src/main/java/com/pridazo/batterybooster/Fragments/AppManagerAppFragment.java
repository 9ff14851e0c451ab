/*
 * Lists the installed apps that are not system apps, leaving out this app, with their label, icon
 * and apk size, and starts the system uninstall screen for each checked one. onCreateView binds
 * the views, creates oHandler and calls setApplicationList. That method runs a CAppManagerAsync
 * task whose doInBackground calls prepareListData, which reads PackageManager.getInstalledPackages
 * and reports each model through onProgress. onPostExecute calls onFinish, which lets the handler
 * install a new adapter, and fills the summary labels. When an uninstall comes back with
 * RESULT_OK, onActivityResult runs the whole scan again.
 */
package com.pridazo.batterybooster.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridazo.batterybooster.Adapters.AppManagerAdapter;
import com.pridazo.batterybooster.Interfaces.AppManagerCallback;
import com.pridazo.batterybooster.Model.AppManagerModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManagerAppFragment extends Fragment {

    //variable
    long sizeInBytes;
    /**
     * The sum of the apk sizes of the listed apps, set back to 0 at the start of each background
     * scan.
     */
    private long total_size;

    //context and view
    private Context mContext;

    //adapter
    private AppManagerAdapter appManagerAdapter;

    //Progressbar
    private ProgressBar progress_bar;

    //size and text
    private TextView progress_text;
    TextView text_total_apps,text_space_used;

    //Recyclerview
    public RecyclerView rvApplicationList;
    private RecyclerView.LayoutManager layoutManager;

    //button
    public Button btn_uninstall;

    public CheckBox cbSelectAll;  //checkbox

    //asynctask and callbacks
    public AsyncTask<Void, Void, Void> CAppManagerAsync;
    /**
     * Set by the task constructor and read by prepareListData, so it always belongs to the latest
     * task.
     */
    public AppManagerCallback iAppManagerCallback;
    Handler oHandler;

    //Data Model
    AppManagerModel model = null;
    private ArrayList<AppManagerModel> dataList;

    //request code for uninstall application
    int UNINSTALL_REQUEST_CODE = 1;

    //Relative layout
    public RelativeLayout relativeLayout_app_manager_uninstall;


    //CardView
    CardView cv_app_manager_select_all;

    //OnCreate Function
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "OnResume of HomeFragment");
        super.onResume();

    }

    //Main Function
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //bind the views
        View rootView = inflater.inflate(R.layout.app_manager_app_fragment, container, false);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        relativeLayout_app_manager_uninstall =(RelativeLayout) rootView.findViewById(R.id.relativeLayout_app_manager_uninstall);
        progress_text = (TextView) rootView.findViewById(R.id.progress_text);
        text_total_apps = (TextView) rootView.findViewById(R.id.text_total_app);
        text_space_used = (TextView) rootView.findViewById(R.id.text_space_used);
        btn_uninstall = (Button) rootView.findViewById(R.id.btn_uninstall);

        // Starts one uninstall request for each checked item, so checking two apps opens two
        // system uninstall screens.
        btn_uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("", "button click");
                if (appManagerAdapter != null) {
                    for (int i = 0; i < appManagerAdapter.getItemCount(); i++) {
                        final AppManagerModel model = appManagerAdapter.getItem(i);
                        if (model.isChecked()) {
                            //do uninstall code
                            try {
                                Uri packageUri = Uri.parse("package:" + appManagerAdapter.getItem(i).getPack());
                                Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);

                                // The "package:" URI tells ACTION_UNINSTALL_PACKAGE which app to
                                // remove, and EXTRA_RETURN_RESULT makes the system report the
                                // outcome.
                                intent.setData(Uri.parse("package:" + appManagerAdapter.getItem(i).getPack()));
                                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                // Called on the fragment, so the result comes back to this
                                // fragment's onActivityResult with request code 1.
                                startActivityForResult(intent, UNINSTALL_REQUEST_CODE);

                            } catch (Exception ex) {
                                // Any exception, for example when no activity handles the intent,
                                // is shown in a long toast, and the loop goes on to the next item.
                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs on every loop pass, whether or not the item was checked.
                        appManagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //Handler to update the list and progress text from the background task
        oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Builds the new adapter from the dataList field, which is the same list that
                    // onFinish sends in msg.obj.
                    case Constants.MSG_APP_SCANNING_FINISHED:
                        progress_bar.setVisibility(View.GONE);
                        progress_text.setVisibility(View.GONE);
                        appManagerAdapter = new AppManagerAdapter(mContext, dataList, AppManagerAppFragment.this);
                        rvApplicationList.setAdapter(appManagerAdapter);
                        break;
                    case Constants.MSG_APP_SCANNING_PROGRESS:
                        progress_text.setVisibility(View.VISIBLE);
                        progress_text.setText("Scanning : " + ((AppManagerModel) msg.obj).getName());
                        break;
                }
            }
        };

        //Recyclerview
        rvApplicationList = (RecyclerView) rootView.findViewById(R.id.rv_app_manager_application_list);
        layoutManager = new LinearLayoutManager(getActivity());
        rvApplicationList.setLayoutManager(layoutManager);
        setApplicationList();

        return rootView;
    }

    //Function to refresh the list after uninstalling applicaiton
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("TAG", "onActivityResult: user accepted the (un)install");
                // Only RESULT_OK triggers a rescan, so the removed app disappears from the list.
                // The canceled and failure results below only log.
                setApplicationList();
                getSelectedAppCount();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("TAG", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                Log.d("TAG", "onActivityResult: failed to (un)install");
            }
        }
    }

    //Function to get selected applications of listview
    public int getSelectedAppCount() {
        // Returns 0 until the first scan has finished and an adapter exists.
        int mcount = 0;
        if (appManagerAdapter != null) {
            for (int i = 0; i < appManagerAdapter.getItemCount(); i++) {
                AppManagerModel model = appManagerAdapter.getItem(i);
                if (model.isChecked()) {
                    mcount++;
                }
            }
        }
        return mcount;
    }

    //Asynctask to populate Applicaiton manager screen
    public void setApplicationList() {
        // A new task is created on each refresh, because an AsyncTask can be executed only once.
        CAppManagerAsync = new CAppManagerAsync(getActivity(), new AppManagerCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onProgress(AppManagerModel model) {
                Message msg = oHandler.obtainMessage(Constants.MSG_APP_SCANNING_PROGRESS);
                msg.obj = model;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<AppManagerModel> dataList) {
                Message msg1 = oHandler.obtainMessage(Constants.MSG_APP_SCANNING_FINISHED);
                msg1.obj = dataList;
                msg1.sendToTarget();
            }
        });
        CAppManagerAsync.execute();
    }

    //Asyntask helper class
    public class CAppManagerAsync extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public CAppManagerAsync(Context mContext, AppManagerCallback iCallback) {
            this.mContext = mContext;
            // Stores the callback in the fragment field that prepareListData reads.
            iAppManagerCallback = iCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Resets the total so a rescan after an uninstall does not add to the previous sum.
            total_size = 0;
            iAppManagerCallback.onBegin();
            prepareListData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Posts message MSG_APP_SCANNING_FINISHED to swap in the new adapter. The labels are set
            // directly because onPostExecute runs on the UI thread.
            iAppManagerCallback.onFinish(dataList);
            // onFinish has only queued a message at this point, so these labels are set before the
            // handler installs the new adapter.
            text_total_apps.setText("Total Apps : " + dataList.size());
            text_space_used.setText("Space Used : " + CCleanTool.formatShortFileSize(mContext, total_size));
            if (dataList != null) {
            }
        }
    }

    public void prepareListData() {
        // Both branches create a new list, leaving the list held by the current adapter unchanged.
        if (dataList == null) {
            dataList = new ArrayList<AppManagerModel>();
        } else {
            dataList = new ArrayList<AppManagerModel>();
        }

        // Flags 0 asks for the basic PackageInfo of every installed package.
        List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            // i is the index among all packages, including the skipped system ones. With 40
            // packages, the bar reaches at most 39 out of 40.
            progress_bar.setMax(packs.size());
            progress_bar.setProgress(i);
            PackageInfo p = packs.get(i);
            // Packages with FLAG_SYSTEM are left out, and so is this app's own package just below.
            if (!isSystemPackage(p)) {
                String appName = p.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                String com_pack = p.packageName;
                if (!com_pack.equals(mContext.getApplicationContext().getPackageName())) {
                    try {
                        // The size is that of the base apk at publicSourceDir. If the lookup
                        // fails, sizeInBytes is not reset, so the previous package's size is
                        // recorded and added to the total.
                        File mapkFile = new File(mContext.getPackageManager().getApplicationInfo(com_pack, 0).publicSourceDir);
                        sizeInBytes = mapkFile.length();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Drawable icon = p.applicationInfo.loadIcon(mContext.getPackageManager());
                    model = new AppManagerModel();
                    // The id is the index in packs, not in dataList. For example, the third listed
                    // app may get id "7" when system packages come before it.
                    model.setId("" + i);
                    model.setName(appName);
                    model.setPack(com_pack);
                    model.setIcon(icon);
                    model.setApkSize("" + CCleanTool.formatShortFileSize(mContext, sizeInBytes));
                    model.setChecked(false);
                    dataList.add(model);
                    total_size = total_size + sizeInBytes;
                    iAppManagerCallback.onProgress(model);
                }
            }
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // A non-zero FLAG_SYSTEM bit marks the package as a system package.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
