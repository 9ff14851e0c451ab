/*
 * Shows wallet redemption options as a list of icons with titles taken from two parallel arrays.
 * It sends a tap on the first option to a redemption screen. onCreateViewHolder reads the country
 * code from the login session into a shared field. Each ViewHolder's click listener uses that
 * code, together with the wallet balance from CWalletDataModel, to open mobile recharge for "IND"
 * or PayPal redemption for any other country. Taps on other positions do nothing.
 */
package reward.RewardAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import reward.RewardActivities.CMobileRecharge;
import reward.RewardActivities.CPaypalRedemption;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardModel.CWalletDataModel;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CMyWalletAdapter extends RecyclerView.Adapter<CMyWalletAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Images and titles are parallel arrays. The row count comes from the titles, so the images
     * array needs at least as many entries.
     */
    private Integer[] optionImg;
    private String[] optionTitle;
    private CLoginSessionManager manager;
    private String m_CountryCode;

    public CMyWalletAdapter(Context context, Integer[] listImages, String[] listTitles) {
        mContext = context;
        this.optionImg = listImages;
        this.optionTitle = listTitles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_wallet_option_items, parent, false);
        // The country code is read again each time a holder is created and stored in one field
        // that every holder's click handler reads.
        manager = new CLoginSessionManager(mContext);
        m_CountryCode = manager.getLoginData().get("countrycode");
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Puts the drawable above the text; the zeros leave the other three sides empty.
        holder.m_options.setCompoundDrawablesWithIntrinsicBounds(0, optionImg[position], 0, 0);
        holder.m_options.setText(optionTitle[position]);
    }

    @Override
    public int getItemCount() {
        return optionTitle.length;

    }

    /*ViewHolder Class*/
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView m_options;

        public ViewHolder(View view) {
            super(view);

            m_options = (TextView) view.findViewById(R.id.tv_battery_booster_list_item);
            m_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return NO_POSITION (-1), which matches no case, so
                    // nothing happens.
                    int position = ViewHolder.this.getAdapterPosition();
                    switch (position) {

                        case 0:
                            if (RewardUtil.isConnected(mContext)) {
                                String s_szWalletBalance = CWalletDataModel.getInstance().getS_szWalletBalance();
                                // A null or empty balance shows the not-enough-points snackbar
                                // instead of opening a screen.
                                if(!TextUtils.isEmpty(s_szWalletBalance))
                                {
                                   // The comparison ignores case, so "ind" also opens mobile
                                   // recharge.
                                   if(m_CountryCode.equalsIgnoreCase("IND"))
                                   {
                                       mContext.startActivity(new Intent(mContext, CMobileRecharge.class));
                                   }else{
                                       mContext.startActivity(new Intent(mContext,CPaypalRedemption.class));
                                   }
                              }else{
                                    CSnackBar.showSnackBarError(v, mContext.getResources().getString(R.string.not_enaough_poinst));
                                }
                            } else {
                                CSnackBar.showSnackBarError(v, mContext.getResources().getString(R.string.no_internet_connection_warning));
                            }
                            break;
                    }

                }
            });
        }
    }


}
