/*
 * Holds one unread message's sender name, text, date, address and contact picture as strings; each
 * getter returns what its setter stored, or null before that.
 */
package com.pridazo.batterybooster.Model;

public class UnreadsmsModel {
    /**
     * Public, so it can be read or replaced directly as well as through getImage and setImage.
     */
    public String m_contactPic;
    private String m_szName, m_szMsg, m_szDate, m_szAddress;

    public String getDate() {
        return this.m_szDate;
    }

    public void setDate(String szDate) {
        this.m_szDate = szDate;
    }

    public String getAddress() {
        return this.m_szAddress;
    }

    public void setAddress(String szAddress) {
        this.m_szAddress = szAddress;
    }

    public String getMsg() {
        return this.m_szMsg;
    }

    public void setMsg(String szMsg) {
        this.m_szMsg = szMsg;
    }

    public String getName() {
        return this.m_szName;
    }

    public void setName(String szName) {
        this.m_szName = szName;
    }

    public String getImage() {
        return this.m_contactPic;
    }

    public void setImage(String image) {
        m_contactPic = image;
    }
}
