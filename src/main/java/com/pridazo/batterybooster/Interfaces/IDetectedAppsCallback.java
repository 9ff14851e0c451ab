/*
 * Delivers a raw, untyped List in one call, so callers must cast its elements themselves.
 */
package com.pridazo.batterybooster.Interfaces;

import java.util.List;

public interface IDetectedAppsCallback {
    void appsDetected(List r);
}
