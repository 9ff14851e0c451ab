/*
 * Explains the app's permissions in an expandable list, with one group per permission area. Each
 * group has a single child text that names the Android permissions and says why they are used.
 * onCreate sets up the toolbar and finds the list, then builds the header list and the
 * header-to-child map in prepareListData. Only after that does it hand both collections to the
 * adapter. Group order comes from the header list, and the map is looked up by the header strings.
 */
package com.pridazo.batterybooster.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridazo.batterybooster.Adapters.PermissionExListAdapter;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvToolBarTitle;

    private ExpandableListView mExpandableListView;
    private PermissionExListAdapter mPermissionAdapter;
    /**
     * Group titles in display order; a group's position is its index in this list.
     */
    private List<String> mListDataHeader;
    /**
     * Maps each group title to its child rows. A HashMap keeps no order, so order comes from
     * mListDataHeader alone.
     */
    private HashMap<String, List<String>> mListDataChild;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_usage);
        setToolBar();
        mExpandableListView = (ExpandableListView) findViewById(R.id.permission_group);
        // Must run before the adapter is built, because it creates the two collections passed to
        // it.
        prepareListData();
        mPermissionAdapter = new PermissionExListAdapter(this, mListDataHeader, mListDataChild);
        mExpandableListView.setAdapter(mPermissionAdapter);

    }

    public void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.permission_usage);
        // All three calls are skipped when there is no action bar. Hiding the default title leaves
        // tvToolBarTitle as the only visible title.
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

    private void prepareListData() {
        // Each call creates new collections, so calling again replaces the data instead of
        // appending to it.
        mListDataHeader = new ArrayList<String>();
        mListDataChild = new HashMap<String, List<String>>();

        // Adding header data
        mListDataHeader.add("Network Information");
        mListDataHeader.add("Cache");
        mListDataHeader.add("Contact & SMS");
        mListDataHeader.add("Get Task");
        mListDataHeader.add("Storage");
        mListDataHeader.add("Phone State");
        mListDataHeader.add("Processes");

        // Adding child data
        List<String> network_info = new ArrayList<String>();
        // Every group gets one child, a single string. It lists the permission names on separate
        // lines, then a blank line, then the explanation, and the adapter shows it as one row.
        network_info.add("android.permission.INTERNET\nandroid.permission.ACCESS_NETWORK_STATE\nandroid.permission.CHANGE_NETWORK_STATE\n\nDemo Power Saver needs access to the network to receive upgrades for the app as well as plug-ins");

        List<String> cache = new ArrayList<String>();
        cache.add("android.permission.CLEAR_APP_CACHE\nandroid.permission.GET_PACKAGE_SIZE\n\nCache cleaner requires this permission to calculate the size of cache files.");

        List<String> sms = new ArrayList<String>();
        sms.add("android.permission.READ_CONTACTS\nandroid.permission.SEND_SMS\nandroid.permission.READ_SMS\nandroid.permission.RECEIVE_SMS\n\nAll above permission is required to read contacts & unread SMS");

        List<String> get_task = new ArrayList<String>();
        get_task.add("android.permission.GET_TASKS\n\nTask killer requires this permission to check the currently or recently running tasks: a thumbnail representation of tasks,what activities are running in it,etc.");

        List<String> storage = new ArrayList<String>();
        storage.add("android.permission.READ_EXTERNAL_STORAGE\nandroid.permission.WRITE_EXTERNAL_STORAGE\n\nThese are required by cache cleaner, junk cleaner & file wipe to wipe cache, junk, unnecessary files");

        List<String> phone_state = new ArrayList<String>();
        phone_state.add("android.permission.READ_PHONE_STATE\n\nThe app needs this permission to read phone state so user can manage power saver modes and it will not kill dialer or other processes related to the phone call");

        List<String> process_task = new ArrayList<String>();
        process_task.add("android.permission.KILL_BACKGROUND_PROCESSES\n\nThis permission is required to kill running apps");

        // Keys are read back from mListDataHeader by index, so each key matches its header string
        // exactly. Indices 0 to 6 must follow the order of the seven add calls above, or a group
        // would show another group's text.
        mListDataChild.put(mListDataHeader.get(0), network_info); // Header, Child data
        mListDataChild.put(mListDataHeader.get(1), cache);
        mListDataChild.put(mListDataHeader.get(2), sms);
        mListDataChild.put(mListDataHeader.get(3), get_task);
        mListDataChild.put(mListDataHeader.get(4), storage);
        mListDataChild.put(mListDataHeader.get(5), phone_state);
        mListDataChild.put(mListDataHeader.get(6), process_task);
    }
}
