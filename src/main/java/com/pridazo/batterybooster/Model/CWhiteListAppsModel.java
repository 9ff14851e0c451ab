/*
 * Holds an app's label, icon and package name, set once by the constructor and read back through
 * getters; icon alone is package-visible instead of private.
 */
package com.pridazo.batterybooster.Model;

import android.graphics.drawable.Drawable;

public class CWhiteListAppsModel
{
    private String name;
    Drawable icon;
    private String packName;

    public CWhiteListAppsModel(String name, Drawable icon, String packName)
    {
        this.name = name;
        this.icon = icon;
        this.packName = packName;
    }

    public String getName()
    {
        return name;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public String getPackName()
    {
        return packName;
    }

}
