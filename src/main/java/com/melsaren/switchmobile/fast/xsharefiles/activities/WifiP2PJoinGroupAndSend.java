package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.util.ArrayList;
import java.util.Collection;

import app.p2p.PeerSearchListener;
import app.p2p.WifiDirectListener;
import app.p2p.WifiDirectReceiver;
import connection.ConnectionProvider;
import constants.AppConstants;

/**
 * The sender picks the receiving phone here. Once the Wi-Fi Direct group forms, ActivitySendData
 * runs the transfer; its outcome goes back to SelectionActivity as sendRequestCode (done) or
 * retrySendCode (search again).
 */
public final class WifiP2PJoinGroupAndSend extends AppCompatActivity implements WifiDirectListener, PeerSearchListener {
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    private WifiDirectReceiver receiver;
    private final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    private ArrayAdapter<String> peerNames;
    private TextView statusText;
    private TextView emptyText;
    private boolean wifiOff;
    /** Set once ActivitySendData is opened, so repeated connection broadcasts open it once. */
    private boolean sendOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        statusText = findViewById(R.id.statusText);
        emptyText = findViewById(R.id.emptyText);
        ListView peerList = findViewById(R.id.peerList);
        peerNames = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        peerList.setAdapter(peerNames);
        peerList.setEmptyView(emptyText);
        peerList.setOnItemClickListener((parent, view, position, id) -> connect(peers.get(position)));

        manager = (WifiP2pManager) getSystemService(Context.WIFI_P2P_SERVICE);
        channel = manager != null ? manager.initialize(this, getMainLooper(), this) : null;
        if (channel == null) {
            emptyText.setText(R.string.p2p_unavailable);
            return;
        }
        receiver = new WifiDirectReceiver(manager, channel, this);
        if (!WifiDirectReceiver.hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, WifiDirectReceiver.permissions(),
                    AppConstants.labels.getWifiPermissionRequestCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiver != null) {
            registerReceiver(receiver, WifiDirectReceiver.filter());
            searchPeers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != AppConstants.labels.getWifiPermissionRequestCode()) {
            return;
        }
        if (WifiDirectReceiver.hasPermissions(this)) {
            searchPeers();
        } else {
            emptyText.setText(R.string.p2p_permission_needed);
        }
    }

    /**
     * ActivitySendData ends with resultOk once the receiver has everything; any other end (left,
     * or the connection failed) lets SelectionActivity open this screen again. The group is left
     * either way, so the next transfer starts from a fresh one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AppConstants.labels.getSendRequestCode()) {
            return;
        }
        if (manager != null && channel != null) {
            manager.removeGroup(channel, null);
        }
        AppConstants.AppLabels labels = AppConstants.labels;
        setResult(resultCode == labels.getResultOk() ? labels.getSendRequestCode() : labels.getRetrySendCode());
        finish();
    }

    private void searchPeers() {
        if (!WifiDirectReceiver.hasPermissions(this)) {
            emptyText.setText(R.string.p2p_permission_needed);
            return;
        }
        emptyText.setText(R.string.join_searching);
        try {
            manager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    // The peers arrive through WIFI_P2P_PEERS_CHANGED.
                }

                @Override
                public void onFailure(int reason) {
                    onDiscoveryFailed(reason);
                }
            });
        } catch (RuntimeException e) {
            // A permission withdrawn meanwhile, or a manager with no Wi-Fi service behind it.
            onDiscoveryFailed(WifiP2pManager.ERROR);
        }
    }

    private void connect(WifiP2pDevice device) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        statusText.setText(getString(R.string.join_connecting, nameOf(device)));
        try {
            manager.connect(channel, config, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    // The group's forming arrives through WIFI_P2P_CONNECTION_CHANGED.
                }

                @Override
                public void onFailure(int reason) {
                    statusText.setText(getString(R.string.join_connect_failed, reason));
                }
            });
        } catch (RuntimeException e) {
            statusText.setText(getString(R.string.join_connect_failed, WifiP2pManager.ERROR));
        }
    }

    private static String nameOf(WifiP2pDevice device) {
        String name = device.deviceName;
        return name == null || name.isEmpty() ? device.deviceAddress : name;
    }

    @Override
    public void onPeersChanged(Collection peers) {
        onPeersListed(peers);
    }

    @Override
    public void onPeersListed(Collection peers) {
        this.peers.clear();
        peerNames.clear();
        for (Object peer : peers) {
            onPeerFound((WifiP2pDevice) peer);
        }
    }

    @Override
    public void onPeerFound(WifiP2pDevice device) {
        peers.add(device);
        peerNames.add(nameOf(device));
    }

    @Override
    public void onDiscoveryFailed(int reason) {
        emptyText.setText(getString(R.string.p2p_failed, reason));
    }

    @Override
    public void onDiscoveryStarted() {
        emptyText.setText(R.string.join_searching);
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (!info.groupFormed || sendOpened) {
            return;
        }
        sendOpened = true;
        ConnectionProvider.provider.setGroupOwnerAddress(info.groupOwnerAddress);
        Intent intent = new Intent(this, ActivitySendData.class);
        intent.putExtra("owner", info.isGroupOwner);
        startActivityForResult(intent, AppConstants.labels.getSendRequestCode());
    }

    @Override
    public void onStateChanged(boolean enabled) {
        if (!enabled) {
            wifiOff = true;
            emptyText.setText(R.string.p2p_wifi_off);
        } else if (wifiOff) {
            wifiOff = false;
            searchPeers();
        }
    }

    @Override
    public void onDeviceChanged(WifiP2pDevice device) {
        // The sender does not show its own name; the receiving screen shows its one.
    }

    @Override
    public void onChannelDisconnected() {
        statusText.setText(R.string.p2p_disconnected);
    }
}
