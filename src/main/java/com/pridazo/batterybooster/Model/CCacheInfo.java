package com.pridazo.batterybooster.Model;

import android.support.annotation.NonNull;

/**
 * Ordered by m_nSize, with the smaller size first. Both sizes are compared as long values.
 */
public class CCacheInfo implements Comparable<CCacheInfo> {
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;

    @Override
    public int compareTo(@NonNull CCacheInfo o) {
        long cacheFileSize = o.m_nSize;
        int returnSize = Long.compare(m_nSize, cacheFileSize);
        return returnSize;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public long mnTotalSize;
    public long m_nSize;
    public String m_szPackageName;
    public String m_szPath;
    public String m_szAppName;
}
