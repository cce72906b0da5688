package app.p2p;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * A screen's Wi-Fi Direct: its manager and channel, and the broadcasts passed to its
 * WifiDirectListener while the screen is in front; peers and connection info are fetched from the
 * manager first. Wi-Fi going off is passed on each time, and coming on again only after that.
 */
public final class WifiDirectReceiver extends BroadcastReceiver {
    private final WifiP2pManager manager;
    private final WifiP2pManager.Channel channel;
    private final WifiDirectListener listener;
    private boolean wifiOff;

    private WifiDirectReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiDirectListener listener) {
        this.manager = manager;
        this.channel = channel;
        this.listener = listener;
    }

    /**
     * The screen's receiver, registered from its onResume to its onPause, with a channel whose loss
     * the listener hears; null on a phone without Wi-Fi Direct.
     */
    public static WifiDirectReceiver attach(AppCompatActivity screen, WifiDirectListener listener) {
        WifiP2pManager manager = (WifiP2pManager) screen.getSystemService(Context.WIFI_P2P_SERVICE);
        WifiP2pManager.Channel channel = manager != null ? manager.initialize(screen, screen.getMainLooper(), listener) : null;
        if (channel == null) {
            return null;
        }
        WifiDirectReceiver receiver = new WifiDirectReceiver(manager, channel, listener);
        screen.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                screen.registerReceiver(receiver, filter());
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                screen.unregisterReceiver(receiver);
            }
        });
        return receiver;
    }

    /** Makes this phone visible and looks for peers, which arrive through WIFI_P2P_PEERS_CHANGED. */
    public void discoverPeers(IntConsumer onFailure) {
        call(done -> manager.discoverPeers(channel, done), onFailure);
    }

    /** Asks the peer to form a group; that arrives through WIFI_P2P_CONNECTION_CHANGED. */
    public void connect(WifiP2pDevice peer, IntConsumer onFailure) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = peer.deviceAddress;
        call(done -> manager.connect(channel, config, done), onFailure);
    }

    public void leaveGroup() {
        manager.removeGroup(channel, null);
    }

    /**
     * A failed request, or one that throws (a permission withdrawn meanwhile, or a manager with no
     * Wi-Fi service behind it), goes to onFailure with its reason.
     */
    private static void call(Consumer<WifiP2pManager.ActionListener> request, IntConsumer onFailure) {
        try {
            request.accept(new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int reason) {
                    onFailure.accept(reason);
                }
            });
        } catch (RuntimeException e) {
            onFailure.accept(WifiP2pManager.ERROR);
        }
    }

    private static IntentFilter filter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        return filter;
    }

    /**
     * The runtime permissions peer discovery needs: nearby Wi-Fi devices from API 33 (with
     * location too, as the manifest cannot mark it neverForLocation), location below.
     */
    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean hasPermissions(Context context) {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            boolean enabled = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1) == WifiP2pManager.WIFI_P2P_STATE_ENABLED;
            if (!enabled || wifiOff) {
                listener.onStateChanged(enabled);
            }
            wifiOff = !enabled;
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            try {
                manager.requestPeers(channel, peers -> {
                    if (peers != null) {
                        listener.onPeersChanged(peers.getDeviceList());
                    }
                });
            } catch (SecurityException e) {
                // Without the nearby-devices permission there are no peers to show.
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            manager.requestConnectionInfo(channel, info -> {
                if (info != null) {
                    listener.onConnectionInfoAvailable(info);
                }
            });
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            if (device != null) {
                listener.onDeviceChanged(device);
            }
        } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, -1);
            if (state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED) {
                listener.onDiscoveryStarted();
            }
        }
    }
}
