/*
 * Shows a deal's conditions as a list, one card per string in the array passed in.
 */
package reward.RewardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

public class CDealDetailAdapter extends RecyclerView.Adapter<CDealDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Used as passed, in array order; an empty array yields an empty list.
     */
    private String[] s_dealsConditions;

    public CDealDetailAdapter(Context context, String[] dealsConditions) {
        this.mContext = context;
        this.s_dealsConditions = dealsConditions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_deal_detail_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the array directly, so row n shows condition n.
        holder.m_condition.setText(s_dealsConditions[position]);
    }

    @Override
    public int getItemCount() {
        // Item count is the array length.
        return s_dealsConditions.length;
    }

    /**
     * Caches the condition TextView so binding does not search the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView m_condition;

        public ViewHolder(View view) {
            super(view);
            m_condition = (TextView) view.findViewById(R.id.tv_condition);

        }
    }
}
