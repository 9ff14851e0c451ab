/*
 * Holds a process's package, display name and size, and orders them two ways: compareTo by mSize
 * ascending, and compare by name ignoring case.
 */
package com.pridazo.batterybooster.Model;

import android.support.annotation.NonNull;

import java.util.Comparator;

public class CProcessesInfo implements Comparable<CProcessesInfo>, Comparator {

    public String mPackageName;
    public String name;
    public long mSize;


    @Override
    public int compareTo(@NonNull CProcessesInfo another) {
        long processSize = another.mSize;
        return Long.compare(this.mSize, processSize);
    }

    @Override
    public int compare(Object o1, Object o2) {
        CProcessesInfo processInfo1 = (CProcessesInfo) o1;
        CProcessesInfo processInfo2 = (CProcessesInfo) o2;
        // Throws NullPointerException if the first object's name is null.
        return processInfo1.name.compareToIgnoreCase(processInfo2.name);
    }
}
