/*
 * Receives Wi-Fi Direct discovery results: single found devices, a raw peer collection, or failure
 * codes.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;

import java.util.Collection;

public interface PeerSearchListener {
    void onPeerFound(WifiP2pDevice device);
    void onPeersListed(Collection peers);
    void onDiscoveryFailed(int reason);

}
