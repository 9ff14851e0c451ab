/*
 * Adapts a list of saving plans into expandable cards, each with a radio button that switches on
 * one of three fixed power-saving modes. getView inflates a row or reuses one through ViewHolder.
 * It shows the plan name and a description chosen by row index, and checks the radio button whose
 * plan name matches the profile ID stored in shared preferences. Tapping the arrow area reloads
 * that plan from CProfilTableManager, paints each setting cell as on, off or auto, and toggles the
 * row's description card. Tapping the radio button enables CClassicMode, CSleepMode or
 * CAdvanceMode for rows 0 to 2 and stores the profile ID, which is the row index plus one. It then
 * calls notifyDataSetChanged so every visible row re-reads the stored choice.
 */
package com.pridazo.batterybooster.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridazo.batterybooster.Model.CAdvanceMode;
import com.pridazo.batterybooster.Model.CClassicMode;
import com.pridazo.batterybooster.Model.CProfilTableManager;
import com.pridazo.batterybooster.Model.CSavingPlan;
import com.pridazo.batterybooster.Model.CSleepMode;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.Utils.Constants;

import java.util.List;

/**
 * Displays the profile list
 */

public class CSavingPlanListAdapter extends ArrayAdapter<CSavingPlan> {

    /**
     * Profile preferences file, fetched again on every getView call; the click listeners read it
     * to check the stored profile ID and write to it to save a new one.
     */
    private SharedPreferences m_oActivatedProfilePreferences;
    /**
     * Editor taken fresh from the preferences right before each write in the radio listener; it is
     * not kept across writes.
     */
    private SharedPreferences.Editor m_oSharedPreferencesEditor;

    /**
     * Fetched from the context only when a row is inflated from scratch, then kept for later
     * inflations.
     */
    LayoutInflater layoutInflater;
    private Context mContext;

    /**
     * Row index of the last radio selection. It starts from the constructor's default ID and is
     * compared with a row index when another radio button is tapped, to decide whether the
     * previous button must be unchecked.
     */
    private int mSelectedPosition = -1;
    /**
     * Radio button tapped last; unchecked when a different row is selected, alongside the redraw
     * that recomputes every row.
     */
    private RadioButton mSelectedRB;
    /**
     * Expanded state of rows 0, 1 and 2. These flags live on the adapter, not on the view holder,
     * so they follow the row index and flip on each arrow tap, whichever recycled view shows the
     * row.
     */
    private boolean isFirstItemExpanded;
    private boolean isSecondItemExpanded;
    private boolean isThirdItemExpanded;
    /**
     * Profile ID last read from preferences in getView; 0 when no profile has been saved yet.
     */
    private int mActiveProfileID;
    /**
     * Recreated on each getView call; the arrow listener creates one if it is still null.
     */
    private CProfilTableManager profilTableManager;

    //List which saves CSavingPlan which we get from db
    private List<CSavingPlan> mSavingPlanList;

    /**
     * Passes the list to ArrayAdapter together with the row layout, and keeps the same list
     * reference so getView reads items by position from it. defaultActProId seeds
     * mSelectedPosition, which the radio listener compares with row indices.
     */
    public CSavingPlanListAdapter(@NonNull List<CSavingPlan> list, int defaultActProId, Context context) {
        super(context, R.layout.group_item_container, list);
        mSavingPlanList = list;
        mSelectedPosition = defaultActProId;
        mContext = context;
    }


    /**
     * Builds or refreshes one row. The radio button is first cleared, and it is checked only when
     * this row's plan name equals the name of the stored profile ID. So after
     * notifyDataSetChanged, only rows matching the stored profile show as checked. Both click
     * listeners are set again on each call and capture this call's position and holder.
     */
    @NonNull
    @Override
    public View getView(final int position, @Nullable View view, @NonNull ViewGroup parent) {
        // Read on every call, so a profile ID saved by a radio tap is seen by the redraw that
        // notifyDataSetChanged triggers.
        m_oActivatedProfilePreferences = mContext.getSharedPreferences(Constants.m_kSHARED_PREF_PROFILE_KEY, Context.MODE_PRIVATE);
        profilTableManager = new CProfilTableManager(mContext);
        //ViewHolder helps us to avoid lags during scrolling of the list
        final ViewHolder holder;

        // checking if we are creating the view from scratch or reusing the old one
        if (view == null) {
            // New row: inflate the layout and cache every child view in a holder stored as the
            // view's tag. Later reuses then skip the findViewById lookups.
            holder = new ViewHolder();
            View retView;
            //inflates the specified layout file
            layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list attaches the returned row itself; passing
            // parent still lets the layout parameters from the row XML apply.
            retView = layoutInflater.inflate(R.layout.group_item_container, parent, false);

            holder.m_profileName = (TextView) retView.findViewById(R.id.profilename);
            holder.m_radioButton = (RadioButton) retView.findViewById(R.id.radioButton);
            holder.m_profileDetails = (TextView) retView.findViewById(R.id.pro_details);
            holder.mNavigationArrow = (ImageView) retView.findViewById(R.id.navigation_arrow);
            holder.mIVData = (ImageView) retView.findViewById(R.id.iv_data);

            holder.mArrowContainer = (LinearLayout) retView.findViewById(R.id.ll_notif_action_container);
            holder.mCardView = (CardView) retView.findViewById(R.id.mode_card_view);
            holder.mProfileDescCard = (RelativeLayout) retView.findViewById(R.id.rl_pro_desc);

            //Actual data (On/Off/Auto) - Text Views
            holder.mTvWifi = (TextView) retView.findViewById(R.id.wifi_wht);
            holder.mTvBT = (TextView) retView.findViewById(R.id.bluetooth_wht);
            holder.mTvData = (TextView) retView.findViewById(R.id.data_wht);
            holder.mTvBrightness = (TextView) retView.findViewById(R.id.brightness_wht);
            holder.mTvSilent = (TextView) retView.findViewById(R.id.silent_wht);
            holder.mTvSleep = (TextView) retView.findViewById(R.id.sleep_wht);
            holder.mTvSync = (TextView) retView.findViewById(R.id.sync_wht);
            holder.mTvVOT = (TextView) retView.findViewById(R.id.vibrate_wht);

            //Layout views - used for changing background color including their background
            holder.mRlWifi = (RelativeLayout) retView.findViewById(R.id.rl_wifi);
            holder.mRlBT = (RelativeLayout) retView.findViewById(R.id.rl_bluetooth);
            holder.mRlData = (RelativeLayout) retView.findViewById(R.id.rl_data);
            holder.mRlBrightness = (RelativeLayout) retView.findViewById(R.id.rl_brightness);
            holder.mRlSilent = (RelativeLayout) retView.findViewById(R.id.rl_silent);
            holder.mRlSleep = (RelativeLayout) retView.findViewById(R.id.rl_sleep);
            holder.mRlSync = (RelativeLayout) retView.findViewById(R.id.rl_sync);
            holder.mRlVOT = (RelativeLayout) retView.findViewById(R.id.rl_vibrate);

            // The reuse branch reads this tag back as the holder, so the holder must be set before
            // the view is returned.
            retView.setTag(holder);
            view = retView;

            holder.m_radioButton.setChecked(false);

        } else {
            // Reused row: the holder from the tag still points at this view's children. The radio
            // button is cleared because it may still show the check from the item it displayed
            // before.
            holder = (ViewHolder) view.getTag();
            holder.m_radioButton.setChecked(false);
        }

        Log.d("TAG", "db" + mSavingPlanList.get(position));

        //to set profile names dynamically in radio buttons
        if (mSavingPlanList.get(position) != null) {
            holder.m_profileName.setText(mSavingPlanList.get(position).getProfileName());
        }

        //to set profile detail text

        if (position == 0) {
            // Descriptions are chosen by row index, not read from the plan object. Only rows 0, 1
            // and 2 get one, matching the three modes the radio listener can enable.
            holder.m_profileDetails.setText("Clear processes running in the background when locking screen");
        } else if (position == 1) {
            holder.m_profileDetails.setText("Disable WLAN and data services");
        } else if (position == 2) {
            holder.m_profileDetails.setText("Disable all network functions(calls, SMS, WLAN and data services))");
        }

        if (m_oActivatedProfilePreferences != null) {
            // The same constant is used as both the preferences file name and the entry key, with
            // 0 as the default when nothing is stored. The ID is turned into a name and compared
            // with this row's plan name, ignoring case, so the checked row is chosen by name match
            // rather than by position.
            mActiveProfileID = m_oActivatedProfilePreferences.getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0);
            String activeProfile = profilTableManager.getAProfileName(mActiveProfileID);
            if (mSavingPlanList.get(position).getProfileName().equalsIgnoreCase(activeProfile))
                holder.m_radioButton.setChecked(true);
        }

        // Arrow tap: reloads this row's plan settings into the detail cells, then toggles the
        // description card.
        holder.mArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profilTableManager == null)
                    profilTableManager = new CProfilTableManager(mContext);

                // Plans are looked up by ID position + 1, the same mapping the radio listener uses
                // when it stores the active profile: row 0 is ID 1 and row 2 is ID 3. The name is
                // then used to fetch the full plan, so the cells show the settings stored at tap
                // time rather than the list item's copy.
                String profileName = profilTableManager.getAProfileName(position + 1);
                CSavingPlan savingPlan = profilTableManager.getSavingPlanDetails(profileName);

                //For WiFi changes
                if (savingPlan.getWIFI() == 0) {
                    // Settings use 0 for off, 1 for on and -1 for auto, each with its own text and
                    // background colour. A WiFi value outside these three leaves the cell as it
                    // was.
                    holder.mTvWifi.setText(R.string.off);
                    holder.mRlWifi.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                } else if (savingPlan.getWIFI() == 1) {
                    holder.mTvWifi.setText(R.string.on);
                    holder.mRlWifi.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                } else if (savingPlan.getWIFI() == -1) {
                    holder.mTvWifi.setText(R.string.auto);
                    holder.mRlWifi.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                }

                //For Data changes
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                //A SIM card is present
                if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

                    // A SIM is present, meaning any state other than absent, so the data cell
                    // follows the same 0, 1 and -1 rule as the WiFi cell.
                    if (savingPlan.getDATA() == 0) {
                        holder.mTvData.setText(R.string.off);
                        holder.mRlData.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                    } else if (savingPlan.getDATA() == 1) {
                        holder.mTvData.setText(R.string.on);
                        holder.mRlData.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                    } else if (savingPlan.getDATA() == -1) {
                        holder.mTvData.setText(R.string.auto);
                        holder.mRlData.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                    }
                } else if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //No SIM: grey out the mobile data layout
                    holder.mTvData.setText(R.string.na);
                    // No SIM: the cell shows not-available text on a translucent grey and is
                    // disabled. Its text and icon are also faded: withAlpha(26) sets the text
                    // alpha to 26 out of 255, about 10%, and the data icon is drawn at 30%
                    // opacity.
                    holder.mRlData.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_grey_12));
                    holder.mRlData.setEnabled(false);
                    ColorStateList oldColor = holder.mTvData.getTextColors();
                    holder.mTvData.setTextColor(oldColor.withAlpha(26));
                    holder.mIVData.setAlpha(0.3f);
                }


                //For Bluetooth changes

                if (savingPlan.getBluetooth() == 0) {
                    // Unlike WiFi and data, any Bluetooth value other than 0 or 1 falls through to
                    // auto, so this cell is always repainted. Sync, silent and vibrate-on-touch
                    // below follow the same three-way rule.
                    holder.mTvBT.setText(R.string.off);
                    holder.mRlBT.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                } else if (savingPlan.getBluetooth() == 1) {
                    holder.mTvBT.setText(R.string.on);
                    holder.mRlBT.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                } else {
                    holder.mTvBT.setText(R.string.auto);
                    holder.mRlBT.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                }

                //For Sync changes
                if (savingPlan.getAutoSync() == 0) {
                    holder.mTvSync.setText(R.string.off);
                    holder.mRlSync.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                } else if (savingPlan.getAutoSync() == 1) {
                    holder.mTvSync.setText(R.string.on);
                    holder.mRlSync.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                } else {
                    holder.mTvSync.setText(R.string.auto);
                    holder.mRlSync.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                }


                //For Silent Mode Changes
                if (savingPlan.getSilent() == 0) {
                    holder.mTvSilent.setText(R.string.off);
                    holder.mRlSilent.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                } else if (savingPlan.getSilent() == 1) {
                    holder.mTvSilent.setText(R.string.on);
                    holder.mRlSilent.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                } else {
                    holder.mTvSilent.setText(R.string.auto);
                    holder.mRlSilent.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                }

                //For Vibrate_On_Touch Changes
                if (savingPlan.getVibrateOnTouch() == 0) {
                    holder.mTvVOT.setText(R.string.off);
                    holder.mRlVOT.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                } else if (savingPlan.getVibrateOnTouch() == 1) {
                    holder.mTvVOT.setText(R.string.on);
                    holder.mRlVOT.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                } else {
                    holder.mTvVOT.setText(R.string.auto);
                    holder.mRlVOT.setBackgroundColor(mContext.getResources().getColor(R.color.colorBlue));
                }

                //          For Sleep Time Changes

                switch (savingPlan.getSleepTime()) {
                    // Sleep time is in milliseconds: 5000 shows as 5 sec, 60000 as 1 min and
                    // 1800000 as 30 min. Any other value hits default and leaves the previous text
                    // in place.
                    case 5000:
                        holder.mTvSleep.setText("5 sec");
                        break;
                    case 15000:
                        holder.mTvSleep.setText("15 sec");
                        break;
                    case 30000:
                        holder.mTvSleep.setText("30 sec");
                        break;
                    case 60000:
                        holder.mTvSleep.setText("1 min");
                        break;
                    case 120000:
                        holder.mTvSleep.setText("2 min");
                        break;
                    case 300000:
                        holder.mTvSleep.setText("5 min");
                        break;
                    case 600000:
                        holder.mTvSleep.setText("10 min");
                        break;
                    case 1800000:
                        holder.mTvSleep.setText("30 min");
                        break;
                    default:
                        break;
                }


                //For Brightness Level Changes
                switch (savingPlan.getBrightness()) {
                    // Brightness is on a 0 to 255 scale and labelled as a share of 255. For
                    // example, 26 is 255 × 0.1 = 25.5 rounded up, and 128 is about 50.2%, shown as
                    // 50%. Unlisted values leave the text unchanged.
                    case 26:
                        holder.mTvBrightness.setText("10%");
                        break;
                    case 51:
                        holder.mTvBrightness.setText("20%");
                        break;
                    case 77:
                        holder.mTvBrightness.setText("30%");
                        break;
                    case 102:
                        holder.mTvBrightness.setText("40%");
                        break;
                    case 128:
                        holder.mTvBrightness.setText("50%");
                        break;
                    case 255:
                        holder.mTvBrightness.setText("100%");
                        break;
                    default:
                        break;
                }

                // Brightness and sleep have no off or auto state in this card, so their cells are
                // always painted green.
                holder.mRlBrightness.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));
                holder.mRlSleep.setBackgroundColor(mContext.getResources().getColor(R.color.color_green));


                // Each of the first three rows toggles its own flag. Collapsing sets the up arrow,
                // restores bottom padding 8 and hides the description card; expanding sets the
                // down arrow, drops the bottom padding and shows the card. Rows past index 2 load
                // their settings but toggle nothing.
                if (position == 0) {

                    if (isFirstItemExpanded) {
                        //Item 1 is expanded, Collapse it
                        //Change arrow direction to up
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                        holder.mCardView.setContentPadding(8, 8, 8, 8);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.GONE);
                        isFirstItemExpanded = false;
                    } else {
                        //Item 1 is collapsed, Expand it
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                        // Zero bottom padding lets the description card reach the lower edge of
                        // the card's content area.
                        holder.mCardView.setContentPadding(8, 8, 8, 0);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.VISIBLE);
                        isFirstItemExpanded = true;
                    }


                } else if (position == 1) {

                    if (isSecondItemExpanded) {
                        //Item 2 is expanded, Collapse it
                        //Change arrow direction to up
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                        holder.mCardView.setContentPadding(8, 8, 8, 8);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.GONE);
                        isSecondItemExpanded = false;
                    } else {
                        //Item 2 is collapsed, Expand it
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                        holder.mCardView.setContentPadding(8, 8, 8, 0);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.VISIBLE);
                        isSecondItemExpanded = true;
                    }


                } else if (position == 2) {

                    if (isThirdItemExpanded) {
                        //Item 3 is expanded, Collapse it
                        //Change arrow direction to up
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_up));
                        holder.mCardView.setContentPadding(8, 8, 8, 8);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.GONE);
                        isThirdItemExpanded = false;
                    } else {
                        //Item 3 is collapsed, Expand it
                        holder.mNavigationArrow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_down));
                        holder.mCardView.setContentPadding(8, 8, 8, 0);  //LEFT, TOP, RIGHT, BOTTOM
                        holder.mProfileDescCard.setVisibility(View.VISIBLE);
                        isThirdItemExpanded = true;
                    }
                }
            }

        });
        // Radio tap: enables the row's mode, stores its profile ID, unchecks the earlier button
        // and redraws the list.
        holder.m_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View rdView) {

                if (position == 0) {

                    // From API 23, writing system settings needs a grant from the user, so
                    // canWrite is checked before any mode is enabled. Older versions take the else
                    // branch and enable the mode directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(mContext)) {

                            CClassicMode classicMode = new CClassicMode(mContext);
                            // Enables the classic mode, then stores ID 1, which is row index plus
                            // one, so getView and the arrow lookup agree on which plan is active.
                            classicMode.enableProfile(mContext);

                            m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                            m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 1);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so the notifyDataSetChanged below already sees
                            // the new ID.
                            m_oSharedPreferencesEditor.apply();

                            //Unselect previously selected item
                            if (position != mSelectedPosition && mSelectedRB != null)
                                mSelectedRB.setChecked(false);

                            //Save the current selected position and rbutton reference
                            mSelectedPosition = position;
                            // The redraw makes every visible row recompute its checked state from
                            // the stored ID, which unchecks rows that mSelectedRB does not cover.
                            notifyDataSetChanged();
                            mSelectedRB = (RadioButton) rdView;

                        } else {
                            // No grant: opens the system screen that lets the user grant
                            // write-settings to this package. FLAG_ACTIVITY_NEW_TASK is required
                            // because the context may not be an Activity. The tap has already
                            // checked the button, so it is then reset to whether the stored ID
                            // equals this row's ID; for example, with ID 2 stored, tapping row 0
                            // leaves it unchecked.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            ((RadioButton) rdView).setChecked(m_oActivatedProfilePreferences.getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0) == position + 1);
                        }
                    } else {
                        // Below API 23 no grant is needed, so the classic mode is enabled at once
                        // and the same store, uncheck and redraw steps follow.
                        CClassicMode classicMode = new CClassicMode(mContext);
                        classicMode.enableProfile(mContext);

                        m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                        m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 1);
                        m_oSharedPreferencesEditor.apply();

                        //Unselect previously selected item
                        if (position != mSelectedPosition && mSelectedRB != null)
                            mSelectedRB.setChecked(false);

                        //Save the current selected position and rbutton reference
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                        mSelectedRB = (RadioButton) rdView;

                    }


                } else if (position == 1) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(mContext)) {

                            // Row 1 enables the sleep mode and stores ID 2; the permission
                            // handling matches row 0.
                            CSleepMode sleepMode = new CSleepMode(mContext);
                            sleepMode.enableProfile(mContext);

                            m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                            m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 2);
                            m_oSharedPreferencesEditor.apply();

                            //Unselect previously selected item
                            if (position != mSelectedPosition && mSelectedRB != null)
                                mSelectedRB.setChecked(false);

                            //Save the current selected position and rbutton reference
                            mSelectedPosition = position;
                            notifyDataSetChanged();
                            mSelectedRB = (RadioButton) rdView;

                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            ((RadioButton) rdView).setChecked(m_oActivatedProfilePreferences.getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0) == position + 1);
                        }
                    } else {
                        // Below API 23, the sleep mode is enabled without the permission check.
                        CSleepMode sleepMode = new CSleepMode(mContext);
                        sleepMode.enableProfile(mContext);

                        m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                        m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 2);
                        m_oSharedPreferencesEditor.apply();

                        //Unselect previously selected item
                        if (position != mSelectedPosition && mSelectedRB != null)
                            mSelectedRB.setChecked(false);

                        //Save the current selected position and rbutton reference
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                        mSelectedRB = (RadioButton) rdView;

                    }
                } else if (position == 2) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (Settings.System.canWrite(mContext)) {

                            // Row 2 enables the advanced mode and stores ID 3; the permission
                            // handling matches the other rows.
                            CAdvanceMode advanceMode = new CAdvanceMode(mContext);
                            advanceMode.enableProfile(mContext);

                            m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                            m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 3);
                            m_oSharedPreferencesEditor.apply();

                            //Unselect previously selected item
                            if (position != mSelectedPosition && mSelectedRB != null)
                                mSelectedRB.setChecked(false);

                            //Save the current selected position and rbutton reference
                            mSelectedPosition = position;
                            notifyDataSetChanged();
                            mSelectedRB = (RadioButton) rdView;

                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            ((RadioButton) rdView).setChecked(m_oActivatedProfilePreferences.getInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 0) == position + 1);
                        }
                    } else {
                        // Below API 23, the advanced mode is enabled without the permission check.
                        CAdvanceMode advanceMode = new CAdvanceMode(mContext);
                        advanceMode.enableProfile(mContext);

                        m_oSharedPreferencesEditor = m_oActivatedProfilePreferences.edit();
                        m_oSharedPreferencesEditor.putInt(Constants.m_kSHARED_PREF_PROFILE_KEY, 3);
                        m_oSharedPreferencesEditor.apply();

                        //Unselect previously selected item
                        if (position != mSelectedPosition && mSelectedRB != null)
                            mSelectedRB.setChecked(false);

                        //Save the current selected position and rbutton reference
                        mSelectedPosition = position;
                        notifyDataSetChanged();
                        mSelectedRB = (RadioButton) rdView;

                    }
                }
            }

        });

        // Returns the new or reused row, now holding this position's text, checked state and
        // listeners.
        return view;
    }

    /**
     * Caches a row's child views so getView does not search the layout on each reuse. There is one
     * instance per inflated row, stored in that row's tag.
     */
    private static class ViewHolder {
        /**
         * Plan name, filled in getView from the list item at this position.
         */
        TextView m_profileName;
        LinearLayout m_profileLyt;
        /**
         * Cleared and then re-checked on every getView call, based on the stored profile ID.
         */
        RadioButton m_radioButton;
        /**
         * Fixed description chosen by row index in getView.
         */
        TextView m_profileDetails;

        //Actual data (On/Off/Auto)
        TextView mTvWifi;
        /**
         * Value texts for each setting, filled only when the arrow area is tapped.
         */
        TextView mTvBT;
        TextView mTvData;
        TextView mTvBrightness;
        TextView mTvSilent;
        TextView mTvSleep;
        TextView mTvVibrate;
        TextView mTvSync;
        TextView mTvVOT;

        //RelativeLayouts
        RelativeLayout mRlWifi;
        /**
         * Cell backgrounds painted grey, green or blue for off, on or auto by the arrow listener.
         */
        RelativeLayout mRlBT;
        RelativeLayout mRlData;
        RelativeLayout mRlBrightness;
        RelativeLayout mRlSilent;
        RelativeLayout mRlSleep;
        RelativeLayout mRlVibrate;
        RelativeLayout mRlSync;
        RelativeLayout mRlVOT;

        //Arrow container
        LinearLayout mArrowContainer;

        //Navigation Arrow - ImageView
        ImageView mNavigationArrow;

        //ImageView for Mobile Data
        ImageView mIVData;

        //Card View container for each profile
        CardView mCardView;

        //Card view where profile description is present
        RelativeLayout mProfileDescCard;

    }

}
