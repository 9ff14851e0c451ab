/*
 * Builds text summaries of telephony and Wi-Fi state from system services, using the Context it
 * was built with. Each getter looks up its service again on every call and stores it in a field
 * before reading from it. The summaries are newline-separated "label : value" lines. The Activity
 * lifecycle only calls through to the parent class; all the work goes through the stored Context.
 */
package com.pridazo.batterybooster.Model;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.telephony.TelephonyManager;

public class AndroidNetworkWifiModel extends Activity {

    Context mContext;
    TelephonyManager m_telephony_manager;

    public WifiManager m_wifi_manager;
    public String wifi_details;
    public WifiInfo m_wifiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    /**
     * Stores the Context used for every system-service lookup; the getters below need it to be
     * non-null.
     */
    public AndroidNetworkWifiModel(Context context)
    {
        mContext = context;
    }
    public String getNetworkDetails()
    {
        // Calling getDeviceId and getLine1Number needs phone-state permission; without it,
        // TelephonyManager throws SecurityException.
        m_telephony_manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state and network type are printed as raw TelephonyManager int constants, not as
        // names.
        String network_details = " IMEI : "+m_telephony_manager.getDeviceId()+"\n Phone Number : "+m_telephony_manager.getLine1Number()+"\n Sim Status : "+m_telephony_manager.getSimState()+"\n Network Type : "+m_telephony_manager.getNetworkType()+"\n Network Operator : "+m_telephony_manager.getNetworkOperator() ;

        return network_details;
    }
    public String getWifiDetails()
    {
        // getIpAddress is formatted as a dotted address, and SSIDs may come back
        // wrapped in quotes.
        m_wifi_manager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        m_wifiInfo = m_wifi_manager.getConnectionInfo();
        // Link speed is in Mbps, as WifiInfo reports it; the summary uses a local string, not the
        // field of the same name.
        String wifi_details = " Wifi Name : "+m_wifiInfo.getSSID()+"\n Wifi Ip Address : "+Formatter.formatIpAddress(m_wifiInfo.getIpAddress())+"\n Wifi Speed : "+m_wifiInfo.getLinkSpeed()+"\n Wifi Mac Address : "+m_wifiInfo.getMacAddress();
        return wifi_details;
    }

}
