/*
 * Fakes phone and Wi-Fi state through Robolectric shadows, opens SystemInfoActivity and reads back
 * the detail cards its RecyclerView shows. All fakes are in place before the activity is built.
 * The list is measured and laid out by hand, so view holders exist at the positions the test
 * reads.
 */
package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

    @Test
    public void showsSixCardsWithNetworkWifiAndScreenDetailsInPlace() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before any telephony value is read by the activity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string is expected back verbatim in the Network card's text.
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // WifiInfo has no public constructor, so the shadow factory creates one. The address set
        // on it is what the Wi-Fi card must print.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        SystemInfoActivity activity = Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.my_recycler_view);
        assertEquals(6, rv.getAdapter().getItemCount());
        // Without measure and layout no holders are attached, and findViewHolderForAdapterPosition
        // returns null. The 5000-pixel height leaves room for positions 3 to 5, which are used
        // below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        // As the assertions use them, position 3 is the Wi-Fi card, 4 is Network and 5 is the
        // screen card.
        View network = rv.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("Network", ((TextView) network.findViewById(R.id.data_title)).getText().toString());
        String details = ((TextView) network.findViewById(R.id.data_details)).getText().toString();
        // The network type is printed as the raw int constant, so the expected text concatenates
        // the constant rather than a name.
        assertTrue(details, details.contains("Network Type : " + TelephonyManager.NETWORK_TYPE_LTE + "\n Network Operator : 310260"));
        String wifiDetails = ((TextView) rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.data_details)).getText().toString();
        assertTrue(wifiDetails, wifiDetails.contains("Wifi Ip Address : 192.168.1.20\n"));
        String screenDetails = ((TextView) rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.data_details)).getText().toString();
        // Robolectric's default density is 160 dpi, which the card is expected to label mdpi.
        assertTrue(screenDetails, screenDetails.contains("160(mdpi)"));
    }
}
