/*
 * Finds every .apk file under external storage, shows each with its icon and size in a list, and
 * deletes the checked ones after the user confirms. onCreateView binds the views, creates oHandler
 * and starts the first scan through setApplicationList. That method runs a CAppManagerApkAsync
 * task, whose doInBackground calls prepareListData to walk getListFiles, build one model per
 * accepted file into a fresh dataList and report each one through onProgress. onPostExecute fills
 * the summary labels and calls onFinish, and the resulting message makes the handler install a new
 * adapter. Deleting a file runs the same scan again, and the fields dataList, total_size and
 * iAppManagerApkCallback are shared between the task and the fragment.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Adapters.AppManagerAdapterApk;
import com.pridazo.batterybooster.Interfaces.AppManagerApkCallback;
import com.pridazo.batterybooster.Model.AppManagerApkModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppManagerApkFragment extends Fragment {

    //variable decleration
    private long total_size;

    //context and view
    private Context mContext;

    //Recyclerview
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreateView, and given a brand new adapter each time a scan finishes.
     */
    public RecyclerView rvApplicationList;

    //Adapter Instance
    private AppManagerAdapterApk appManagerAdapterApk;

    //Progressbar
    private ProgressBar progress_bar;

    //size and text
    long mSize;
    /**
     * mSize and mPath are overwritten for every file that prepareListData examines, so after a
     * scan they hold the values of the last file processed.
     */
    String mPath;
    private TextView progress_text;
    /**
     * These labels are written only in onPostExecute, once per scan, from dataList.size() and
     * total_size.
     */
    TextView text_total_apps, text_space_used_apk;

    //button
    public Button btn_uninstall_apk;

    //callbacks
    public AppManagerApkCallback iAppManagerApkCallback;
    /**
     * Holds only the most recently started scan; each setApplicationList call replaces it with a
     * new task.
     */
    public AsyncTask<Void, Void, Void> CAppManagerAsync;
    /**
     * Built in onCreateView on the main thread, so the no-argument Handler uses the main Looper
     * and handleMessage runs on the UI thread even when the scan posts from its background thread.
     * It must exist before setApplicationList runs, because the callbacks call
     * oHandler.obtainMessage.
     */
    Handler oHandler;

    //Data Model
    private ArrayList<AppManagerApkModel> dataList;
    /** Last model built by prepareListData. */
    AppManagerApkModel model = null;

    //Relativelayout
    public RelativeLayout relativeLayout_app_manager_uninstall;

    //OnCreate Function
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for prepareListData, which needs it for the PackageManager and for size formatting.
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
        View rootView = inflater.inflate(R.layout.app_manager_apk_fragment, container, false);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progressBar1_apk);
        relativeLayout_app_manager_uninstall = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_app_manager_uninstall);
        progress_text = (TextView) rootView.findViewById(R.id.progress_text_apk);
        text_total_apps = (TextView) rootView.findViewById(R.id.text_total_app_apk);
        text_space_used_apk = (TextView) rootView.findViewById(R.id.text_space_used_apk);
        btn_uninstall_apk = (Button) rootView.findViewById(R.id.btn_uninstall_apk);


        // Each checked item opens its own confirmation dialog, so three checked apks open three
        // dialogs, and each dialog deletes only its own file.
        btn_uninstall_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appManagerAdapterApk != null) {
                    for (int i = 0; i < appManagerAdapterApk.getItemCount(); i++) {
                        // Declared final so the dialog listener can capture it, and each loop pass
                        // captures a different model.
                        final AppManagerApkModel model = appManagerAdapterApk.getItem(i);
                        if (model.isChecked()) {
                            // From API 21 the dialog uses the Material alert theme, and older
                            // versions use the default theme. Both branches run the same
                            // delete-and-rescan steps.
                            if (Build.VERSION.SDK_INT >= 21) {
                                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert)
                                        .setTitle("Delete Apk")
                                        .setMessage("Are you sure you want to delete this apk?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The result of delete() is not checked, so the list
                                                // is rescanned even when the file was already gone
                                                // or could not be removed.
                                                File file = new File(model.getPath());
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                // This refreshes the old adapter, and
                                                // setApplicationList later replaces that adapter
                                                // entirely with one built from the new scan.
                                                appManagerAdapterApk.notifyDataSetChanged();
                                                // Rebuilds dataList in the background and installs a
                                                // new adapter when message MSG_APP_SCANNING_FINISHED
                                                // arrives.
                                                setApplicationList();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("Delete Apk")
                                        .setMessage("Are you sure you want to delete this apk?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            // Same delete-and-rescan steps as the API 21+ branch
                                            // above.
                                            public void onClick(DialogInterface dialog, int which) {
                                                File file = new File(model.getPath());
                                                if (file != null && file.exists()) {
                                                    file.delete();
                                                }
                                                appManagerAdapterApk.notifyDataSetChanged();
                                                setApplicationList();
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // do nothing
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                        }
                    }
                }
            }
        });


        //Handler to update the list and progress text from the background task
        oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // MSG_APP_SCANNING_FINISHED is posted by onFinish and MSG_APP_SCANNING_PROGRESS by
                // onProgress in setApplicationList. These codes must stay in step with those
                // callbacks.
                switch (msg.what) {
                    // The adapter is built from the dataList field. That field is the same list
                    // carried in msg.obj, because onPostExecute passes the field to onFinish.
                    case Constants.MSG_APP_SCANNING_FINISHED:
                        progress_bar.setVisibility(View.GONE);
                        progress_text.setVisibility(View.GONE);
                        appManagerAdapterApk = new AppManagerAdapterApk(mContext, dataList,AppManagerApkFragment.this );
                        rvApplicationList.setAdapter(appManagerAdapterApk);
                        break;
                    case Constants.MSG_APP_SCANNING_PROGRESS:
                        progress_text.setVisibility(View.VISIBLE);
                        // The cast depends on onProgress always storing an AppManagerApkModel in
                        // msg.obj.
                        progress_text.setText("Scanning : " + ((AppManagerApkModel) msg.obj).getName());
                        break;
                }
            }
        };

        //Recyclerview
        rvApplicationList = (RecyclerView) rootView.findViewById(R.id.rv_app_manager_application_list_apk);
        layoutManager = new LinearLayoutManager(getActivity());
        rvApplicationList.setLayoutManager(layoutManager);
        // The first scan starts as soon as the view is built. oHandler and rvApplicationList must
        // already be assigned, because both the callbacks and the handler use them.
        setApplicationList();
        return rootView;
    }

    //Function to get selected applications of listview
    public int getSelectedAppCount() {
        // Returns 0 until the first scan has finished, because the adapter only exists after
        // message MSG_APP_SCANNING_FINISHED.
        int mcount = 0;
        if (appManagerAdapterApk != null) {
            for (int i = 0; i < appManagerAdapterApk.getItemCount(); i++) {
                AppManagerApkModel model = appManagerAdapterApk.getItem(i);
                if (model.isChecked()) {
                    mcount++;
                }
            }
        }
        return mcount;
    }

    //Asynctask to populate Applicaiton manager screen
    public void setApplicationList() {
        // A new task is created on every call, because an AsyncTask instance can be executed only
        // once.
        CAppManagerAsync = new CAppManagerApkAsync(getActivity(), new AppManagerApkCallback() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onProgress(AppManagerApkModel model) {
                // sendToTarget queues the message on oHandler, so the progress text is updated on
                // the UI thread while the scan continues.
                Message msg = oHandler.obtainMessage(Constants.MSG_APP_SCANNING_PROGRESS);
                msg.obj = model;
                msg.sendToTarget();
            }

            @Override
            public void onFinish(ArrayList<AppManagerApkModel> dataList) {
                // msg.obj carries the list, but the handler reads the dataList field, which holds
                // the same list.
                Message msg1 = oHandler.obtainMessage(Constants.MSG_APP_SCANNING_FINISHED);
                msg1.obj = dataList;
                msg1.sendToTarget();
            }
        });
        CAppManagerAsync.execute();
    }

    //Asyntask helper class
    public class CAppManagerApkAsync extends AsyncTask<Void, Void, Void> {
        private Context mContext;

        public CAppManagerApkAsync(Context mContext, AppManagerApkCallback iCallback) {
            this.mContext = mContext;
            // The callback is stored in the fragment field, not in the task. prepareListData reads
            // that field, so it has to run after this constructor.
            iAppManagerApkCallback = iCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset here so each scan sums its sizes from zero instead of adding to the previous
            // total.
            total_size = 0;
            iAppManagerApkCallback.onBegin();
            // Runs on the background thread, and fills dataList and total_size before
            // onPostExecute reads them.
            prepareListData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so the summary labels are set directly.
            // onFinish then posts MSG_APP_SCANNING_FINISHED to swap in the new adapter.
            text_total_apps.setText("Total Apps : " + dataList.size());
            // total_size is the raw byte sum of the listed apks, formatted here for display.
            text_space_used_apk.setText("Total Space : " + CCleanTool.formatShortFileSize(mContext, total_size));
            iAppManagerApkCallback.onFinish(dataList);
        }
    }

    //Function to prepare list data
    public void prepareListData() {

        // A new list is built for each scan; the adapter keeps the old one until message
        // MSG_APP_SCANNING_FINISHED.
        if (dataList == null) {
            // Both branches create a new list, so the adapter showing the previous scan keeps its
            // old list intact.
            dataList = new ArrayList<AppManagerApkModel>();
        } else {
            dataList = new ArrayList<AppManagerApkModel>();
        }

        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            // Already limited to names ending in ".apk", collected from every subdirectory.
            List<File> files = getListFiles(root);
            // The maximum counts every apk found, including the ones that the filters below skip.
            progress_bar.setMax(files.size());
            // i counts every file, whether or not it is accepted. For example, with files a, b
            // (hidden) and c, the progress goes to 1 for a and then to 3 for c.
            int i = 1;

            for (File file : files) {
                // Files that are not regular, not writable or hidden are skipped and are not added
                // to the total.
                if ((file.isFile()) && (file.canWrite()) && (!file.isHidden())) {
                    Log.d("", "list not null path : " + root);
                    String name = file.getName();
                    mSize = file.length();
                    mPath = file.getAbsolutePath();
                    String filePath = file.getPath();
                    // Parses the archive itself, and returns null when the file is not a readable
                    // package. In that case mIcon stays null.
                    PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                    Drawable mIcon = null;

                    if (packageInfo != null) {

                        final ApplicationInfo appInfo = packageInfo.applicationInfo;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            // Pointing sourceDir and publicSourceDir at the archive lets loadIcon
                            // read the icon from the apk file instead of from an installed app.
                            appInfo.sourceDir = filePath;
                            appInfo.publicSourceDir = filePath;
                        }
                        mIcon = appInfo.loadIcon(mContext.getPackageManager());
                    }

                    Log.d("", "name and msize" + name + mSize);
                    // Zero-length files are excluded, so an empty "x.apk" is neither listed nor
                    // counted in total_size.
                    if (((name.endsWith(".apk")) && (mSize > 0))) {
                        Log.d("", "unused_apk_size : " + CCleanTool.formatShortFileSize(mContext, mSize));
                        progress_bar.setProgress(i);
                        model = new AppManagerApkModel();
                        model.setName(name);
                        model.setIcon(mIcon);
                        model.setPath(mPath);
                        model.setChecked(false);
                        model.setApkSize("" + CCleanTool.formatShortFileSize(mContext, mSize));
                        dataList.add(model);
                        iAppManagerApkCallback.onProgress(model);
                        // Adds raw bytes, so a 2 MB file and a 3 MB file give a total of 5 MB.
                        total_size = total_size + mSize;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Recurses depth-first and keeps only files whose names end in ".apk". The check is
     * case-sensitive, so "A.APK" is not kept.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null) {
            return inFiles;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each subdirectory's apks are added in the order they are found.
                inFiles.addAll(getListFiles(file));
            } else {
                if (file.getName().endsWith(".apk")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }
}
