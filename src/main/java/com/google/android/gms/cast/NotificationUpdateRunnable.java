/*
 * Holds a CastRemoteDisplayLocalService and its NotificationSettings from construction, and each
 * time run is called passes that same pair to the service class's static access$9300 method.
 */
package com.google.android.gms.cast;

final class NotificationUpdateRunnable
implements Runnable {
    private CastRemoteDisplayLocalService service;
    private CastRemoteDisplayLocalService.NotificationSettings settings;

    NotificationUpdateRunnable(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.service = castRemoteDisplayLocalService;
        this.settings = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$9300(this.service, this.settings);
    }
}
