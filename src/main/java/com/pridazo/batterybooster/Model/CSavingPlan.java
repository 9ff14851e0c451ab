/*
 * Profile subclass whose settings all come from its constructor and are held by CProfile; it adds
 * its own integer id, which is stored through setProfileId.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;

public class CSavingPlan extends CProfile
{
    private int _id;

    public CSavingPlan()
    {
    }

    /**
     * Forwards every setting to CProfile in the same argument order.
     */
    public CSavingPlan(Context m_oCtx, String m_szProfileName, short nBrightness, int nSleepTime, short nWifi, short nAutoSync, short nBluetooth, short nData, short nVibrate, short nVOT, short nSilent)
    {
        super(m_oCtx, m_szProfileName, nBrightness, nSleepTime, nWifi, nAutoSync, nBluetooth, nData, nVibrate, nVOT, nSilent);
    }


    @Override
    public void enableProfile(Context ocontext)
    {

    }

    public void setProfileId(int _id)
    {
        this._id = _id;
    }
}
