/*
 * Holds one app row's display data and its check state through plain getters and setters; nothing
 * is validated or derived. apkSize is kept as text, not as a number, and checked defaults to false
 * until setChecked changes it.
 */
package com.pridazo.batterybooster.Model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the app manager list.
 */
public class AppManagerModel {

    private String id;
    private String name;
    private String pack;
    private Drawable icon;
    private String apkSize;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
