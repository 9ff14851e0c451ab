/*
 * Runs the app's main screen: a toolbar with a periodically shaking gift icon, a navigation drawer
 * and a tabbed pager of fragments. onCreate builds the login, profile and registration managers
 * first, because the drawer and the intent handling both read the login session. It then wires the
 * views, drawer and tabs, shows a snackbar chosen from the launching intent's extras, and starts
 * two services. Each resume replaces the ad dialog and refreshes the drawer header and menu from
 * stored login and profile data. Drawer items either open other screens or switch pager pages, and
 * the back key shows the ad dialog before exiting.
 */
package com.pridazo.batterybooster.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.pridazo.batterybooster.Adapters.HomePagerAdapter;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Services.CalibrateBatteryService;
import com.pridazo.batterybooster.Services.NotificationService;
import com.pridazo.batterybooster.Utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import reward.RewardActivities.CCustomAlertAdDialog;
import reward.RewardActivities.CHomeToolBarGift;
import reward.RewardActivities.CLoginActivity;
import reward.RewardActivities.CMyWalletActivity;
import reward.RewardActivities.CProfileEdit;
import reward.RewardActivities.CProfileView;
import reward.RewardActivities.CReferEarnActivity;
import reward.RewardHelper.CLoginSessionManager;
import reward.RewardHelper.CProfileDataManager;
import reward.RewardHelper.CRegistrationSessionManager;
import reward.RewardOfferwallMaker.CNativeXListener;
import reward.RewardSnackBar.CSnackBar;
import reward.RewardUtils.RewardUtil;

/**
 * Registers itself as both the drawer item listener and the tab listener, so selections arrive at
 * onNavigationItemSelected and onTabSelected.
 */
public class HomeScreenActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
        , TabLayout.OnTabSelectedListener {

    private static final String TAG = HomeScreenActivity.class.getSimpleName();

    /**
     * Pages 1, 2 and 3 of this pager are targeted directly by drawer items and by intent extras;
     * the pages come from HomePagerAdapter.
     */
    public ViewPager viewPager;
    /**
     * Both fields look up the same nav_view: navigationView receives the item listener, and
     * m_Navigation is looked up again by every initDrawer call.
     */
    private NavigationView navigationView, m_Navigation;
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Static, so these fields point at the views of the most recently created instance of this
     * screen.
     */
    public static TextView m_toolbarTitle, m_amount;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private HomePagerAdapter adapter;
    private String[] tabTitles;

    /**
     * Written by getJunkCleaningTime and read right after it in onNavigationItemSelected, so they
     * only hold meaningful values after that call.
     */
    private long timeDiffer, fiveMinutes;

    private Context mContext;
    /**
     * True for 500 ms after a first back press; a back press inside that window is treated as an
     * exit request.
     */
    private Boolean b_doubleBackToExitPressedOnce = false;
    private AlertDialog m_AlertDialog;
    /**
     * Replaced with a fresh dialog on every onRestart and onResume.
     */
    CCustomAlertAdDialog cCustomAlertAdDialog;
    private CLoginSessionManager s_oCloginSession;
    /**
     * Filled from the session and profile stores each time initDrawer runs.
     */
    private String s_szMobileNumber, s_szCountryCode, s_szEmail, s_emailId, s_szFName, s_szLName;
    private CProfileDataManager m_oProfilePreference;
    private CRegistrationSessionManager cRegistrationSessionManager;
    private LinearLayout m_mainLayout;
    /**
     * Kept so onDestroy can interrupt the animation loop.
     */
    private Thread m_giftAnimThread;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The dialog exists from the start, so onBackPressed and the resume callbacks can always
        // call isShowing on it.
        cCustomAlertAdDialog = new CCustomAlertAdDialog(HomeScreenActivity.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        mContext = this;

        m_mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        viewPager = (ViewPager) findViewById(R.id.home_view_pager);

        // Must run first: getIntentExtras and initDrawer both call the login session manager that
        // this creates.
        getConfig();
        // Sets toolbar, drawerLayout, navigationView and tabLayout, which setNavigationDrawer and
        // setTabAndViewPager use next.
        findViewById();
        setNavigationDrawer();
        setTabAndViewPager();
        // Runs after the pager has its adapter, so the setCurrentItem calls for offerwall extras
        // land on a populated pager.
        getIntentExtras();

        // Both services are started on every creation of this screen.
        Intent intent = new Intent(HomeScreenActivity.this, CalibrateBatteryService.class);
        startService(intent);
        startService(new Intent(HomeScreenActivity.this, NotificationService.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After onRestart the system also calls onStart and onResume, so initDrawer runs twice on
        // a restart.
        Log.e(TAG, "OnRestart called");
        // The old dialog is dismissed before the field is overwritten, so its window is not left
        // on screen without a reference.
        if(cCustomAlertAdDialog.isShowing()) {
            cCustomAlertAdDialog.dismiss();
        }
        cCustomAlertAdDialog = new CCustomAlertAdDialog(HomeScreenActivity.this);
        initDrawer();
    }

    public void getConfig() {
        s_oCloginSession = new CLoginSessionManager(mContext);
        m_oProfilePreference = new CProfileDataManager(mContext);
        cRegistrationSessionManager = new CRegistrationSessionManager(mContext);
    }

    /**
     * Shows at most one message, and only while a user is logged in. The else-if chain stops at
     * the first extra that is present and true, so an intent carrying both noInternet and
     * connectionLost shows only the no-internet error. The offerwall-related cases also move the
     * pager to page 2.
     */
    public void getIntentExtras() {
        if (s_oCloginSession.isLogin()) {
            if (getIntent().hasExtra(getResources().getString(R.string.login_now_clicked))
                    && getIntent().getExtras().getBoolean(getResources().getString(R.string.login_now_clicked))) {
                CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.login_success));
            } else if (getIntent().hasExtra(getResources().getString(R.string.general_login))
                    && getIntent().getExtras().getBoolean(getResources().getString(R.string.general_login))) {
                CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.login_success));
            } else if (getIntent().hasExtra(getResources().getString(R.string.pridazo_deal_clicked))
                    && getIntent().getExtras().getBoolean(getResources().getString(R.string.pridazo_deal_clicked))) {
                CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.login_success));
            } else if (getIntent().hasExtra("noInternet") && getIntent().getExtras().getBoolean("noInternet")) {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.no_internet_connection_warning));
            } else if (getIntent().hasExtra("connectionTimedOut")
                    && getIntent().getExtras().getBoolean("connectionTimedOut")) {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_timed_out));
            } else if (getIntent().hasExtra("connectionLost") && getIntent().getExtras().getBoolean("connectionLost")) {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.connection_lost));
            } else if (getIntent().hasExtra("technicalFailure")
                    && getIntent().getExtras().getBoolean("technicalFailure")) {
                CSnackBar.showSnackBarError(m_mainLayout, getString(R.string.technical_failure));
            } else if (getIntent().hasExtra("noDeals") && getIntent().getExtras().getBoolean("noDeals")) {
                // noDeals switches pages and shows the not-ready error without checking the
                // network.
                viewPager.setCurrentItem(2);
                CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.offerwall_not_ready));
            } else if (getIntent().hasExtra("NativeX") && getIntent().getExtras().getBoolean("NativeX")) {
                // The NativeX ad is shown only when there is a connection and the static
                // _canShowAds flag is set; both failure paths give the same not-ready error.
                if (RewardUtil.isConnected(mContext)) {
                    if (CNativeXListener._canShowAds) {
                        viewPager.setCurrentItem(2);
                        CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.login_success));
                        MonetizationManager.showReadyAd((Activity) mContext, NativeXAdPlacement.Main_Menu_Screen, new CNativeXListener((Activity) mContext));
                        // A second, separate listener instance is registered to receive rewards.
                        MonetizationManager.setRewardListener(new CNativeXListener((Activity)mContext));
                    } else {
                        viewPager.setCurrentItem(2);
                        CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.offerwall_not_ready));
                    }
                } else {
                    viewPager.setCurrentItem(2);
                    CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.offerwall_not_ready));
                }
            } else if (getIntent().hasExtra("IronSourceClicked")
                    && getIntent().getExtras().getBoolean("IronSourceClicked")) {
                if (RewardUtil.isConnected(mContext)) {
                    // Asks the IronSource SDK whether an offerwall is loaded before trying to show
                    // it.
                    if (IronSource.isOfferwallAvailable()) {
                        viewPager.setCurrentItem(2);
                        CSnackBar.showSnackBarSuccess(m_mainLayout, getString(R.string.login_success));
                        IronSource.showOfferwall();
                    } else {
                        viewPager.setCurrentItem(2);
                        CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.offerwall_not_ready));
                    }
                } else {
                    viewPager.setCurrentItem(2);
                    CSnackBar.showSnackBarError(m_mainLayout, getResources().getString(R.string.offerwall_not_ready));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume called::");
        if(cCustomAlertAdDialog.isShowing()) {
            cCustomAlertAdDialog.dismiss();
        }
        cCustomAlertAdDialog = new CCustomAlertAdDialog(HomeScreenActivity.this);
        // Rebuilding the drawer on every resume makes a login, logout or profile change made while
        // this screen was hidden show up here.
        initDrawer();
    }

    @Override
    protected void onDestroy() {
        // Interrupting wakes the sleeping loop with InterruptedException, which ends it; otherwise
        // the thread would keep posting animations after the screen is gone.
        if (m_giftAnimThread != null) {
            m_giftAnimThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Fills the drawer header from the login and profile stores and enables or disables account
     * menu items to match the login state. It looks up all views again on each call, so it can run
     * repeatedly from onResume and onRestart.
     */
    private void initDrawer() {
        m_Navigation = (NavigationView) findViewById(R.id.nav_view);
        View header = m_Navigation.getHeaderView(0);
        CircleImageView profileImage = (CircleImageView) header.findViewById(R.id.iv_nav_user_image);
        TextView userMobile = (TextView) header.findViewById(R.id.tv_nav_user_number);
        TextView userName = (TextView) header.findViewById(R.id.tv_nav_user_name);
        TextView emailId = (TextView) header.findViewById(R.id.tv_nav_user_email);

        // Values are read by key, so a key that was never stored gives null.
        HashMap<String, String> user = s_oCloginSession.getLoginData();
        // The "agentcode" entry is shown as the mobile number, after the fixed prefix "+91".
        // Example: "+91\t" followed by the number.
        s_szMobileNumber = user.get("agentcode");
        s_szCountryCode = user.get("countrycode");
        s_szEmail = user.get("email");

        HashMap<String, String> userProfile = m_oProfilePreference.getProfileDetails();
        s_szFName = userProfile.get("firstname");
        s_szLName = userProfile.get("lastname");

        if (s_oCloginSession.isLogin()) {
            // The name is shown only when both parts are non-empty; for example "A" and "B" are
            // shown as "A\tB". Otherwise the view keeps its previous visibility and text.
            if (!TextUtils.isEmpty(s_szFName) && !TextUtils.isEmpty(s_szLName)) {
                userName.setVisibility(View.VISIBLE);
                String profileName = (s_szFName + "\t" + s_szLName);
                userName.setText(profileName);
            }
            userMobile.setVisibility(View.VISIBLE);
            String country_code = "+91";
            String mobileNumber = country_code + "\t" + s_szMobileNumber;
            userMobile.setText(mobileNumber);
            emailId.setVisibility(View.VISIBLE);
            emailId.setText(s_szEmail);
        } else {
            // INVISIBLE hides the text but keeps its space in the header layout.
            userMobile.setVisibility(View.INVISIBLE);
            userName.setVisibility(View.INVISIBLE);
            emailId.setVisibility(View.INVISIBLE);
        }

        Menu drawer_menu = m_Navigation.getMenu();
        MenuItem m_wallet = drawer_menu.findItem(R.id.nav_my_wallet);
        MenuItem m_profile = drawer_menu.findItem(R.id.nav_my_profile);
        MenuItem m_refer = drawer_menu.findItem(R.id.nav_refer_earn);
        MenuItem m_logout = drawer_menu.findItem(R.id.nav_logout);
        // The nav_logout item doubles as the login entry; onNavigationItemSelected checks the
        // session again to decide which action to take.
        if (!s_oCloginSession.isLogin()) {
            m_wallet.setEnabled(false);
            m_refer.setEnabled(false);
            m_profile.setEnabled(false);
            m_logout.setTitle(getString(R.string.login_text));
        } else {
            m_wallet.setEnabled(true);
            m_refer.setEnabled(true);
            m_profile.setEnabled(true);
            m_logout.setTitle(getString(R.string.log_out_text));
        }

        // Setting the listener on each call replaces the previous one, so repeated initDrawer
        // calls do not stack listeners.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CProfileEdit.class));
            }
        });
    }

    /**
     * A no-argument helper that shares its name with Activity.findViewById(int); it binds the
     * toolbar views and starts the gift animation thread.
     */
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assigning the static field here exposes this instance's title view through
        // HomeScreenActivity.
        m_toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        m_toolbarTitle.setVisibility(View.VISIBLE);
        m_toolbarTitle.setText("Battery Optimizer");
        m_toolbarTitle.setTextSize(18f);

        final ImageView imageView = (ImageView) findViewById(R.id.tool_gift);
        imageView.setVisibility(View.VISIBLE);
        // Shakes the gift icon every five seconds
        m_giftAnimThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop sleeps first, so the first shake comes five seconds after the
                    // thread starts.
                    while (!isInterrupted()) {
                        Thread.sleep(5000);
                        // The animation is posted to the UI thread because views may only be
                        // touched from the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.startAnimation(AnimationUtils.loadAnimation(
                                        getApplicationContext(),
                                        R.anim.vibrate));
                            }
                        });
                    }
                } catch (InterruptedException ignored) {
                    // Reached when onDestroy interrupts the thread during its sleep; the loop ends
                    // here.
                    ignored.printStackTrace();
                }
            }
        };
        m_giftAnimThread.start();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new gift dialog.
                CHomeToolBarGift homeToolBarGift = new CHomeToolBarGift(mContext);
                homeToolBarGift.show();
            }
        });


        // These must be set here because setNavigationDrawer uses drawerLayout and navigationView
        // right after this method.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Find the TabLayout which will display the tabs which holds ViewPagerFragment container
        tabLayout = (TabLayout) findViewById(R.id.home_tab_layout);


    }

    /**
     * Connects the toolbar's drawer icon to drawerLayout and routes drawer item taps to this
     * activity. The overridden open and close callbacks only call super.
     */
    public void setNavigationDrawer() {

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // setDrawerListener replaces any listener set before, leaving the toggle as the only one.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Sets up scrollable, centered tabs, binds them to the pager, gives the pager its
     * HomePagerAdapter with titles from tabs_array, and adds this activity as a tab listener.
     */
    public void setTabAndViewPager() {
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Connect the tab layout houses tab items with coresponding selected pages and
        // creating fragment at runtime
        tabLayout.setupWithViewPager(viewPager);

        // Initialize the tabTitles string array used by HomePagerAdapter
        tabTitles = getResources().getStringArray(R.array.tabs_array);

        // Initialize the HomePagerAdapter used by viewPager
        adapter = new HomePagerAdapter(getSupportFragmentManager(), tabTitles);

        // Set the above adapter to view pager
        viewPager.setAdapter(adapter);

        // onTabSelected Listener for tabs
        tabLayout.addOnTabSelectedListener(this);

    }

    /**
     * Handles a tap on a drawer item: most items start another screen, three switch the pager
     * page, and nav_logout either logs out or opens login depending on the session. The drawer is
     * closed afterwards in every case.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_battery_booster) {
            intent = new Intent(mContext, CScanningActivity.class);
            intent.putExtra("calling_module", Constants.BATTERY_BOOSTER);
            startActivity(intent);
        } else if (id == R.id.nav_junk_cleaner) {
            // A stored time of 0, which is also the default when nothing was saved, always leads
            // to the cleaner screen.
            SharedPreferences sharedPref = getSharedPreferences("junk_cleaned", Context.MODE_PRIVATE);
            long junkCleanTime = sharedPref.getLong("junk_clean_time", 0);
            // Must come before the check below because it sets timeDiffer and fiveMinutes.
            // Example: a clean recorded six minutes ago gives 360000, which is not below 300000,
            // so CJunkCleanerActivity opens.
            getJunkCleaningTime(junkCleanTime);
            // The threshold is five minutes. Example: a clean recorded 400 ms ago gives timeDiffer 400
            // and opens the deals screen instead of cleaning.
            if (junkCleanTime != 0 && timeDiffer < fiveMinutes) {
                intent = new Intent(mContext, GlobalDealsAnimationActivity.class);
                intent.putExtra("PridaZo", getString(R.string.junk_cleaner));
                intent.putExtra("do_not_clean", Constants.ALREADY_CLEANED);
            } else {
                intent = new Intent(mContext, CJunkCleanerActivity.class);


            }
            startActivity(intent);
        } else if (id == R.id.nav_cache_cleaner) {
            intent = new Intent(mContext, CAppCacheActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_boost_ram) {
            intent = new Intent(mContext, CRAMBoosterActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_cpu_cooler) {
            intent = new Intent(mContext, CScanningActivity.class);
            intent.putExtra("calling_module", Constants.CPU_COOLER);
            startActivity(intent);
        } else if (id == R.id.nav_app_manager) {
            intent = new Intent(mContext, AppManagerActivity2.class);
            startActivity(intent);
        } else if (id == R.id.nav_pridazo_deals) {
            // These items only switch pages: 3 for these deals, 2 for premium deals, 1 for news.
            viewPager.setCurrentItem(3);
        } else if (id == R.id.nav_premium_deals) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.nav_news) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.nav_my_wallet) {
            startActivity(new Intent(mContext, CMyWalletActivity.class));
        } else if (id == R.id.nav_my_profile) {
            startActivity(new Intent(mContext, CProfileView.class));
        } else if (id == R.id.nav_refer_earn) {
            startActivity(new Intent(mContext, CReferEarnActivity.class));
        } else if (id == R.id.nav_settings) {
            intent = new Intent(mContext, SetPreferenceActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            // A logged-in user gets the logout confirmation; otherwise the login screen opens with
            // the general_login extra, which getIntentExtras turns into a success snackbar after
            // login.
            if (s_oCloginSession.isLogin()) {
                showdialog();
            } else {
                startActivity(new Intent(mContext, CLoginActivity.class).putExtra(getResources().getString(R.string.general_login), true));
            }
        } else if (id == R.id.nav_feedback) {
            userFeedback();
        } else if (id == R.id.nav_rate_us) {
            Uri uri = Uri.parse(getString(R.string.playstore_link));
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rateAppIntent);
        } else if (id == R.id.nav_privacy_policy) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(getString(R.string.url_privacy_policy)));
            startActivity(intent);
        } else if (id == R.id.nav_about_us) {
            Uri uri = Uri.parse(getString(R.string.about_us_uri));
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rateAppIntent);
        } else if (id == R.id.nav_permissions_details) {
            startActivity(new Intent(mContext, PermissionActivity.class));
        } else if (id == R.id.nav_notification_manager) {
            // Opens the notification screen when this app already has notification-listener
            // access; otherwise it opens the walkthrough.
            startActivity(new Intent(mContext, hasNotificationAccess() ? CNotificationHomeActivity.class : CNotificationManagerWalkThrough.class));
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells the NavigationView that the tap was handled and the item should be
        // shown as selected.
        return true;
    }

    /**
     * Returns false when the enabled_notification_listeners setting is null; otherwise it returns
     * whether this app's package name appears anywhere in that stored string.
     */
    public boolean hasNotificationAccess() {
        String enabledNotificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        String packageName = getPackageName();
        return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Function used to make fragment container same as the selected tab from the tab layout
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The first back press closes an open drawer, shows the ad dialog and opens a 500 ms window. A
     * second press inside that window ends the process with System.exit only if the dialog is
     * still showing; otherwise that press does nothing. A press after the window behaves like a
     * first press again.
     */
    @Override
    public void onBackPressed() {
        if (b_doubleBackToExitPressedOnce) {
            if (cCustomAlertAdDialog.isShowing()) {
                cCustomAlertAdDialog.dismiss();
                System.exit(0);
            }
        } else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            }
            b_doubleBackToExitPressedOnce = true;
            cCustomAlertAdDialog.show();
            // Clears the flag after 500 ms; the Handler posts to the main thread's looper, so the
            // flag is only changed on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    b_doubleBackToExitPressedOnce = false;
                }
            }, 500);
        }
    }


    /**
     * Shows a logout confirmation that can only be closed with its buttons. Confirming clears the
     * login session and relaunches this screen so it is rebuilt in the logged-out state.
     */
    private void showdialog() {

        AlertDialog.Builder m_Builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        m_Builder.setCancelable(false);

        m_Builder.setTitle(getString(R.string.log_out_text));
        String sourceString = getString(R.string.log_out_description);
        m_Builder.setMessage(Html.fromHtml(sourceString));

        m_Builder.setPositiveButton(getString(R.string.log_out_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // m_AlertDialog is assigned before show(), so it is set by the time either button
                // can be clicked.
                m_AlertDialog.dismiss();
                s_oCloginSession.clearData();
                // The relaunch reuses the same intent and extras, but getIntentExtras shows
                // nothing now because the session has just been cleared.
                finish();
                startActivity(getIntent());
            }
        });

        m_Builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_AlertDialog.dismiss();
            }
        });

        m_AlertDialog = m_Builder.create();
        m_AlertDialog.show();
    }

    /**
     * Opens a chooser for an email to the support address. The body is built from string
     * resources, the Android release and device model, and the literal "33" placed after the
     * version label.
     */
    private void userFeedback() {
        Intent Email = new Intent(Intent.ACTION_SEND);
        // This MIME type limits the chooser mostly to email apps.
        Email.setType("message/rfc822");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R
                .string.support_mail)});
        Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sm_feedback));
        Email.putExtra(Intent.EXTRA_TEXT, getString(R.string.feed_txt)
                + "\n" + getString(R.string.os_version)
                + " : " + Build.VERSION.RELEASE + "\n" + getString(R
                .string.device)
                + " " + Build.MODEL
                + "\n"
                + getString(R.string.sm_version)
                + "33"
                + "\n\n"
                + getString(R.string.plz) + " "
                + getString(R.string.typ_feedback) + "\n" +
                getString(R.string.wlcm_feedback));
        try {
            startActivity(Intent.createChooser(Email, getString(R.string.snd_mail)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(HomeScreenActivity.this, R.string.no_mail_client, Toast.LENGTH_SHORT).show();}
    }

    /**
     * Sets timeDiffer to the milliseconds since the stored clean time and fiveMinutes to 300000.
     * Example: now 1000000 and stored 900000 give 100000, which is below the limit.
     */
    private void getJunkCleaningTime(Long junkCleanTime) {
        long curTime = System.currentTimeMillis();
        timeDiffer = curTime - junkCleanTime;
        fiveMinutes = 5 * 60 * 1000;
    }


}
