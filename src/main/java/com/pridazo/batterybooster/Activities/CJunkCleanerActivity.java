/*
 * Scans device storage for APK files, temporary files, logs and empty folders, shows them in an
 * expandable list grouped by type, and opens a result screen with the selected total when the user
 * cleans. onCreate adds the header and starts performJunkScanAction, either directly or after the
 * storage permission check. performJunkScanAction creates the main-thread Handler, the clean
 * button, four empty groups and the adapter, then starts the scan task. Scan callbacks become
 * Handler messages that update the header; the finish callback replaces the groups, and
 * checkScanFinish then either leaves for the result screen or shows the totals. Checkbox clicks
 * change each group's mSize, which getTotalSize sums for the clean action.
 */
package com.pridazo.batterybooster.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.CustomViews.CListHeaderView;
import com.pridazo.batterybooster.Interfaces.ISystemScanCallback;
import com.pridazo.batterybooster.Model.CJunkInfo;
import com.pridazo.batterybooster.Model.CJunkType;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Tasks.CJunkScanTask;
import com.pridazo.batterybooster.Utils.CCleanTool;
import com.pridazo.batterybooster.Utils.Constants;
import com.pridazo.batterybooster.db.CDataSource;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CJunkCleanerActivity extends AppCompatActivity {
    /**
     * Message codes handled by the Handler built in performJunkScanAction; each scan callback
     * posts one so that view changes run on the main looper. The same handler is also passed to
     * the cleanup calls in clearAll.
     */
    public static final int MSG_APK_SCANNING_POS = 232;
    public static final int MSG_JUNK_SCANNING_BEGIN = 4129;
    public static final int MSG_JUNK_SCANNING_POS = 4130;
    public static final int MSG_JUNK_SCANNING_FINISH = 4131;

    private static final int MSG_TEMP_SCANNING_POS = 503;
    private static final int MSG_LOG_SCANNING_POS = 363;
    private static final int MSG_EMPTY_SCANNING_POS = 797;

    public static final int MSG_JUNK_CLEANING_FINISH = 4132;
    /**
     * Keys are 0 APK, 1 temporary, 2 log and 3 empty folders; the adapter uses the group position
     * directly as the map key, so keys 0 to 3 need entries whenever the list draws. resetState
     * fills all four before the adapter is created.
     */
    private HashMap<Integer, CJunkType> mJunkGroups;
    private BaseExpandableListAdapter mAdapter;
    private ExpandableListView listView;
    private Context mContext;
    private CListHeaderView mHeaderView;
    /**
     * mIsScanning keeps a second scan from starting; the two finish flags are set by the handler
     * just before checkScanFinish and checkCleanFinish read them.
     */
    private boolean mIsScanning, mIsOverallScanFinish, mIsOverallCleanFinish;
    private Handler mHandler;
    private Button mCleanButton;
    /**
     * One holder shared by every getGroupView call; it only holds the views of the row being bound
     * at that moment.
     */
    private GroupViewHolder holder;
    private long itemSize;
    /**
     * Set to true only by getTotalJunkCleaned, when the stored lifetime total is under 1024;
     * onCreate then disables and greys the chart card.
     */
    private boolean show_card_graph; //To decide whether to disable the viewChart click
    /**
     * Overwritten with the size of the last group row bound and by every checkbox toggle through
     * setGroupSize.
     */
    private long groupSize = 0;

    // Scanner task
    private void startScan() {
        // The task reports through this callback, and each report becomes a Handler message, so UI
        // changes happen on the main thread whatever thread the task calls from. The per-type
        // finish callbacks have empty bodies; onBegin, onProgress, onFinish and the four per-file
        // methods post messages.
        CJunkScanTask m_oCJunkScanTask = new CJunkScanTask(mContext, new ISystemScanCallback() {
            @Override
            public void onBegin() {
                Message msg = mHandler.obtainMessage(MSG_JUNK_SCANNING_BEGIN);
                msg.sendToTarget();
            }

            @Override
            public void onProgress(final CJunkInfo info) {
                Message msg = mHandler.obtainMessage(MSG_JUNK_SCANNING_POS);
                msg.obj = info;
                msg.sendToTarget();

            }

            @Override
            public void onFinish(CJunkType oJunkTypeAPK, CJunkType oJunkTypeTMP, CJunkType oJunkTypeLOG, CJunkType oJunkTypeEMPT) {
                // Side effect
                mJunkGroups.clear();

                // The clear above drops the placeholder groups from resetState. Each result group
                // is renamed and stored under the key equal to its getJunkType value, so list
                // positions 0 to 3 stay APK, temp, log and empty.
                if (oJunkTypeAPK.getJunkType() == 0) {
                    oJunkTypeAPK.mName = getString(R.string.apks);
                    mJunkGroups.put(0, oJunkTypeAPK);
                }

                if (oJunkTypeTMP.getJunkType() == 1) {
                    oJunkTypeTMP.mName = getString(R.string.temp);
                    mJunkGroups.put(1, oJunkTypeTMP);
                }


                if (oJunkTypeLOG.getJunkType() == 2) {
                    oJunkTypeLOG.mName = getString(R.string.log);
                    mJunkGroups.put(2, oJunkTypeLOG);
                }

                if (oJunkTypeEMPT.getJunkType() == 3) {
                    oJunkTypeEMPT.mName = getString(R.string.empty);
                    mJunkGroups.put(3, oJunkTypeEMPT);
                }

                // Posted only after mJunkGroups is refilled, so checkScanFinish sees the final
                // groups and sizes.
                Message msg = mHandler.obtainMessage(MSG_JUNK_SCANNING_FINISH);
                msg.sendToTarget();
            }

            @Override
            public void onApkScanningFinished(CJunkType childrenAPK) {

            }

            @Override
            public void onApkScanning(final CJunkInfo apkInfo) {

                Log.d("scanning :", "apk: " + apkInfo.name);
                Log.d("scanning :", "apk: size" + apkInfo.mSize);

                // The found item travels in msg.obj; the handler shows its size and path in the
                // header.
                Message msg = mHandler.obtainMessage(MSG_APK_SCANNING_POS);
                msg.obj = apkInfo;
                msg.sendToTarget();
            }

            @Override
            public void onTmpScanningFinished(CJunkType childrenTMP) {

            }

            @Override
            public void onTmpFileScanning(final CJunkInfo tmpInfo) {
                Log.d("scanning :", "tmp: " + tmpInfo.name);
                Log.d("scanning :", "tmp: size" + tmpInfo.mSize);

                Message msg = mHandler.obtainMessage(MSG_TEMP_SCANNING_POS);
                msg.obj = tmpInfo;
                msg.sendToTarget();
            }

            @Override
            public void onLogScanningFinished(CJunkType childrenLOG) {

            }

            @Override
            public void onLogFilecanning(final CJunkInfo loginfo) {

                Log.d("scanning :", "log: " + loginfo.name);
                Log.d("scanning :", "log: size" + loginfo.mSize);

                Message msg = mHandler.obtainMessage(MSG_LOG_SCANNING_POS);
                msg.obj = loginfo;
                msg.sendToTarget();
            }

            @Override
            public void onEmptyScanningFinished(CJunkType childrenEMPT) {

            }

            @Override
            public void onEmptyFolderScanning(CJunkInfo emptyInfo) {
                Log.d("scanning :", "empty: " + emptyInfo.name);
                Log.d("scanning :", "empty: size" + emptyInfo.mSize);

                Message msg = mHandler.obtainMessage(MSG_EMPTY_SCANNING_POS);
                msg.obj = emptyInfo;
                msg.sendToTarget();
            }
        });

        // Callbacks and the finish handling use mHandler and mAdapter, so both must exist before
        // this call; performJunkScanAction therefore calls startScan last.
        m_oCJunkScanTask.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is this activity and is used for intents, the database, preferences and the
        // scan task.
        mContext = this;

        setContentView(R.layout.junk_activity_main);

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ExpandableListView) findViewById(R.id.junk_list);

        // Add header view; the summary below uses it even while the scan waits for permissions
        mHeaderView = new CListHeaderView(this, listView);
        // Added here, before performJunkScanAction sets the adapter; older ListView versions
        // accept header views only before setAdapter.
        listView.addHeaderView(mHeaderView);

        /*
        Check the storage permissions before scanning
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M, storage permissions are granted at install, so the scan starts at
            // once; from M on it starts only after checkMultiplePermissions or
            // onRequestPermissionsResult confirms both storage permissions.
            performJunkScanAction();
        } else {
            checkMultiplePermissions();
        }


        /*
          Display the summary texts on the header view without the animation text
         */
        //Just disable the total Junk Found text view
        mHeaderView.totalJunkFound.setVisibility(View.GONE);
        // getTotalJunkCleaned also sets show_card_graph, so this line has to run before the chart
        // check below; moved after it, the flag would still be false there and the chart would
        // stay enabled.
        mHeaderView.detailJunkCleaned.setText("You are using " + getString(R.string.app_name) + " from " + getAppFirstInstallTime() + " and have cleaned " + getTotalJunkCleaned() + "  of data.");

        /*
        Disable the viewChart card in the headerView when user is dealing with Kb(below Mb)
        Make it click based on the condition
        Change the chart color as well
         */

        if (show_card_graph) {
            // Small lifetime totals disable both chart views and grey the card; the two color
            // calls differ only because the theme-aware getColor overload exists from M on.
            mHeaderView.viewChart.setEnabled(false);
            mHeaderView.viewChartCard.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mHeaderView.viewChartCard.setCardBackgroundColor(getResources().getColor(R.color.color_gray, null));
            } else {
                mHeaderView.viewChartCard.setCardBackgroundColor(getResources().getColor(R.color.color_gray));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Otherwise the report text turns black and both chart views accept taps.
                mHeaderView.tvReportText.setTextColor(getColor(R.color.color_black));
            } else {
                mHeaderView.tvReportText.setTextColor(getResources().getColor(R.color.color_black));
            }
            mHeaderView.viewChart.setEnabled(true);
            mHeaderView.viewChartCard.setEnabled(true);
        }

        // While viewChart is disabled, taps do not reach this listener, so the chart screen opens
        // only when the total is at least 1024.
        mHeaderView.viewChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,JunkChartActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sums junk_daily over junk_table and formats it with two decimals, stepping one unit per
     * factor of 1024 with the raw value labelled KB: 500 gives "500.00KB", 2048 gives "2.00MB",
     * 3145728 gives "3.00GB". Returns null when the cursor is null or has no row.
     */
    private String getTotalJunkCleaned() {
        String size_modified = null;

        Cursor cur = CDataSource.getInstance(mContext).openReadable()
                .rawQuery("SELECT SUM(junk_daily) FROM junk_table", null);
        if(cur != null)
            if (cur.moveToFirst())
            {
                // The SUM is read as an int, and the unit thresholds below are compared against
                // that int.
                int size = cur.getInt(0);
                // set decimal format
                DecimalFormat dec = new DecimalFormat("0.00");
                if(size >= 1073741824)
                    size_modified = dec.format(size / 1073741824.0).concat("TB");
                else if(size >= 1048576)
                    size_modified = dec.format(size / 1048576.0).concat("GB");
                else if(size >= 1024)
                    size_modified = dec.format(size / 1024.0).concat("MB");
                else {
                    size_modified = dec.format(size).concat("KB");
                    // The only place the flag becomes true; onCreate reads it right after calling
                    // this method.
                    show_card_graph = true;
                }
            }
        // The cursor is closed whether or not a row was read.
        if (cur != null)
            cur.close();
        return size_modified;
    }

    /**
     * Builds the install-age phrase from the relative span between first install and now at
     * one-day resolution, with "ago" removed so it reads after "from": "3 days ago" becomes "3
     * days ". Returns null when the package lookup throws.
     */
    public String getAppFirstInstallTime() {
        String s = null;
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            long now = System.currentTimeMillis();
            String ago = (String) DateUtils.getRelativeTimeSpanString(packageInfo.firstInstallTime, now, DateUtils.DAY_IN_MILLIS);
            if(ago.contains("ago")) {
                ago = ago.replace("ago","");
            }
            s = "" + ago;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return s;
    }

    private void performJunkScanAction() {
        // Bound to the main looper so every case may touch views; it is created before startScan
        // runs at the end of this method, so callbacks never post to a missing handler.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The four per-type cases differ only in the label; each shows the size and
                    // full path of the item just found.
                    case MSG_APK_SCANNING_POS: {
                        //Set the progress text
                        mHeaderView.mSize.setVisibility(View.VISIBLE);
                        mHeaderView.mSize.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, ((CJunkInfo) msg.obj).mSize));
                        //Set the path
                        mHeaderView.mScanProgressNCount.setText("Scanning Apks : " + ((CJunkInfo) msg.obj).mPath);
                        break;
                    }

                    case MSG_TEMP_SCANNING_POS: {
                        //Set the progress text
                        mHeaderView.mSize.setVisibility(View.VISIBLE);
                        mHeaderView.mSize.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, ((CJunkInfo) msg.obj).mSize));
                        //Set the path
                        mHeaderView.mScanProgressNCount.setText("Scanning Temporary files : " + ((CJunkInfo) msg.obj).mPath);
                        break;
                    }

                    case MSG_LOG_SCANNING_POS: {
                        //Set the progress text
                        mHeaderView.mSize.setVisibility(View.VISIBLE);
                        mHeaderView.mSize.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, ((CJunkInfo) msg.obj).mSize));
                        //Set the path
                        mHeaderView.mScanProgressNCount.setText("Scanning Log files : " + ((CJunkInfo) msg.obj).mPath);
                        break;
                    }

                    case MSG_EMPTY_SCANNING_POS: {
                        //Set the progress text
                        mHeaderView.mSize.setVisibility(View.VISIBLE);
                        mHeaderView.mSize.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, ((CJunkInfo) msg.obj).mSize));
                        //Set the path
                        mHeaderView.mScanProgressNCount.setText("Scanning Empty folders : " + ((CJunkInfo) msg.obj).mPath);
                        break;
                    }

                    // The onProgress message replaces the progress text with a generic
                    // "Scanning..." label.
                    case MSG_JUNK_SCANNING_POS: {
                        mHeaderView.mScanProgressText.setVisibility(View.GONE);
                        mHeaderView.mScanning.setVisibility(View.VISIBLE);
                        mHeaderView.mScanning.setText("Scanning...");

                        break;
                    }

                    // The clean button is hidden during the scan; checkScanFinish shows and
                    // enables it again when enough junk was found.
                    case MSG_JUNK_SCANNING_BEGIN: {
                        mCleanButton.setVisibility(View.GONE);
                        mHeaderView.mScanProgressNCount.setVisibility(View.VISIBLE);

                        break;
                    }

                    // The flag is set first because checkScanFinish reports totals only when it is
                    // true.
                    case MSG_JUNK_SCANNING_FINISH: {
                        mHeaderView.mScanProgressText.setVisibility(View.GONE);
                        mIsOverallScanFinish = true;
                        checkScanFinish();
                        break;
                    }

                    // Cleaning completion sets its flag, then checkCleanFinish resets the header
                    // size to zero.
                    case MSG_JUNK_CLEANING_FINISH: {
                        mIsOverallCleanFinish = true;
                        checkCleanFinish();
                        break;
                    }

                    default:
                        break;
                }
            }
        };
        // Found before resetState runs, because resetState disables this button.
        mCleanButton = (Button) findViewById(R.id.do_junk_clean);
        mCleanButton.setEnabled(false);
        mCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start another clean while this one
                // proceeds.
                mCleanButton.setEnabled(false);

                Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                intent.putExtra("PridaZo",getString(R.string.junk_cleaner));
                // junk_size is read before clearAll starts deleting; after checkbox toggles it
                // counts only checked items.
                intent.putExtra("junk_size",getTotalSize());
                clearAll();

                // Save the timestamp to a separate data store
                long curTimeStamp = System.currentTimeMillis();
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("junk_cleaned", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("junk_clean_time",curTimeStamp);

                // commit writes synchronously, so the clean time is stored before the result
                // screen starts and this activity finishes.
                editor.commit();

                startActivity(intent);
                finish();
            }
        });

        // Init data
        resetState();

        // Remove indicator
        listView.setGroupIndicator(null);
        // Built-in indicators and dividers are removed; group rows draw their own arrow in
        // getGroupView.
        listView.setChildIndicator(null);
        listView.setDividerHeight(0);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Entries in group 0 and entries flagged mIsChild only show their path; any other
                // entry acts as a parent, showing its path and toggling the visibility of the
                // child entries after it.
                CJunkInfo info = (CJunkInfo) mAdapter.getChild(groupPosition, childPosition);
                if (groupPosition == 0 || info.mIsChild) {
                    //Generate a dialog for full path
                    if (info.mPath != null) {
                        displayPath(info.mPath);
                    }
                    return false;
                }

                if (info.mPath != null) {
                    displayPath(info.mPath);
                }

                // Toggle the visibility of the child items that follow
                int leafCount = mAdapter.getChildrenCount(groupPosition);
                // Walks forward until the next non-child entry. Example: children P, c, c, Q, c;
                // clicking P flips indices 1 and 2 and stops at Q.
                for (int i = childPosition + 1; i < leafCount; i++) {
                    CJunkInfo item = (CJunkInfo) mAdapter.getChild(groupPosition, i);
                    if (!item.mIsChild) {
                        break;
                    }

                    item.mIsVisible = !item.mIsVisible;
                }

                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        mAdapter = new BaseExpandableListAdapter() {
            @Override
            public int getGroupCount() {
                // With keys 0 to 3 present, positions 0 to 3 match the map keys.
                return mJunkGroups.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                // A group whose children list is null counts as having zero children.
                return mJunkGroups.get(groupPosition).mChildren != null ? mJunkGroups.get(groupPosition).mChildren.size() : 0;
            }

            @Override
            public Object getGroup(int groupPosition) {

                return mJunkGroups.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return mJunkGroups.get(groupPosition).mChildren.get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are always zero and hasStableIds is false, so the list does not rely on ids
                // to track rows.
                return 0;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return 0;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    // Inflated once per new row and cached in a tag; recycled rows read their
                    // holder back from the tag.
                    convertView = LayoutInflater.from(CJunkCleanerActivity.this).inflate(R.layout.junk_group_list, null);
                    holder = new GroupViewHolder();
                    holder.mPackageNameTv = (TextView) convertView.findViewById(R.id.package_name);
                    holder.mPackageSizeTv = (TextView) convertView.findViewById(R.id.package_size);
                    holder.mNavigationArrow = (ImageView) convertView.findViewById(R.id.navigation_arrow);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupViewHolder) convertView.getTag();
                }

                CJunkType group = mJunkGroups.get(groupPosition);

                groupSize = group.getSize();
                holder.mPackageNameTv.setText(group.mName);
                // Shows the group's current mSize, which falls as children are unchecked.
                holder.mPackageSizeTv.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, group.getSize()));
                // The arrow is hidden for empty groups; otherwise it points up when expanded and
                // down when collapsed.
                if (getChildrenCount(groupPosition) == 0) {
                    holder.mNavigationArrow.setVisibility(View.INVISIBLE);

                } else {
                    holder.mNavigationArrow.setVisibility(View.VISIBLE);
                    holder.mNavigationArrow.setImageResource(isExpanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
                }
                return convertView;
            }

            @Override
            public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

                // The child is looked up from the map on every bind, so recycled rows always show
                // the data for their current position.
                final CJunkInfo info = mJunkGroups.get(groupPosition).mChildren.get(childPosition);

                ChildViewHolder childViewHolder;

                if (convertView == null) {
                    convertView = LayoutInflater.from(CJunkCleanerActivity.this).inflate(R.layout.junk_level1_item_list, null);
                    childViewHolder = new ChildViewHolder();
                    childViewHolder.mJunkTypeTv = (TextView) convertView.findViewById(R.id.junk_type);
                    childViewHolder.mJunkSizeTv = (TextView) convertView.findViewById(R.id.junk_size);
                    childViewHolder.mChildCheckBox = (CheckBox) convertView.findViewById(R.id.child_check);
                    convertView.setTag(childViewHolder);
                } else {
                    childViewHolder = (ChildViewHolder) convertView.getTag();
                }

                // The box is set from the model, and a new listener replaces the one a recycled
                // row carried from an earlier position; it captures this row's info and
                // groupPosition.
                childViewHolder.mChildCheckBox.setChecked(info.isChecked());
                childViewHolder.mJunkTypeTv.setText(info.name);
                childViewHolder.mJunkSizeTv.setText(CCleanTool.formatShortFileSize(CJunkCleanerActivity.this, info.mSize));

                childViewHolder.mChildCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecking subtracts the item's size from its group and checking adds it
                        // back, so mSize tracks the total of checked items: a 50 MB group with a
                        // 10 MB item unchecked shows 40 MB, and rechecking restores 50 MB.
                        if (info.isChecked()) {
                            CJunkType group = mJunkGroups.get(groupPosition);
                            itemSize = 0;
                            itemSize = info.mSize;
                            group.mSize -= itemSize;
                            setGroupSize(group.mSize);
                            info.setChecked(false);

                        } else {
                            CJunkType group = mJunkGroups.get(groupPosition);
                            itemSize = 0;
                            itemSize = info.mSize;
                            group.mSize += itemSize;
                            setGroupSize(group.mSize);
                            info.setChecked(true);
                        }
                        // Redraws the list so the group row shows its new size.
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                // Children must be selectable for onChildClick to fire.
                return true;
            }
        };
        listView.setAdapter(mAdapter);

        // resetState just cleared mIsScanning, and checkScanFinish clears it again when the scan
        // ends.
        if (!mIsScanning) {
            mIsScanning = true;
            startScan();
        }


    }

    /**
     * Shows the full path in a dialog using a custom layout; no buttons are set, so the user
     * closes it with back or an outside tap.
     */
    private void displayPath(String path) {

        //AlertDialog showing the full file path
        final AlertDialog.Builder builder = new AlertDialog.Builder(CJunkCleanerActivity.this);
        View view = getLayoutInflater().inflate(R.layout.path_dialog, null);
        builder.setView(view);
        builder.setTitle("File Path");

        TextView textView = (TextView) view.findViewById(R.id.file_path);
        textView.setText(path);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void clearAll() {
        // Deletion runs off the main thread, one freeJunkInfos call per group key 0 to 3, with
        // mHandler passed so completion can be posted back to the main looper.
        Thread clearThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CCleanTool.freeJunkInfos(mContext, mJunkGroups.get(0), mHandler);
                CCleanTool.freeJunkInfos(mContext, mJunkGroups.get(1), mHandler);
                CCleanTool.freeJunkInfos(mContext, mJunkGroups.get(2), mHandler);
                CCleanTool.freeJunkInfos(mContext, mJunkGroups.get(3), mHandler);
            }
        });

        clearThread.start();


    }

    /**
     * Puts four empty, named groups under keys 0 to 3 so the adapter can draw before scan results
     * arrive; it needs mCleanButton to be assigned already.
     */
    private void resetState() {
        mIsScanning = false;
        mJunkGroups = new HashMap<>();
        mCleanButton.setEnabled(false);

        CJunkType apkGroup = new CJunkType();
        apkGroup.mName = getString(R.string.apks);
        apkGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(0, apkGroup);

        CJunkType tmpGroup = new CJunkType();
        tmpGroup.mName = getString(R.string.temp);
        tmpGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(1, tmpGroup);

        CJunkType logGroup = new CJunkType();
        logGroup.mName = getString(R.string.log);
        logGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(2, logGroup);

        CJunkType emptyGroup = new CJunkType();
        emptyGroup.mName = getString(R.string.empty);
        emptyGroup.mChildren = new ArrayList<>();
        mJunkGroups.put(3, emptyGroup);

    }


    private void checkScanFinish() {
        // Notified first so the list reflects the current groups even when the finish flag is not
        // set.
        mAdapter.notifyDataSetChanged();
        if (mIsOverallScanFinish) {
            mIsScanning = false;
            long size = getTotalSize();

            Log.d("size MB", "" + size);

            // Totals below 1,000,000 in mSize units hide the list and go to the result screen with
            // junk_size -1, which marks that nothing was cleaned. Example: 250000 leaves at once,
            // while 5000000 shows the total and enables the clean button.
            if (size < 1000000) {
                listView.setVisibility(View.GONE);
                Intent intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                intent.putExtra("PridaZo", getString(R.string.junk_cleaner));
                //signal no junk cleared
                intent.putExtra("junk_size", -1L);
                startActivity(intent);
                finish();
            } else if (size >= 1000000) {
                String totalSize = CCleanTool.formatShortFileSize(this, size);
                mHeaderView.mScanning_part1.setVisibility(View.VISIBLE);
                mHeaderView.mScanning_part1.setText("You have");
                mHeaderView.mSize.setVisibility(View.VISIBLE);
                mHeaderView.mSize.setText(totalSize);
                mCleanButton.setVisibility(View.VISIBLE);
                mCleanButton.setEnabled(true);
                mHeaderView.mScanning.setVisibility(View.VISIBLE);
                mHeaderView.mScanning.setText("of junk data.");

                mHeaderView.totalJunkFound.setVisibility(View.VISIBLE);

                int count = 0;
                // Counts children over the four fixed group keys 0 to 3.
                for (int i = 0; i < 4; i++) {
                    count += mAdapter.getChildrenCount(i);
                }
                mHeaderView.mScanProgressNCount.setText(String.format("Items Count : %d", count));
                mHeaderView.totalJunkFound.setText("Junk Found : " + totalSize);

            }
        }
    }


    private void checkCleanFinish() {
        if (mIsOverallCleanFinish) {
            // Once cleaning reports completion, the header size shows a formatted zero.
            mHeaderView.mSize.setText(CCleanTool.formatShortFileSize(this, 0L));
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adds mSize across all groups; after checkbox toggles, this is the size of the checked items
     * only.
     */
    private long getTotalSize() {
        long size = 0;
        for (CJunkType group : mJunkGroups.values()) {
            size += group.mSize;
        }

        return size;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; the method returns false in every case.
        if(item.getItemId() == android.R.id.home){
            finish(); //go back to calling activity
        }
        return false;
    }


    /**
     * Collects each storage permission that is not yet granted and requests them together; when
     * both are already granted, it scans directly. The answer arrives in
     * onRequestPermissionsResult under the same request code.
     */
    private void checkMultiplePermissions() {

        /*
        If android version is greater than or equals to Android M then
        try to check if the read and write permissions are granted
        or not.If not granted, set up the permissions
         */

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check for permissions
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();

            // The return value only decides whether a label goes into permissionsNeeded;
            // permissionsList receives the permission whenever it is not granted.
            if (addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsNeeded.add("read storage");
            }
            if (addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsNeeded.add("write storage");
            }

            // Request code REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS must match the case in
            // onRequestPermissionsResult.
            if (permissionsList.size() > 0) {
                    /*
                    Request the permissions that are not granted yet
                     */
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                //No dialog, just perform junk scan action directly
                performJunkScanAction();
            }
        }
    }

    /**
     * Adds an ungranted permission to the list and returns true when no rationale should be shown
     * for it; returns false when it is granted or below Android M.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                /*
                The OS should return false if the user had clicked on don't ask again option in the request permission alert
                 */
                return !shouldShowRequestPermissionRationale(permission);
            } else {

            /*
              Return false if the permission is already granted
             */
                return false;
            }
        } else {
            /*
             Return false below Android M
            */
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {

            case Constants.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Initialize the map with both permissions
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    // permissions and grantResults are parallel arrays; the user's answers
                    // overwrite the prefilled values.
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    //If permissions are granted then perform junk scan action
                    performJunkScanAction();
                } else {

                    // Only for android m and above
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Denying either permission closes the screen, since the scan needs
                        // storage access.
                        finish();
                    }
                }
            }
            break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Views of a group row, cached as the row's tag by getGroupView.
     */
    public static class GroupViewHolder {
        public TextView mPackageNameTv;
        public TextView mPackageSizeTv;
        public ImageView mNavigationArrow;
    }

    /**
     * Views of a child row, cached as the row's tag by getChildView.
     */
    public static class ChildViewHolder {
        public TextView mJunkTypeTv;
        public TextView mJunkSizeTv;
        public CheckBox mChildCheckBox;
    }

    /**
     * Returns the value last stored by getGroupView or by a checkbox toggle.
     */
    public long getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(long groupSize) {
        this.groupSize = groupSize;
    }
}
