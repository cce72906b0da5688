package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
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
 * runs the transfer. Its OK result (the transfer done, or its cancel overlay after a failed
 * connection confirmed) goes back to SelectionActivity as sendRequestCode, which closes it; leaving
 * ActivitySendData with Back goes back as retrySendCode, which opens this screen again.
 */
public final class WifiP2PJoinGroupAndSend extends AppCompatActivity implements WifiDirectListener, PeerSearchListener {
    private WifiDirectReceiver receiver;
    private final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    private ArrayAdapter<String> peerNames;
    private TextView statusText;
    private TextView emptyText;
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

        receiver = WifiDirectReceiver.attach(this, this);
        if (receiver == null) {
            emptyText.setText(R.string.p2p_unavailable);
            return;
        }
        if (!WifiDirectReceiver.hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, WifiDirectReceiver.permissions(),
                    AppConstants.labels.getWifiPermissionRequestCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiver != null) {
            searchPeers();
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
     * ActivitySendData ends with resultOk once the receiver has everything, and also when its
     * cancel overlay (the connection failed) is confirmed: both go on as done. Only leaving it with
     * Back lets SelectionActivity open this screen again. The group is left either way, so the
     * next transfer starts from a fresh one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != AppConstants.labels.getSendRequestCode()) {
            return;
        }
        if (receiver != null) {
            receiver.leaveGroup();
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
        receiver.discoverPeers(this::onDiscoveryFailed);
    }

    private void connect(WifiP2pDevice device) {
        statusText.setText(getString(R.string.join_connecting, nameOf(device)));
        receiver.connect(device, reason -> statusText.setText(getString(R.string.join_connect_failed, reason)));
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
        if (enabled) {
            searchPeers();
        } else {
            emptyText.setText(R.string.p2p_wifi_off);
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
