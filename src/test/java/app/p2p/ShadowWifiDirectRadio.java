package app.p2p;

import android.content.Context;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;

/**
 * Stand-in for the Wi-Fi Direct radio, which this machine lacks, in the two calls that Robolectric's
 * ShadowWifiP2pManager leaves to the framework: discoverPeers succeeds, and requestPeers answers
 * the peers a test puts in {@link #peers}. The rest, the group's connection info included, is
 * Robolectric's own; {@link #channel} is the last channel handed out, to set that info for.
 */
@Implements(WifiP2pManager.class)
public class ShadowWifiDirectRadio extends ShadowWifiP2pManager {
    public static final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    public static WifiP2pManager.Channel channel;

    @Implementation
    @Override
    protected WifiP2pManager.Channel initialize(Context context, Looper looper, WifiP2pManager.ChannelListener listener) {
        channel = super.initialize(context, looper, listener);
        return channel;
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener listener) {
        WifiP2pDeviceList found = new WifiP2pDeviceList(new ArrayList<>(peers));
        new Handler(Looper.getMainLooper()).post(() -> listener.onPeersAvailable(found));
    }
}
