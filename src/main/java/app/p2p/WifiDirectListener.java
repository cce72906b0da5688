/*
 * Extends the platform's Wi-Fi Direct channel listener, so implementers also receive its
 * channel-disconnect callback alongside peer, device, connection-info, boolean state-change and
 * discovery-start events.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

public interface WifiDirectListener extends WifiP2pManager.ChannelListener {
    void onPeersChanged(Collection peers);
    void onDeviceChanged(WifiP2pDevice device);
    void onConnectionInfoAvailable(WifiP2pInfo info);
    void onStateChanged(boolean state);
    void onDiscoveryStarted();
}
