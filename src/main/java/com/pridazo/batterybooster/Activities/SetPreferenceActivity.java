/*
 * Places the user settings fragment in the activity's content area, with an up arrow that closes
 * the screen.
 */
package com.pridazo.batterybooster.Activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.pridazo.batterybooster.Fragments.UserSettingFragment;

/**
 * Settings screen: hosts UserSettingFragment (R.xml.settings) under the action bar.
 */
public class SetPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the framework puts back the fragment it already holds. Adding it only on a
        // fresh start keeps a second copy from stacking on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UserSettingFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity rather than going to a declared parent. Every other item gets
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
