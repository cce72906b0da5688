/*
 * Receives scan start and finish events and the StorageStats object after updates or resets.
 */
package app.p2p;

import app.model.StorageStats;

public interface ScanCallback {

    void onStatsUpdated(StorageStats stats);

    void onScanStarted();

    void onScanFinished();

    void onStatsReset(StorageStats stats);
}
