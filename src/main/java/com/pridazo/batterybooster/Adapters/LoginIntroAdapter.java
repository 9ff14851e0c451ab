/*
 * Shows one text row per string in the array it is given, in array order.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

/**
 * Rows of the login intro's feature list, one text per entry of R.array.app_features.
 */
public class LoginIntroAdapter extends RecyclerView.Adapter<LoginIntroAdapter.ViewHolder> {

    private Context mContext;
    private String[] advantagesList;

    public LoginIntroAdapter(Context context, String[] advantagesList) {
        this.mContext = context;
        this.advantagesList = advantagesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context kept at construction, not the parent's. It passes false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.login_intro_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvAdvantage.setText(advantagesList[position]);
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so a null array throws here instead of showing an
        // empty list.
        return advantagesList.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        TextView tvAdvantage;

        ViewHolder(View itemView) {
            super(itemView);
            tvAdvantage = (TextView) itemView.findViewById(R.id.tv_login_intro_advantage);
        }
    }
}
