/*
 * Shows a settings screen built from an XML resource and keeps it in step with a
 * notification-settings table and a file-wipe table. At creation each preference's summary is read
 * from the tables, unset list preferences fall back to their first entry, and the calibration
 * switch is set from a stored frequency. After that, every change to a shared-preference key is
 * sent to onSharedPreferenceChanged, which builds a summary, shows it and writes a row back
 * through a writable database handle. Whether the change-password entry opens its activity depends
 * on the login session.
 */
package com.pridazo.batterybooster.Fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.widget.Toast;

import com.pridazo.batterybooster.Model.CFileWipeTableManager;
import com.pridazo.batterybooster.Model.CNotificationSettingTableManager;
import com.pridazo.batterybooster.R;
import com.pridazo.batterybooster.db.CDataSource;

import reward.RewardActivities.CChangePassword;
import reward.RewardHelper.CLoginSessionManager;

/**
 * Implements the shared-preference listener itself, so the same instance both shows the
 * preferences and persists every change the user makes to them.
 */
public class UserSettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reads and writes notification rows by integer id: summaries and frequencies at creation, and
     * one update per changed key.
     */
    private CNotificationSettingTableManager  cNotificationSettingTableManager;
    private final static String m_kTAG = UserSettingFragment.class.getSimpleName();
    /**
     * Created in onCreate before the change-password click listener is attached, because that
     * listener asks it whether a user is logged in.
     */
    private CLoginSessionManager m_ologinSessionManager;

    /**
     * Junk-cleaner list key; its rows in the notification table use id 998.
     */
    public static final String KEY_PREF_JUNK_NOTIF = "pref_junk_cleaner";

    private static final String NOTIF_FREQUENCY_UNIT_DAY = "days";
    /**
     * Each key below must match a key in the settings XML, and each is paired in this class with a
     * fixed table id: 198 here, 376, 166, 956, 893, 586, 153 and 929 in declaration order.
     */
    private static final String PREF_CPU_OVER_HEATUP = "pref_cpu_over_heatup";
    private static final String PREF_REMOVE_BLACKLISTED_NOTIF = "pref_blacklist_notif_manager";
    private static final String PREF_CACHE_LIMIT_EXCEEDS = "pref_cache_limit_exceeds";
    private static final String PREF_ENABLE_BATTERY_SAVER = "pref_battery_low_level";
    private static final String PREF_CALIBRATION_REQUIRED = "pref_calibration_required";
    private static final String PREF_LESS_STORAGE_SPACE = "pref_less_storage_space";
    private static final String PREF_BATTERY_CHARGE_COMPLETE = "pref_battery_charge_complete";
    private static final String PREF_HIGH_RAM_USAGE = "pref_high_ram_usage";
    /**
     * File-wipe key; its value is stored through the file-wipe table manager, not the notification
     * table.
     */
    public static final String KEY_PREF_FILE_WIPE = "pref_file_wipe";


    /**
     * Every preference field is looked up by key in onCreate and cast to List or Switch, so the
     * XML element type for each key must match or the cast throws ClassCastException.
     */
    private ListPreference prefJunkCleaner;
    private ListPreference prefFileWipe;
    private ListPreference prefCacheCleaner;
    private ListPreference prefRAMCleaner;
    private ListPreference prefCPUCooler;
    private SwitchPreference prefBatteryFullyCharged;
    private ListPreference prefEnableBatterySaver;
    private SwitchPreference prefCalibration;
    private Preference prefChangePassword;
    private SwitchPreference prefLowSpace;
    private ListPreference prefRemoveBlackListedNotification;



    /**
     * Supplies the stored wipe summary at creation and receives the new strength on each change.
     */
    private CFileWipeTableManager cFileWipeTableManager;


    /**
     * Shared data source; every update asks it for a writable database through openWritable.
     */
    private CDataSource cDataSource;

    /**
     * Order matters here: the XML must be inflated before any findPreference call, or the lookups
     * return null and the later setSummary calls fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_ologinSessionManager = new CLoginSessionManager(getActivity());
        addPreferencesFromResource(R.xml.settings);
        // The listener is registered before defaults are written below, so those default writes
        // can reach onSharedPreferenceChanged and be persisted to the tables.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        // A click opens the change-password activity only for a logged-in session; otherwise it
        // shows a long toast with the not-logged-in text.
        prefChangePassword = findPreference(getString(R.string.pref_change_password));
        prefChangePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (m_ologinSessionManager.isLogin()) {
                    Intent i = new Intent(getActivity(), CChangePassword.class);
                    startActivity(i);
                }else{
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.not_logged_in_message), Toast.LENGTH_LONG).show();
                }
                // Returning true marks the click as handled in both branches.
                return true;
            }

        });
        prefJunkCleaner = (ListPreference) findPreference(KEY_PREF_JUNK_NOTIF);
        prefFileWipe = (ListPreference) findPreference(KEY_PREF_FILE_WIPE);
        prefCPUCooler = (ListPreference) findPreference(PREF_CPU_OVER_HEATUP);
        prefRAMCleaner = (ListPreference) findPreference(PREF_HIGH_RAM_USAGE);
        prefCacheCleaner = (ListPreference) findPreference(PREF_CACHE_LIMIT_EXCEEDS);
        prefBatteryFullyCharged = (SwitchPreference) findPreference(PREF_BATTERY_CHARGE_COMPLETE);
        prefCalibration = (SwitchPreference) findPreference(PREF_CALIBRATION_REQUIRED);
        prefLowSpace = (SwitchPreference) findPreference(PREF_LESS_STORAGE_SPACE);
        prefEnableBatterySaver = (ListPreference) findPreference(PREF_ENABLE_BATTERY_SAVER);
        prefRemoveBlackListedNotification = (ListPreference) findPreference(PREF_REMOVE_BLACKLISTED_NOTIF);


        // The data source comes from a shared instance, while both table managers are new objects
        // tied to the activity.
        cDataSource = CDataSource.getInstance(getActivity());

        cFileWipeTableManager= new CFileWipeTableManager(getActivity());
        cNotificationSettingTableManager = new CNotificationSettingTableManager(getActivity());



        // The wipe summary comes from the stored row, not from the preference's current value.
        CFileWipeTableManager.CFileWipeStrength cFileWipeStrength = cFileWipeTableManager.getFileWipingDetails();

        prefFileWipe.setSummary(cFileWipeStrength.getWipingSummary());

        // The summary text comes from the table row for id 998, not from the list's entries; when
        // the list has no stored value, index 0 is selected and persisted.
        prefJunkCleaner.setSummary(cNotificationSettingTableManager.getNotificationSummary(998));
        if(prefJunkCleaner.getValue()==null){
            prefJunkCleaner.setValueIndex(0);
        }

        // Same pattern for the cache list, using id 166.
        prefCacheCleaner.setSummary(cNotificationSettingTableManager.getNotificationSummary(166));
        if(prefCacheCleaner.getValue()==null){
            prefCacheCleaner.setValueIndex(0);
        }

        // Same pattern for the RAM list, using id 929.
        prefRAMCleaner.setSummary(cNotificationSettingTableManager.getNotificationSummary(929));
        if(prefRAMCleaner.getValue()==null){
            prefRAMCleaner.setValueIndex(0);
        }

        // Same pattern for the CPU list, using id 198.
        prefCPUCooler.setSummary(cNotificationSettingTableManager.getNotificationSummary(198));
        if(prefCPUCooler.getValue()==null){
            prefCPUCooler.setValueIndex(0);
        }

        // Same pattern for the battery-saver list, using id 956.
        prefEnableBatterySaver.setSummary(cNotificationSettingTableManager.getNotificationSummary(956));
        if(prefEnableBatterySaver.getValue()==null){
            prefEnableBatterySaver.setValueIndex(0);
        }

        // Same pattern for the blacklisted-notification list, using id 376.
        prefRemoveBlackListedNotification.setSummary(cNotificationSettingTableManager.getNotificationSummary(376));
        if(prefRemoveBlackListedNotification.getValue()==null){
            prefRemoveBlackListedNotification.setValueIndex(0);
        }


        //Switch preferences
        prefBatteryFullyCharged.setSummary(cNotificationSettingTableManager.getNotificationSummary(153));
        // The switches only get summaries here; they get no default, so an unset switch reads as
        // false in the listener.
        prefCalibration.setSummary(cNotificationSettingTableManager.getNotificationSummary(893));
        prefLowSpace.setSummary(cNotificationSettingTableManager.getNotificationSummary(586));

        // The calibration switch is driven by the stored frequency for id 893: exactly 1 checks
        // it, and any other value unchecks it. The listener writes 1 or 0 under that same id, so
        // the state survives the round trip.
        int infrequent = cNotificationSettingTableManager.getFrequency(893);

        Log.d("what",""+infrequent);
        if(infrequent==1){
            prefCalibration.setChecked(true);
        }else{
            prefCalibration.setChecked(false);
        }





    }

    @Override

    public void onResume() {
        // Registers again while visible, on the preference screen's own SharedPreferences.
        super.onResume();
        // Listen for key changes while visible
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // After this, changes made while paused do not reach the listener.
        super.onPause();
        // Stop listening for key changes while paused
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * TargetApi only silences lint; there is no runtime version check in this method.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key blocks are independent if statements, and each compares against a different key,
        // so at most one block runs per change. A null key would throw at the first equals.
        if (key.equals(KEY_PREF_JUNK_NOTIF)) {

            // Any value other than "0" is parsed and stored as the frequency. Only "1", "3" and
            // "7" get text, so another number is stored with an empty summary, and a non-numeric
            // value makes Integer.parseInt throw NumberFormatException. Example: "3" gives "Every
            // 3rd day" and a row with frequency 3 under id 998.
            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("1")) {
                    summary = "Everyday";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("3")) {
                    summary="Every 3rd day";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("7")){
                    summary="Every 7th day";
                }

                Log.d("summary", summary);
                prefJunkCleaner.setSummary(summary);
                // The settings object is created as an inner instance of the manager; its
                // arguments are the parsed value, the id and the summary, and the id is passed
                // again as the row to update.
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        998,summary),998);
            }else{
                prefJunkCleaner.setSummary("Off");
                // "0" means off: frequency 0 and summary "Off" are written for id 998.
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        998,"Off"),998);
            }
        }

        // There is no off branch here: "0", "1" and "2" each choose a text. For example, "1" gives
        // the random-fill text and stores strength 1.
        if (key.equals(KEY_PREF_FILE_WIPE)) {

            String summary = "";
            if (sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {
                summary = "Zero fill \nSingle pass. \nFastest wiping, data can be recovered.";
            } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("1")) {
                summary="Random fill \nDouble pass. \nSecure wiping at normal speed.";
            } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("2")){
                summary="DOD \nTriple pass. \nVery secure wiping,wiped data can not be recovered.It can take few minutes.";

            }

            Log.d("summary", summary);
            prefFileWipe.setSummary(summary);
            // The same summary string is passed for both text arguments of the wipe-strength
            // object.
            cFileWipeTableManager.updateNotifSettings(cDataSource.openWritable(),cFileWipeTableManager.new CFileWipeStrength(Integer.parseInt(sharedPreferences.getString(key, "")),
                    summary,summary));



        }

        // Same scheme as the junk cleaner, but for id 166.
        if (key.equals(PREF_CACHE_LIMIT_EXCEEDS)) {

            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("1")) {
                    summary = "Everyday";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("3")) {
                    summary="Every 3rd day";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("7")){
                    summary="Every 7th day";
                }

                Log.d("summary", summary);
                prefCacheCleaner.setSummary(summary);
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        166,summary),166);
            }else{
                prefCacheCleaner.setSummary("Off");
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        166,"Off"),166);
            }
        }

      // RAM values are percentages rather than day counts: "70", "80" and "90" choose string
      // resources. For example, "80" shows the eighty-percent text and stores 80 under id 929,
      // while any other number stores an empty summary.
      if (key.equals(PREF_HIGH_RAM_USAGE)) {

            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("70")) {
                    summary = getString(R.string.seventy_percent);
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("80")) {
                    summary=getString(R.string.eighty_percent);
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("90")){
                    summary=getString(R.string.ninety_percent);
                }
                Log.d("summary", summary);
                prefRAMCleaner.setSummary(summary);
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        929,summary),929);

            }else{
                // The off case writes a literal 0 for id 929.
                prefRAMCleaner.setSummary("Off");
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        929,"Off"),929);
            }
        }


        // CPU values "80", "85", "90" and "95" map to degree strings and are stored under id 198.
        if (key.equals(PREF_CPU_OVER_HEATUP)) {

            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("80")) {
                    summary = getString(R.string.eighty_degree);
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("85")) {
                    summary = getString(R.string.eighty_five_degree);
                }else if (sharedPreferences.getString(key, "").equalsIgnoreCase("90")) {
                    summary = getString(R.string.ninety_degree);
                }else if (sharedPreferences.getString(key, "").equalsIgnoreCase("95")) {
                    summary = getString(R.string.ninety_five_degree);
                }

                Log.d("summary", summary);
                prefCPUCooler.setSummary(summary);
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        198,summary),198);
            }else{
                // The off case parses the key's value, which is "0" here, so the stored frequency
                // is still 0.
                prefCPUCooler.setSummary("Off");
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        198,"Off"),198);
            }
        }


        // Battery-saver values "5", "15" and "20" map to percent strings under id 956; other
        // nonzero numbers get an empty summary.
        if (key.equals(PREF_ENABLE_BATTERY_SAVER)) {

            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("5")) {
                    summary = getString(R.string.five_percent);
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("15")) {
                    summary = getString(R.string.fifteen_percent);
                }else if (sharedPreferences.getString(key, "").equalsIgnoreCase("20")) {
                    summary = getString(R.string.twenty_percent);
                }

                Log.d("summary", summary);
                prefEnableBatterySaver.setSummary(summary);
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        956,summary),956);
            }else{
                prefEnableBatterySaver.setSummary("Off");
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        956,"Off"),956);
            }
        }
        //switch preference keys

        if (key.equals(PREF_BATTERY_CHARGE_COMPLETE)) {

            // Each switch block turns the boolean into frequency 1 or 0. The summary is a fixed
            // sentence in both states, so the shown text does not change when the switch is
            // toggled. This block uses id 153.
            boolean notify = sharedPreferences.getBoolean(PREF_BATTERY_CHARGE_COMPLETE, false);
            String summary = "Notify when battery has fully charged";
            if(notify){
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    1,
                        153,summary),153);

            }else{
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        153,summary),153);

            }

            prefBatteryFullyCharged.setSummary(summary);
        }



        if (key.equals(PREF_CALIBRATION_REQUIRED)) {

            // Writes under id 893, which onCreate reads through getFrequency to restore the switch
            // state.
            boolean notify = sharedPreferences.getBoolean(PREF_CALIBRATION_REQUIRED, false);
            String summary = "Remind after completion of 30 smart charging cycles";
            if(notify){
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    1,
                        893,summary),893);

            }else{
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        893,summary),893);

            }

            prefCalibration.setSummary(summary);
        }

        if (key.equals(PREF_LESS_STORAGE_SPACE)) {

            // The low-storage switch uses id 586 with the same 1-or-0 encoding.
            boolean notify = sharedPreferences.getBoolean(PREF_LESS_STORAGE_SPACE, false);
            String summary = "Remind when phone storage consumption will reach more than 80% of total storage space";
            if(notify){
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    1,
                        586,summary),586);

            }else{
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    0,
                        586,summary),586);

            }

            prefLowSpace.setSummary(summary);
        }


        // Same day-based scheme as the junk cleaner, for id 376.
        if (key.equals(PREF_REMOVE_BLACKLISTED_NOTIF)) {

            if(!sharedPreferences.getString(key, "").equalsIgnoreCase("0")) {

                String summary = "";
                if (sharedPreferences.getString(key, "").equalsIgnoreCase("1")) {
                    summary = "Everyday";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("3")) {
                    summary="Every 3rd day";
                } else if (sharedPreferences.getString(key, "").equalsIgnoreCase("7")){
                    summary="Every 7th day";
                }
                Log.d("summary", summary);
                prefRemoveBlackListedNotification.setSummary(summary);
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        376,summary),376);
            }else{
                // As in the CPU block, the off branch stores the parsed "0" instead of a literal.
                prefRemoveBlackListedNotification.setSummary("Off");
                cNotificationSettingTableManager.updateNotifSetting(cDataSource.openWritable(),cNotificationSettingTableManager.new CNotificationSettings(    Integer.parseInt(sharedPreferences.getString(key, "")),
                        376,"Off"),376);
            }
        }

    }
}
