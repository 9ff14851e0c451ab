/*
 * Shows the user's referral code and lets them share it through WhatsApp, Messenger, Gmail or any
 * sharing app, or copy it to the clipboard. onCreate reads the code from the login session, then
 * init puts it in the code label and opens a CustomDialog. Every share handler builds the same
 * text from the referral text, the code, the store link and this app's package name. The WhatsApp,
 * Messenger and Gmail handlers first check with appInstalledOrNot that the target package is
 * installed.
 */
package reward.RewardActivities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridazo.batterybooster.R;

import java.util.HashMap;
import java.util.List;

import reward.RewardHelper.CLoginSessionManager;
import reward.RewardSnackBar.CSnackBar;

public class CReferEarnActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    public Toolbar m_toolbar;
    @BindView(R.id.tv_toolbar_title)
    public TextView m_toolBarTitle;
    @BindView(R.id.tv_refer_earn_gmail)
    public TextView tvGmail;
    @BindView(R.id.tv_refer_earn_more)
    public TextView tvMore;
    @BindView(R.id.tv_refer_earn_messenger)
    public TextView tvMessenger;
    @BindView(R.id.tv_refer_earn_whatsapp)
    public TextView tvWhatsapp;
    @BindView(R.id.tv_refer_earn_code)
    public TextView tvReferEarnCode;
    @BindView(R.id.tv_refer_earn_text)
    public TextView tvReferText;
    @BindView(R.id.refer_main_layout)
    public LinearLayout m_mainLayout;
    @BindView(R.id.tv_refer_earn_copy_code)
    public Button tvReferEarnCopyCode;
    private String m_ReferCode;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_refer_earn);
        mContext = this;
        ButterKnife.bind(this);
        CLoginSessionManager m_oSessionManagement = new CLoginSessionManager(mContext);
        HashMap<String, String> user;
        user = m_oSessionManagement.getLoginData();
        // If the session has no refercode entry this is null, and string concatenation then shows
        // it as "null".
        m_ReferCode = user.get("refercode");
        init();
    }

    private void init() {
        setSupportActionBar(m_toolbar);
        m_toolBarTitle.setText(R.string.refer_toolbar_title);
        // Initially setting the arrow to previous Activity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        String referCode = getString(R.string.refer_code) + m_ReferCode;
        tvReferEarnCode.setText(referCode);
        // A new dialog is shown each time onCreate runs.
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the returned value still comes from the superclass for
        // every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_refer_earn_whatsapp)
    public void whatsBtnOnClick() {
        // Setting the WhatsApp package on the intent sends the text straight to that app, with no
        // chooser.
        String sz_WhatsApp = getString(R.string.refer_text) + m_ReferCode + getString(R.string.google_play_link) + getApplicationContext().getPackageName();
        boolean isInstalledWhats = appInstalledOrNot(getResources().getString(R.string.whats_app_string));
        if (isInstalledWhats) {
            Intent whatapp = new Intent(Intent.ACTION_SEND);
            whatapp.setType(getResources().getString(R.string.text_plain_string));
            whatapp.setPackage(getResources().getString(R.string.whats_app_string));
            whatapp.putExtra(Intent.EXTRA_TEXT, sz_WhatsApp);
            startActivity(whatapp);
        } else
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.app_not_installed));
    }

    @OnClick(R.id.tv_refer_earn_messenger)
    public void messengerOnClick() {
        String msg = getString(R.string.refer_text) + m_ReferCode + getString(R.string.google_play_link) + getApplicationContext().getPackageName();
        boolean isInstalledFB;
        isInstalledFB = appInstalledOrNot(getResources().getString(R.string.facebook_string));
        if (isInstalledFB) {
            Intent facebook = new Intent(Intent.ACTION_SEND);
            facebook.setType(getResources().getString(R.string.text_plain_string));
            facebook.setPackage(getResources().getString(R.string.facebook_string));
            facebook.putExtra(android.content.Intent.EXTRA_TEXT, msg);
            // Opens a chooser limited to the Messenger package, titled with share_with.
            startActivity(Intent.createChooser(facebook, getString(R.string.share_with)));
        } else
            CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.app_not_installed));
    }

    @OnClick(R.id.tv_refer_earn_gmail)
    public void gmailOnClick() {
        String sz_Email = getString(R.string.refer_text) + m_ReferCode + getString(R.string.google_play_link) + getApplicationContext().getPackageName();
        // If the package checked here is missing, the method returns without showing any message.
        boolean isInstalledEmail = appInstalledOrNot(getResources().getString(R.string.google_string));
        if (isInstalledEmail) {
            Intent emailapp = new Intent(android.content.Intent.ACTION_SEND);
            emailapp.setType(getResources().getString(R.string.text_plain_string));
            // Lists every activity that accepts plain-text ACTION_SEND; each one whose package or
            // class name contains "gmail" gets its own startActivity call, and if none match,
            // nothing happens.
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailapp, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                        emailapp.putExtra(Intent.EXTRA_TEXT, sz_Email);
                        emailapp.setPackage(info.activityInfo.packageName);
                        startActivity(emailapp);
                    }
                }
            } else {
                // Shown only when no app at all accepts a plain-text send.
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.app_not_installed));
            }
        }
    }

    @OnClick(R.id.tv_refer_earn_more)
    public void moreBtnOnClick() {
        String sz_More = getString(R.string.refer_text) + m_ReferCode + getString(R.string.google_play_link) + getApplicationContext().getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sz_More);
        sendIntent.setType(getResources().getString(R.string.text_plain_string));
        // No package is set, so the chooser offers every app that handles plain-text sends.
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    @OnClick(R.id.tv_refer_earn_copy_code)
    public void copCodeBtnOnClick() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the bare code, without the refer_code prefix shown on screen.
        ClipData clipData = ClipData.newPlainText("label", m_ReferCode);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(mContext, "Code copied", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when the package manager knows the given package name; the
     * NameNotFoundException thrown otherwise becomes false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
