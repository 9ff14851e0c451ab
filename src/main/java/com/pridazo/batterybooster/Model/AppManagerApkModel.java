package com.pridazo.batterybooster.Model;

/**
 * One .apk file found on storage in the app manager list: an app row with the file's path.
 */
public class AppManagerApkModel extends AppManagerModel {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
