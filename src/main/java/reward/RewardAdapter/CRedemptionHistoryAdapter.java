/*
 * Fills the rows of a redemption history list, one row per CTransactionHistoryModel, showing the
 * deal name, day, points, converted value and a numbered id. The constructor keeps the caller's
 * list itself, not a copy, so the caller can change the list and notify the adapter to refresh the
 * rows.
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

public class CRedemptionHistoryAdapter extends RecyclerView.Adapter<CRedemptionHistoryAdapter.ViewHolder> {
    private final Context mContext;
    private final ArrayList<CTransactionHistoryModel> s_dataSet;

    public CRedemptionHistoryAdapter(Context mContext, ArrayList<CTransactionHistoryModel> dataSet) {
        this.mContext = mContext;
        this.s_dataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.redemption_history_items, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.m_tvdealName.setText(s_dataSet.get(position).getDealName());
        holder.m_tvdays.setText(s_dataSet.get(position).getDay());
        // The amount is followed by " Points"; for example, an amount of 50 shows as "50 Points".
        holder.m_dealPoints.setText(s_dataSet.get(position).getAmount() + " Points");
        holder.m_convertedInRs.setText(s_dataSet.get(position).getConversion());
        // The id is followed by a period, so id 3 shows as "3.".
        holder.m_numbers.setText(String.valueOf(s_dataSet.get(position).getId() + "."));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; an empty list shows no rows.
        return s_dataSet.size();
    }

    /**
     * The holder looks up the five TextViews once, so each rebind only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_tvdealName;
        private final TextView m_tvdays;
        private final TextView m_dealPoints;
        private final TextView m_convertedInRs;
        private final TextView m_numbers;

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
