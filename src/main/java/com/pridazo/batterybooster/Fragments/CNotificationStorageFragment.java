/*
 * Shows the notifications stored in NotificationDataBase as a RecyclerView list. init loads the
 * rows, builds an adapter whose row click launches the stored package's app, and wires the
 * clean-all button. init runs at view creation if the page is already visible, and again each time
 * it becomes visible. Swiping a row left deletes every stored notification with that row's title,
 * reloads the list and records how many were deleted. After each load, showEmptyState switches
 * between the empty placeholder and the clean-all button. init replaces modelList, adapter and
 * notificationDBHelper, and the swipe and click handlers read those fields when they fire, so they
 * always act on the latest load.
 */
package com.pridazo.batterybooster.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridazo.batterybooster.Adapters.NotificationStorageActivityAdapter;
import com.pridazo.batterybooster.Model.CNotficationModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.NotificationDataBase;

import java.util.ArrayList;

import reward.Interface.RecyclerViewClickListener;

public class CNotificationStorageFragment extends Fragment {

    private static final String TAG = CNotificationStorageFragment.class.getSimpleName();
    private View main;
    private Context mContext;
    private RecyclerView notificationList;
    private RelativeLayout m_noList;
    private Button m_cleanAllBtn;
    private NotificationStorageActivityAdapter adapter;
    private NotificationDataBase notificationDBHelper;
    private ArrayList<CNotficationModel> modelList;
    /**
     * One Paint is shared by every onChildDraw call, and its color is set before each use.
     */
    private Paint p = new Paint();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, but onCreateView
        // still runs again and rebuilds the views.
        setRetainInstance(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.notification_storage_fragment, container, false);
        mContext = getActivity();
        m_noList = (RelativeLayout) main.findViewById(R.id.noListFound);
        notificationList = (RecyclerView) main.findViewById(R.id.list);
        m_cleanAllBtn = (Button) main.findViewById(R.id.clean_all_btn);
        // The swipe helper needs only the RecyclerView. It reads modelList and the adapter later,
        // when a swipe finishes.
        initSwipe();
        // If the page is already visible, the data loads here. This covers the case where
        // setUserVisibleHint(true) ran before the view existed.
        if (getUserVisibleHint()) {
            init();
        }
        return main;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads each time the page becomes visible, or at view creation if already visible.
        // init uses mContext and the views set in onCreateView, so it waits until the view exists.
        if (isVisibleToUser && getView() != null) {
            init();
        }

    }

    private void initSwipe() {
        // No drag directions and only the LEFT swipe direction are enabled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move, so rows cannot be reordered.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                if (direction == ItemTouchHelper.LEFT) {
                    String itemName = modelList.get(position).getNotiifcationTitle();
                    // The size is taken before the delete so the difference afterwards is the
                    // number removed. For example, with 5 rows of which 2 share the swiped title,
                    // the reload leaves 3 and 5 - 3 = 2 is recorded.
                    int countBefore = modelList.size();
                    notificationDBHelper.removeSingleNotification(itemName);
                    modelList.clear();
                    modelList = notificationDBHelper.getAllNotificationsData();
                    adapter.swapItems(modelList);
                    // Every row with that title went, so the count written is the number removed.
                    notificationDBHelper.insertNotificationDeleteCount(countBefore - modelList.size());
                    // The placeholder shows if this swipe removed the last rows.
                    showEmptyState();
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                Bitmap icon;
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    // A third of the row height sets both the icon size and its inset. For a 150
                    // px row, width is 50, so the icon fills a 50×50 box from right-100 to
                    // right-50 and from top+50 to bottom-50.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // dX is negative while swiping left. The red rectangle runs from the right
                    // edge back by |dX|, so it widens as the row slides.
                    if (dX < 0) {
                        p.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_swipe_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(icon, null, icon_dest, p);
                    }
                }
                // The red background and icon are drawn first; super then applies the dX offset so
                // the row moves over them.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Attaching the helper wires both the swipe handling and the onChildDraw painting to the
        // list.
        itemTouchHelper.attachToRecyclerView(notificationList);
    }

    private void init() {
        // A new database helper is created on every init, and it replaces the one the swipe and
        // clean-all handlers use.
        notificationDBHelper = new NotificationDataBase(mContext);
        modelList = notificationDBHelper.getAllNotificationsData();
        showEmptyState();

        // The click listener reads the modelList field at click time, so after a swipe or
        // clean-all it indexes into the reloaded list.
        adapter = new NotificationStorageActivityAdapter(mContext, modelList, new RecyclerViewClickListener() {
            @Override
            public void recyclerViewListClicked(View v, int position) {
                String packageName = modelList.get(position).getNotificationPackageName();
                // the app may have been uninstalled since the notification was stored
                Intent launchIntent = packageName != null
                        ? getActivity().getPackageManager().getLaunchIntentForPackage(packageName) : null;
                if (launchIntent != null)
                    startActivity(launchIntent);
                else
                    Toast.makeText(mContext, "App not found in device", Toast.LENGTH_LONG).show();

            }
        });
        notificationList.setAdapter(adapter);
        // A vertical LinearLayoutManager is set alongside the adapter so the rows are laid out and
        // shown.
        notificationList.setLayoutManager(new LinearLayoutManager(mContext));
        notificationList.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        m_cleanAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before removeAll, so the record count is the number of rows about to be
                // deleted.
                int totalNotificationCount = (int) notificationDBHelper.getRecordsCount();
                notificationDBHelper.insertNotificationDeleteCount(totalNotificationCount);

                // The count is recorded before the delete, using the value read above, and the
                // list is then reloaded from the database.
                notificationDBHelper.removeAll();
                modelList.clear();
                modelList = notificationDBHelper.getAllNotificationsData();

                adapter.swapItems(modelList);
                showEmptyState();
            }
        });
    }

    /**
     * An empty list shows the placeholder and hides the clean-all button. Any rows at all reverse
     * this.
     */
    private void showEmptyState() {
        if (modelList.isEmpty()) {
            m_noList.setVisibility(View.VISIBLE);
            m_cleanAllBtn.setVisibility(View.GONE);
        } else {
            m_noList.setVisibility(View.GONE);
            m_cleanAllBtn.setVisibility(View.VISIBLE);
        }
    }
}
