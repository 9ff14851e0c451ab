/*
 * Describes one junk file: display name, path, size in bytes, list visibility and child flags, and
 * a checked state. Items sort in ascending order of size.
 */
package com.pridazo.batterybooster.Model;

import android.support.annotation.NonNull;

public class CJunkInfo implements Comparable<CJunkInfo> {
    public String name;
    public String mPath;
    public long mSize;
    public boolean mIsVisible = false;
    /**
     * Starts as true, marking a new item as a child entry until code changes it.
     */
    public boolean mIsChild = true;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;

    @Override
    public int compareTo(@NonNull CJunkInfo o) {
        long junkFileSize = o.mSize;
        int returnSize = Long.compare(mSize, junkFileSize);
        return returnSize;
    }
}
