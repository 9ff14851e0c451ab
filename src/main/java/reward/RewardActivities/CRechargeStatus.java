/*
 * Shows the result of a mobile recharge on one of two layouts, chosen by a boolean extra named by
 * the success string resource. The success screen reads the number, amount and transaction id
 * saved by the recharge data manager, plus a time passed in the intent. The failure screen reads
 * the agent code from the login session and a stored amount, and takes its title from the first
 * true error extra. Both screens return to the recharge screen with FLAG_ACTIVITY_CLEAR_TOP, and
 * the failure screen's support button opens a dialog whose OK goes home.
 */
package reward.RewardActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridazo.batterybooster.Activities.HomeScreenActivity;
import com.pridazo.batterybooster.R;

import java.util.HashMap;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CRechargeDataManager;
import reward.RewardHelper.PreferenceHelper;
import reward.RewardUtils.RewardUtil;

public class CRechargeStatus extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = CRechargeStatus.class.getSimpleName();

    /**
     * Held so onClick can tell the success back button from the failure close button.
     */
    private Button m_BackBtn;

    private String s_szGetRechargeAmount;
    private String s_szGetRechargeMobile;
    private String s_szGetTransId;
    private String s_szGetTransTime;

    private String m_sharedMobileNumber;
    private String m_szAmount;

    /**
     * Builder and dialog for the support prompt, created again each time it is opened.
     */
    private AlertDialog m_AlertDialog;
    private AlertDialog.Builder m_Builder;

    private ProgressDialog m_Dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both conditions must hold, so a missing extra and a false value both lead to the failure
        // layout. Extra keys are the text of string resources, so the sender must use the same
        // resource.
        if (getIntent().hasExtra(getResources().getString(R.string.success)) && getIntent().getExtras().getBoolean(getResources().getString(R.string.success))) {
            setContentView(R.layout.recharge_success_screen);

            CRechargeDataManager m_oRechargeData = new CRechargeDataManager(getApplicationContext());
            HashMap<String, String> data = m_oRechargeData.getRechargeDetails();

            // Keys read from the recharge data manager; the time is not kept there and comes only
            // from the "transTime" extra.
            s_szGetRechargeMobile = data.get("mobile_no".trim());
            s_szGetRechargeAmount = data.get("mrp".trim());
            s_szGetTransId = data.get("transid".trim());

            s_szGetTransTime = getIntent().getExtras().getString("transTime");

            initSuccessControls();

        } else {
            setContentView(R.layout.recharge_failure_screen);

            CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(getApplicationContext());
            HashMap<String, String> user = m_oSessionManagement.getLoginData();
            // The failure screen shows the session's agent code as its number.
            m_sharedMobileNumber = user.get("agentcode");

            PreferenceHelper m_oPreferenceHelper = new PreferenceHelper(getApplicationContext());

            // The amount comes from general preferences, under the key given by the
            // recharge_amount resource text.
            m_szAmount = m_oPreferenceHelper.getStringPreference(getResources().getString(R.string.recharge_amount));

            initFailureControls();
        }

    }

    private void initSuccessControls() {

        TextView m_RechargeStatusTitle = (TextView) findViewById(R.id.rechargeStatusTitle);
        String s = getString(R.string.recharge_congratulation);
        m_RechargeStatusTitle.setText(s);

        TextView m_RechargeNumber = (TextView) findViewById(R.id.rechargeNumber);
        String m_oCountryCode = "+91";
        // Prefixes +91 directly, so a stored number N is shown as +91N with no space.
        m_RechargeNumber.setText(m_oCountryCode + s_szGetRechargeMobile);

        TextView m_RechargeDescription = (TextView) findViewById(R.id.rechargeDetails);
        // The message is recharge_success_1, a space, the amount, then recharge_success_2, parsed
        // as HTML so the resources can carry markup. An amount of "100" ends up between the two
        // parts.
        m_RechargeDescription.setText
            (RewardUtil.fromHtml(
                getResources().getString(R.string.recharge_success_1)
                    + " " + s_szGetRechargeAmount
                    + getResources().getString(R.string.recharge_success_2))
            );

        TextView m_TransTime = (TextView) findViewById(R.id.transTime);
        m_TransTime.setText(s_szGetTransTime);

        TextView m_TransId = (TextView) findViewById(R.id.transId);
        String txId = "Txn ID: ";
        String combineText = txId + s_szGetTransId;
        m_TransId.setText(combineText);

        m_BackBtn = (Button) findViewById(R.id.backBtn);
        m_BackBtn.setOnClickListener(this);
    }

    private void initFailureControls() {


        TextView m_RechargeStatusTitle = (TextView) findViewById(R.id.rechargeStatusTitle);
        // Checks the error extras in this fixed order and takes the first whose key is present and
        // true; keys are the trimmed resource texts. If none match, the title keeps its layout
        // text.
        if (getIntent().hasExtra(getResources().getString(R.string.technical_failure).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.technical_failure).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.technical_failure));
        } else if (getIntent().hasExtra(getResources().getString(R.string.connection_n_available).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.connection_n_available).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.connection_n_available));
        } else if (getIntent().hasExtra(getResources().getString(R.string.invalid_operator).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.invalid_operator).trim())) {

            // This branch alone sets the trimmed resource text.
            m_RechargeStatusTitle.setText(getResources().getString(R.string.invalid_operator).trim());
        } else if (getIntent().hasExtra(getResources().getString(R.string.internal_server_error).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.internal_server_error).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.internal_server_error));
        } else if (getIntent().hasExtra(getResources().getString(R.string.operator_blocked).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.operator_blocked).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.operator_blocked));
        } else if (getIntent().hasExtra(getResources().getString(R.string.account_not_found).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.account_not_found).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.account_not_found));
        } else if (getIntent().hasExtra(getResources().getString(R.string.invalid_acc_number).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.invalid_acc_number).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.invalid_acc_number));
        } else if (getIntent().hasExtra(getResources().getString(R.string.unkonwn_error).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.unkonwn_error).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.unkonwn_error));
        } else if (getIntent().hasExtra(getResources().getString(R.string.invalid_amount).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.invalid_amount).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.invalid_amount));
        } else if (getIntent().hasExtra(getResources().getString(R.string.insufficient_wallet).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.insufficient_wallet).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.insufficient_wallet));
        } else if (getIntent().hasExtra(getResources().getString(R.string.error_in_db).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.error_in_db).trim())) {
            m_RechargeStatusTitle.setText(getResources().getString(R.string.error_in_db));
        } else if (getIntent().hasExtra(getResources().getString(R.string.account_blocked).trim()) && getIntent().getExtras().getBoolean(getResources().getString(R.string.account_blocked).trim())) {
            // The account-blocked case shows a fixed message rather than its own resource text.
            m_RechargeStatusTitle.setText("Oops something went wrong!");
        }
        TextView m_RechargeNumber = (TextView) findViewById(R.id.rechargeNumber);
        String m_oCountryCode = "+91";
        m_RechargeNumber.setText(m_oCountryCode + m_sharedMobileNumber);

        TextView m_RechargeDescription = (TextView) findViewById(R.id.rechargeDetails);
        // Same pattern as the success message, but it ends with recharge_unsuccessful.
        m_RechargeDescription.setText
            (RewardUtil.fromHtml(
                getResources().getString(R.string.recharge_success_1)
                    + " " + m_szAmount
                    + getResources().getString(R.string.recharge_unsuccessful)
            ));

        Button m_ContactSupport = (Button) findViewById(R.id.contactSupport);

        m_ContactSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's OK returns to the home screen.
                notificationDialog(CRechargeStatus.this, HomeScreenActivity.class);
            }
        });

        Button m_FaiureCloseBtn = (Button) findViewById(R.id.failure_backBtn);
        m_FaiureCloseBtn.setOnClickListener(this);
    }

    /**
     * The later setCancelable(false) overrides the earlier true, so back presses and outside taps
     * do not close the dialog and OK is the only exit. OK starts goToActivity with CLEAR_TOP and
     * finishes this screen.
     */
    private void notificationDialog(final Context context, final Class goToActivity) {

        m_Builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(true);
        m_Builder.setTitle(R.string.support);
        String message = getResources().getString(R.string.facing_issue);
        m_Builder.setMessage(RewardUtil.fromHtml(message));
        m_Builder.setCancelable(false);

        m_Builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_Builder.setCancelable(true);
                startActivity(new Intent(context, goToActivity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    @Override
    public void onClick(View v) {

        // Only the success back button and the failure close button use this listener. Both
        // branches return to the recharge screen with CLEAR_TOP and finish this one.
        if (v == m_BackBtn) {
            startActivity(new Intent(this, CMobileRecharge.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            startActivity(new Intent(this, CMobileRecharge.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
