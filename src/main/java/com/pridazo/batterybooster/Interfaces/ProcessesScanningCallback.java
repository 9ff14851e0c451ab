/*
 * Reports a process count while scanning and then a final count, both as plain ints.
 */
package com.pridazo.batterybooster.Interfaces;

public interface ProcessesScanningCallback {
    void      onProgress(int count);
    void      onFinish(int count);
}
