/*
 * Displays a notifications list under a toolbar whose up arrow acts as Back. onCreate inflates the
 * layout and then runs three steps in order. First it finds the button and the list and registers
 * the click listener. Next it sets up the toolbar, and last it gives the list a vertical layout
 * manager, a divider and the adapter. The adapter is built from the context alone, so the rows it
 * shows come from the adapter itself.
 */
package com.pridazo.batterybooster.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridazo.batterybooster.Adapters.NotificationsAdapter;
import com.pridazo.batterybooster.R;

public class NotificationsActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Toolbar toolbar;
    private Button tvOkGotIt;
    private TextView tvToolBarTitle;
    private RecyclerView rvNotifications;
    private RecyclerView.LayoutManager layoutManager;
    private NotificationsAdapter notificationsAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_notifications);

        findViewById();
        setToolBar();
        initialNotificationsListSetUp();
    }

    /**
     * Overloads the inherited findViewById(int) with a no-argument version, and the calls inside
     * resolve to the inherited one. Must run after setContentView, since the ids are looked up in
     * the inflated layout.
     */
    public void findViewById(){
        tvOkGotIt = (Button) findViewById(R.id.tv_notification_ok_got_it);
        rvNotifications = (RecyclerView) findViewById(R.id.rv_notifications);

        tvOkGotIt.setOnClickListener(this);
    }

    public void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolBarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        setSupportActionBar(toolbar);
        tvToolBarTitle.setText(R.string.notifications_header);
        // getSupportActionBar() can return null, so the up arrow is enabled only when an action
        // bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The navigation icon goes through onBackPressed, so up behaves the same as the system
        // Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initialNotificationsListSetUp(){
        layoutManager = new LinearLayoutManager(mContext);
        rvNotifications.setLayoutManager(layoutManager);
        // Draws a line between rows of the vertical list, using the orientation given here.
        rvNotifications.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        notificationsAdapter = new NotificationsAdapter(mContext);
        rvNotifications.setAdapter(notificationsAdapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and only the ok button is registered with this listener.
        switch (view.getId()){
            case R.id.tv_notification_ok_got_it:

                break;
        }
    }
}
