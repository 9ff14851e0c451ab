/*
 * Shows system info cards in a RecyclerView built from three parallel lists of details, titles and
 * image resource ids, all read at the same index. The details list sets the row count. The image
 * list must be at least as long as the details list, while the titles list may be shorter.
 */
package com.pridazo.batterybooster.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import java.util.ArrayList;

public class SystemInfoAdapter extends RecyclerView.Adapter<SystemInfoAdapter.ViewHolder> {

    /**
     * Its size is the row count; the other two lists are indexed by the same position.
     */
    private ArrayList<String> system_info_details;
    private ArrayList<String> system_info_title;
    private ArrayList<Integer> imageList;

    public SystemInfoAdapter(ArrayList<String> system_info_details, ArrayList<String> system_info_title, ArrayList<Integer> imageList) {
        this.system_info_details = system_info_details;
        this.system_info_title = system_info_title;
        this.imageList = imageList;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the card itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_system_info, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.data_detail.setText(system_info_details.get(i));
        // Reads the image id at the same index, which throws IndexOutOfBoundsException if
        // imageList is shorter than the details list.
        viewHolder.image_icon.setImageResource(imageList.get(i));
        // Rows past the end of the title list get an empty title.
        if (i<system_info_title.size())
            viewHolder.data_title.setText(system_info_title.get(i));
        else
            viewHolder.data_title.setText("");
    }

    @Override
    public int getItemCount() {
        // A details list of 5 gives 5 rows even if only 3 titles exist; rows 3 and 4 get empty
        // titles.
        return system_info_details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView data_detail, data_title;
            private ImageView image_icon;

        public ViewHolder(View view) {
            super(view);

            data_detail =(TextView)view.findViewById(R.id.data_details);
            data_title = (TextView)view.findViewById(R.id.data_title);
            image_icon = (ImageView)view.findViewById(R.id.image_icon);


        }
    }
}
