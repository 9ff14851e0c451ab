/*
 * Holds the last battery level and charging status, and passes each change to an IBLevelCallback.
 * An Observable of type CBStatsChangeObservable calls update, which copies the level and status
 * from its current stats and then calls the callback. The object is also Parcelable, but only the
 * level goes into and comes back from a Parcel.
 */
package com.pridazo.batterybooster.Model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.pridazo.batterybooster.Interfaces.IBLevelCallback;
import com.pridazo.batterybooster.observable.CBStatsChangeObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer, so it must be registered with a CBStatsChangeObservable before update can
 * fire.
 */
public final class CBatteryStatsHolderObserver implements Parcelable, Observer {
    private int m_nLevel;
    private String szChargingStatus;
    private Context m_oContext;
    private IBLevelCallback mIblevelCallback;

    /**
     * Leaves the callback null, so an update on an object built this way fails inside refreshUI.
     */
    public CBatteryStatsHolderObserver(){}

    public CBatteryStatsHolderObserver(Context oContext, IBLevelCallback iblevelcallback)
    {
        m_oContext = oContext;
        mIblevelCallback = iblevelcallback;
    }

    /**
     * Copies only the level and status; the context and callback of the copy stay null.
     */
    public CBatteryStatsHolderObserver(CBatteryStatsHolderObserver oBatteryStatsHolderObserver)
    {
        m_nLevel = oBatteryStatsHolderObserver.getLevel();
        szChargingStatus = oBatteryStatsHolderObserver.getStatus();
    }

    /**
     * Must read fields in the same order writeToParcel wrote them; here that is just the level, so
     * the status comes back null.
     */
    protected CBatteryStatsHolderObserver(Parcel oParcel) {
        m_nLevel = oParcel.readInt();
        Log.d("TAG", "restore " + m_nLevel);
    }

    public void setContext(Context oContext)
    {
        m_oContext = oContext;
    }

    public int getLevel() {
        return m_nLevel;
    }

    public void setLevel(int m_nLevel) {
        this.m_nLevel = m_nLevel;
    }

    public String getStatus() {
        return szChargingStatus;
    }

    public void setStatus(String szChargingStatus) {
        this.szChargingStatus = szChargingStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel oParcel, int i) {
        oParcel.writeInt(m_nLevel);
        Log.d("TAG", "save " + m_nLevel);
    }

    public static final Creator<CBatteryStatsHolderObserver> CREATOR = new Creator<CBatteryStatsHolderObserver>() {
        @Override
        public CBatteryStatsHolderObserver createFromParcel(Parcel oParcel) {
            return new CBatteryStatsHolderObserver(oParcel);
        }

        @Override
        public CBatteryStatsHolderObserver[] newArray(int nSize) {
            return new CBatteryStatsHolderObserver[nSize];
        }
    };

    @Override
    public void update(Observable oObservable, Object oArg) {
        CBatteryStatsHolderObserver oCBStatsHolderObserver = new CBatteryStatsHolderObserver(
                ((CBStatsChangeObservable) oObservable).getStats());
        setLevel(oCBStatsHolderObserver.getLevel());
        setStatus(oCBStatsHolderObserver.getStatus());
        refreshUI();
        Log.d("TAG", "Data changed:\nLevel : "+getLevel());
    }

    /**
     * Passes the stored level, with the status string in the plug-type slot, to the callback given
     * at construction.
     */
    private void refreshUI()
    {
        mIblevelCallback.setCurrentChargeLevel(getLevel(), getStatus());
    }
}
