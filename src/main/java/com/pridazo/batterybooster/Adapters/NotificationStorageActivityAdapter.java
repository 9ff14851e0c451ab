/*
 * Shows stored notifications in a RecyclerView. Each row shows the title, text and date, plus a
 * bitmap when the model holds image bytes. Row clicks go, with the row's layout position, to a
 * RecyclerViewClickListener kept in a static field. swapItems replaces the backing list and
 * redraws every row.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CNotficationModel;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.NotificationDataBase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import reward.Interface.RecyclerViewClickListener;

public class NotificationStorageActivityAdapter extends RecyclerView.Adapter<NotificationStorageActivityAdapter.NotificationStorageViewHolder> {

    private static final String TAG = NotificationStorageActivityAdapter.class.getSimpleName();
    private ArrayList<CNotficationModel> modelList;
    private Context context;
    private NotificationDataBase notificationDBHelper;
    /**
     * Static, so the listener given to the adapter constructed last receives clicks from every
     * holder, including those of earlier adapters.
     */
    private static RecyclerViewClickListener itemListener;

    public NotificationStorageActivityAdapter(Context context, ArrayList<CNotficationModel> modelList, RecyclerViewClickListener itemListener) {
        this.context = context;
        this.modelList = modelList;
        NotificationStorageActivityAdapter.itemListener = itemListener;
        // Opened here only so onBindViewHolder can read the record count for logging.
        this.notificationDBHelper = new NotificationDataBase(context);
    }

    @Override
    public NotificationStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.notification_list_item, parent, false);

        NotificationStorageViewHolder viewHolder = new NotificationStorageViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationStorageViewHolder holder, int position) {
        CNotficationModel notificationModel = modelList.get(position);

        // Queries the database's record count on each bind; the value is used only in the log line
        // below.
        long i = notificationDBHelper.getRecordsCount();
        Log.e(TAG, "List size::" + i);

        holder.m_notificationTitle.setText(notificationModel.getNotiifcationTitle());
        holder.m_notificationText.setText(notificationModel.getNotificationText());
        byte[] outImage = notificationModel.getNotificationImage();
        // With no image bytes the bitmap is cleared, so a recycled row doesn't keep the previous
        // notification's picture.
        if (outImage != null){
            ByteArrayInputStream imageStream = new ByteArrayInputStream(outImage);
            // BitmapFactory returns null for bytes it can't decode, which leaves the image view
            // empty.
            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
            holder.m_notificationImage.setImageBitmap(theImage);
        }else{
            holder.m_notificationImage.setImageBitmap(null);
        }
        holder.m_notificationDate.setText(notificationModel.getNotificationDate());
    }

    /**
     * Takes the new list by reference and redraws all rows; later changes to that list show only
     * after another notify.
     */
    public void swapItems(ArrayList<CNotficationModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    public class NotificationStorageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView m_notificationTitle;
        private TextView m_notificationText;
        private TextView m_notificationDate;
        private ImageView m_notificationImage;

        public NotificationStorageViewHolder(View itemView) {
            super(itemView);

            m_notificationImage = (ImageView)itemView.findViewById(R.id.notification_icon);
            m_notificationTitle = (TextView)itemView.findViewById(R.id.notification_title);
            m_notificationText = (TextView)itemView.findViewById(R.id.notification_text);
            m_notificationDate = (TextView)itemView.findViewById(R.id.notification_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position as currently laid out, which the listener
            // uses to find the clicked notification.
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }
}
