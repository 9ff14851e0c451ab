/*
 * Holds one int count of deleted notifications, with a getter and setter.
 */
package com.pridazo.batterybooster.Model;

public class CDeletedNotifcationModel {

    private int notificationDeleteCount;

    public int getNotificationDeleteCount() {
        return notificationDeleteCount;
    }

    public void setNotificationDeleteCount(int notificationDeleteCount) {
        this.notificationDeleteCount = notificationDeleteCount;
    }
}
