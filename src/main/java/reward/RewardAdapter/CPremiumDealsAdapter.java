/*
 * Shows a list of reward offer cards, one per string in the given array, each with a button that
 * opens an ad offerwall. The card's position picks the provider: the first card uses NativeX and
 * the second the IronSource offerwall. Before showing anything, a click checks for a network
 * connection and a logged-in session. If the user is not logged in, a dialog opens the login
 * screen with a boolean extra that records which provider was chosen. The session manager is set
 * in onCreateViewHolder, so it already exists by the time any card's button can be clicked.
 */
package reward.RewardAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.pridazo.batterybooster.R;

import reward.RewardActivities.CLoginActivity;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardOfferwallMaker.CNativeXListener;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

public class CPremiumDealsAdapter extends RecyclerView.Adapter<CPremiumDealsAdapter.ViewHolder> {
    private String[] premiumNames;
    /**
     * The ad calls in onClick cast this to Activity, so the adapter must be given an Activity
     * context.
     */
    private Context mContext;

    private CLoginSessionManager m_oSessionManagement;
    private String m_szMobileNumber;

    private AlertDialog m_AlertDialog;
    private AlertDialog.Builder m_Builder;

    public CPremiumDealsAdapter(Context mContext, String[] premiumNames) {
        this.mContext = mContext;
        this.premiumNames = premiumNames;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_premium_deals_cards, parent, false);
        // A new session manager is made and the agent code re-read each time a holder is inflated,
        // so both reflect the latest stored login.
        m_oSessionManagement = new CLoginSessionManager(mContext);
        // Takes the value stored under the "agentcode" key of the login data map.
        m_szMobileNumber = m_oSessionManagement.getLoginData().get("agentcode");

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes premiumNames directly; getItemCount keeps it within the array.
        holder.m_premiumText.setText(premiumNames[position]);
    }

    @Override
    public int getItemCount() {
        return premiumNames.length;
    }

    /**
     * Each holder registers itself as the listener for its own card's button, so clicks arrive
     * with that card's adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button m_getDealText;
        TextView m_premiumText;
        public ViewHolder(View itemView) {
            super(itemView);
            m_premiumText = (TextView) itemView.findViewById(R.id.tv_premiun_deals);
            m_getDealText = (Button) itemView.findViewById(R.id.tv_get_deals);
            m_getDealText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Position 0 uses NativeX and position 1 uses IronSource; any other position,
            // including NO_POSITION (-1) while the list is changing, does nothing.
            if (getAdapterPosition() == 0) {
                if (RewardUtil.isConnected(mContext)) {
                    if (m_oSessionManagement.isLogin()) {
                        // The ad is shown only when CNativeXListener's static flag allows it;
                        // otherwise the user sees the not-ready snackbar.
                        if (CNativeXListener._canShowAds) {
                            MonetizationManager.showReadyAd((Activity) mContext, NativeXAdPlacement.Main_Menu_Screen, new CNativeXListener((Activity) mContext));
                            MonetizationManager.setRewardListener(new CNativeXListener((Activity) mContext));
                        } else {
                            CSnackBar.showSnackBarError(view, mContext.getResources().getString(R.string.offerwall_not_ready));
                            // Sets the button back to full opacity after the offerwall could not
                            // be shown.
                            m_getDealText.setAlpha(1.0f);
                        }
                    } else {
                        // Ask the user to log in, then open the login screen flagged for NativeX
                        m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                        // Because the dialog is cancelable, back or an outside tap closes it
                        // without opening the login screen.
                        m_Builder.setCancelable(true);
                        m_Builder.setMessage(mContext.getString(R.string.login_wid_rwards));
                        m_Builder.setPositiveButton(mContext.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The login screen gets the nativeX_clicked resource string as an
                                // extra key set to true, so it can tell the NativeX card started
                                // the login.
                                mContext.startActivity(new Intent(mContext, CLoginActivity.class).putExtra(mContext.getResources().getString(R.string.nativeX_clicked), true));
                            }
                        });
                        // The builder and dialog are kept in fields, and each new prompt replaces
                        // the previous ones.
                        m_AlertDialog = m_Builder.create();
                        m_AlertDialog.show();
                    }
                } else {
                    CSnackBar.showSnackBarError(view, mContext.getString(R.string.no_internet_connection_warning));
                }
            } else if (getAdapterPosition() == 1) {
                if (RewardUtil.isConnected(mContext)) {
                    if (m_oSessionManagement.isLogin()) {
                        // The offerwall opens only when IronSource reports it available; otherwise
                        // the same error handling as the NativeX branch runs.
                        if (IronSource.isOfferwallAvailable())
                            IronSource.showOfferwall();
                        else {
                            CSnackBar.showSnackBarError(view, mContext.getResources().getString(R.string.offerwall_not_ready));
                            m_getDealText.setAlpha(1.0f);
                        }
                    } else {
                        // Ask the user to log in, then open the login screen flagged for IronSource
                        m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
                        m_Builder.setCancelable(true);
                        m_Builder.setMessage(mContext.getString(R.string.login_wid_rwards));
                        m_Builder.setPositiveButton(mContext.getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This matches the NativeX prompt except for the extra key, which
                                // here is the iron_source_clicked resource string.
                                mContext.startActivity(new Intent(mContext, CLoginActivity.class).putExtra(mContext.getResources().getString(R.string.iron_source_clicked), true));
                            }
                        });
                        m_AlertDialog = m_Builder.create();
                        m_AlertDialog.show();
                    }
                } else {
                    CSnackBar.showSnackBarError(view, mContext.getString(R.string.no_internet_connection_warning));
                }
            }
        }
    }

    private void informationDialog() {
    }

}
