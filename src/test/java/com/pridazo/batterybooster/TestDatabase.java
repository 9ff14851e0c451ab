package com.pridazo.batterybooster;

import com.pridazo.batterybooster.Activities.CSplashActivity;
import com.pridazo.batterybooster.db.CDataSource;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: CDataSource keeps static singletons that outlive a test's application. */
public final class TestDatabase {

    /** Forgets the database an earlier test opened, so this test gets its own empty one. */
    public static void fresh() {
        ReflectionHelpers.setStaticField(CDataSource.class, "m_oInstance", null);
        ReflectionHelpers.setStaticField(CDataSource.DatabaseHelper.class, "oInstance", null);
    }

    /** A fresh database seeded as the first launch seeds it. */
    public static void seeded() {
        fresh();
        Robolectric.buildActivity(CSplashActivity.class).create().get().initDB();
    }
}
