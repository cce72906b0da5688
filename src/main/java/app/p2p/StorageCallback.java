/*
 * Notified when StorageStats are loaded, and on cancel or refresh requests.
 */
package app.p2p;

import app.model.StorageStats;

public interface StorageCallback {
    void onCancel();
    void onStatsLoaded(StorageStats stats);
    void onRefresh();
}
