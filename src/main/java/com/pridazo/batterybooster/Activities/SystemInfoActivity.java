/*
 * Shows system details as a vertical RecyclerView list. onCreate sets up the toolbar with an up
 * arrow that goes back and configures the list. It then builds the detail, device, CPU, Wi-Fi and
 * screen model objects and calls initViews. initViews asks the models for six text sections and
 * fills three parallel lists of titles, texts and icon resources, which SystemInfoAdapter turns
 * into rows.
 */
package com.pridazo.batterybooster.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pridazo.batterybooster.Adapters.SystemInfoAdapter;
import com.pridazo.batterybooster.Model.AndroidCpuModel;
import com.pridazo.batterybooster.Model.AndroidDetailInfoModel;
import com.pridazo.batterybooster.Model.AndroidNetworkWifiModel;
import com.pridazo.batterybooster.Model.AndroidScreenModel;
import com.pridazo.batterybooster.R;

import java.util.ArrayList;

public class SystemInfoActivity extends AppCompatActivity{

    private Toolbar toolbar;
    RecyclerView recyclerView;
    private ArrayList system_info_details;
    private ArrayList system_info_title;
    private ArrayList system_image_icon;
    AndroidDetailInfoModel.AndroidDetailAtom instance_detail;
    AndroidDetailInfoModel.DeviceInfoAtom instance_device_detail;
    AndroidCpuModel instance_cpu;
    AndroidNetworkWifiModel instance_wifi;
    AndroidScreenModel instance_screen;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so that
        // call must come first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Declares that content changes do not resize the RecyclerView, which lets it skip some
        // layout work.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // AndroidDetailAtom and DeviceInfoAtom are inner classes, so each needs an enclosing
        // AndroidDetailInfoModel instance; here the two atoms get separate outer objects.
        instance_detail = new AndroidDetailInfoModel().new AndroidDetailAtom();
        instance_device_detail = new AndroidDetailInfoModel().new DeviceInfoAtom();
        instance_cpu = new AndroidCpuModel(this);
        instance_wifi = new AndroidNetworkWifiModel(this);
        instance_screen = new AndroidScreenModel(this);
        // Must run after all model construction, because initViews reads every model field.
        initViews();
    }

    private void initViews() {
        // The three lists are parallel: index i in each describes the same row. Each section
        // therefore adds one entry to all three lists, in the same order.
        system_info_details = new ArrayList();
        system_info_title = new ArrayList();
        system_image_icon = new ArrayList();

        String android_detail = instance_detail.getAndroidDetails();
        system_info_title.add("Android");
        system_info_details.add(android_detail);
        system_image_icon.add(R.drawable.ic_systeminfo_android_os);

        String android_device_detail = instance_device_detail.getAndroidDeviceDetails();
        system_info_title.add("Device");
        system_info_details.add(android_device_detail);
        system_image_icon.add(R.drawable.ic_systeminfo_android);

        String cpu_details = instance_cpu.getCpuDetails();
        system_info_title.add("CPU");
        system_info_details.add(cpu_details);
        system_image_icon.add(R.drawable.ic_system_info_cpu);

        String wifi_detail = instance_wifi.getWifiDetails();
        system_info_title.add("Wifi");
        system_info_details.add(wifi_detail);
        system_image_icon.add(R.drawable.ic_systeminfo_wifi);

        // The same Wi-Fi model supplies both the Wifi and the Network sections.
        String network_detail = instance_wifi.getNetworkDetails();
        system_info_title.add("Network");
        system_info_details.add(network_detail);
        system_image_icon.add(R.drawable.ic_systeminfo_network);



        String screen_detail = instance_screen.getAndroidScreenDetails();
        system_info_title.add("Screen");
        system_info_details.add(screen_detail);
        system_image_icon.add(R.drawable.ic_systeminfo_screen);

        // The adapter receives the lists in the order details, titles, icons, each holding six
        // entries.
        SystemInfoAdapter adapter = new SystemInfoAdapter(system_info_details,system_info_title,system_image_icon);
        recyclerView.setAdapter(adapter);
    }
}
