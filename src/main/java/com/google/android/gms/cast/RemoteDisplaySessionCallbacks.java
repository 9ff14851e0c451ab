/*
 * Session callback for a cast remote display. When the session ends, it logs the integer status
 * code through zzapq.zzb and calls the service class's static access$8800 with false.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class RemoteDisplaySessionCallbacks
implements CastRemoteDisplay.CastRemoteDisplaySessionCallbacks {
    RemoteDisplaySessionCallbacks(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
    }

    @Override
    public final void onRemoteDisplayEnded(Status status) {
        // The %d placeholder takes the int from getStatusCode, so status must be non-null here.
        CastRemoteDisplayLocalService.zzapq.zzb(String.format("Cast screen has ended: %d", status.getStatusCode()));
        CastRemoteDisplayLocalService.access$8800(false);
    }
}
