/*
 * Shows a toolbar screen that lists the battery saving modes read from CProfilTableManager.
 * onCreate binds the views, styles the toolbar and status bar, then fills the ListView from
 * getAllModes through a CSavingPlanListAdapter in single-choice mode. Each mode's profile name is
 * also collected into m_modeArrayList. The toolbar's navigation button goes back through
 * onBackPressed.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridazo.batterybooster.Adapters.CSavingPlanListAdapter;
import com.pridazo.batterybooster.Model.CProfilTableManager;
import com.pridazo.batterybooster.Model.CSavingPlan;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryChangeModeActivity extends AppCompatActivity {

    @BindView(R.id.profile_list)
    ListView listView;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolBarTitle;
    private Toolbar toolbar;
    private Context mContext;
    private ArrayList<String> m_modeArrayList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mode_activity);
        ButterKnife.bind(this);
        // setToolBar reads colors through mContext, so mContext must be set before it runs.
        mContext = this;
        setToolBar();

        // Must exist before getProfilesList, which appends to it.
        m_modeArrayList = new ArrayList<String>();
        getProfilesList(listView);
    }

    public void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        tvToolBarTitle.setText(R.string.battery_change_mode);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The default title is hidden because the text is shown in tvToolBarTitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getProfilesList(ListView listView) {
        CProfilTableManager cProfileTable = new CProfilTableManager(mContext);
        List<CSavingPlan> profileNames = cProfileTable.getAllModes();

        // Copies each mode's profile name into m_modeArrayList. The adapter itself takes the
        // CSavingPlan list.
        for (CSavingPlan cp : profileNames) {
            m_modeArrayList.add(cp.getProfileName());
        }
        CSavingPlanListAdapter cProfileAdapter = new CSavingPlanListAdapter(profileNames, -1, mContext);
        listView.setAdapter(cProfileAdapter);
        // Single-choice mode lets at most one row be checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(true);
        cProfileAdapter.notifyDataSetChanged();
    }
}
