/*
 * Holds one notification for display: icon bytes, text, title, date string and source package
 * name, each behind a getter and setter.
 */
package com.pridazo.batterybooster.Model;

public class CNotficationModel {
    /**
     * The image is kept as raw bytes; the getter and setter share the same array rather than
     * copying it.
     */
    private byte[] notificationImage;
    private String notificationText;
    private String notiifcationTitle;
    /**
     * The date is kept as a preformatted string, so it is not parsed or compared as a date here.
     */
    private String notificationDate;

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    public byte[] getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(byte[] notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getNotificationPackageName() {
        return notificationPackageName;
    }

    public void setNotificationPackageName(String notificationPackageName) {
        this.notificationPackageName = notificationPackageName;
    }

    private String notificationPackageName;

    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getNotiifcationTitle() {
        return notiifcationTitle;
    }

    public void setNotiifcationTitle(String notiifcationTitle) {
        this.notiifcationTitle = notiifcationTitle;
    }
}
