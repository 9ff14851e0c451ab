/*
 * Groups junk items of one kind under a name and a total size. The int constants are the four
 * group identifiers, and the type itself is stored as a byte.
 */
package com.pridazo.batterybooster.Model;

import java.util.ArrayList;

public class CJunkType {
    public static final int GROUP_APK = 0;
    public static final int GROUP_TMP = 1;
    public static final int GROUP_LOG = 2;
    public static final int GROUP_EMPT = 3;

    /**
     * Stored as a byte, so a GROUP_* int constant must be cast before it is passed to setJunkType.
     */
    private byte m_nJunkType;
    /**
     * Public and not created here; it stays null until a caller assigns a list.
     */
    public ArrayList<CJunkInfo> mChildren;
    public String mName;
    public long mSize;

    public byte getJunkType() {
        return m_nJunkType;
    }

    /**
     * Returns this so the type can be set in the same expression that creates the object.
     */
    public CJunkType setJunkType(byte nJunkType) {
        m_nJunkType = nJunkType;
        return this;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }
}
