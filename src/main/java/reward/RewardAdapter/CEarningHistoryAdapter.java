/*
 * Shows a list of earning transactions in a RecyclerView, one row per CTransactionHistoryModel in
 * the supplied list. onCreateViewHolder inflates a row and its ViewHolder looks up five text views
 * once; onBindViewHolder then copies the fields of the item at the bound position into them.
 * getItemCount ties the row count to the list size.
 */
package reward.RewardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import java.util.ArrayList;

import reward.RewardModel.CTransactionHistoryModel;

public class CEarningHistoryAdapter extends RecyclerView.Adapter<CEarningHistoryAdapter
        .ViewHolder> {
    private final Context mContext;
    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear once the adapter is notified.
     */
    private final ArrayList<CTransactionHistoryModel> s_dataSet;

    /*Constructor*/
    public CEarningHistoryAdapter(Context context, ArrayList<CTransactionHistoryModel> dataList) {
        mContext = context;
        s_dataSet = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_earning_history_items, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.m_tvdealName.setText(s_dataSet.get(position).getDealName());
        holder.m_tvdays.setText(s_dataSet.get(position).getDay());
        // The amount gets a " Points" suffix, so an amount of 50 shows as "50 Points".
        holder.m_dealPoints.setText(s_dataSet.get(position).getAmount() + " Points");
        holder.m_convertedInRs.setText(s_dataSet.get(position).getConversion());
        // The id is shown with a trailing dot as a row number, so id 3 appears as "3.".
        holder.m_numbers.setText(String.valueOf(s_dataSet.get(position).getId() + "."));
    }

    @Override
    public int getItemCount() {
        return s_dataSet.size();

    }

    /*ViewHolder Class*/
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_tvdealName;
        private TextView m_tvdays;
        private TextView m_dealPoints;
        private TextView m_convertedInRs;
        private TextView m_numbers;

        /**
         * Views are looked up once per holder, so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            m_tvdealName = (TextView) itemView.findViewById(R.id.tv_deal_name);
            m_tvdays = (TextView) itemView.findViewById(R.id.tv_days);
            m_dealPoints = (TextView) itemView.findViewById(R.id.tv_points_earned);
            m_convertedInRs = (TextView) itemView.findViewById(R.id.tv_equivalent_to_rs);
            m_numbers = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }


}
