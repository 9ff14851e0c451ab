package com.pridazo.batterybooster.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.pridazo.batterybooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    @Test
    public void selectAllThenUninstallAsksForEachListedApp() {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.game";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);

        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        assertEquals("1", activity.tvAppManagerAppCount.getText().toString());
        activity.cbSelectAll.performClick();
        assertEquals(View.VISIBLE, activity.btnAppManagerButton.getVisibility());
        activity.findViewById(R.id.btn_app_manager_button).performClick();
        // lets ButterKnife re-enable clicks (a static flag) before the next test
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }
}
