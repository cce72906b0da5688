/*
 * Runs the receive side's permission chain and its Wi-Fi Direct wait. A Receive tap asks for
 * storage, then calendar, then Wi-Fi permissions, and each answer re-enters the chain through
 * onActivityResult or onRequestPermissionsResult until startWaiting begins peer discovery. The
 * attached WifiDirectReceiver reports back through the listener methods, which mostly act only
 * while waiting is set. The first formed group clears that flag, stores the owner address in
 * ConnectionProvider and opens ActivityReceiveData. Send shares the storage step, and the
 * receiving flag tells onStorageAnswer which path to resume.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.util.Collection;

import app.p2p.WifiDirectListener;
import app.p2p.WifiDirectReceiver;
import connection.ConnectionProvider;
import constants.AppConstants;
import utils.PermissionHelper;

/**
 * The screen after the splash. Send opens the selection once storage access is granted; Receive
 * asks for storage access (the received files are written there) and the calendar (the received
 * events are imported), makes this phone visible over Wi-Fi Direct and opens ActivityReceiveData
 * when a sender has joined it.
 */
public final class ActivityChooseDevice extends AppCompatActivity implements WifiDirectListener {
    private WifiDirectReceiver receiver;
    private TextView statusText;
    /** True from Receive until a sender has joined. */
    private boolean waiting;
    /** Which button asked for storage access: its answer opens the selection or goes on receiving. */
    private boolean receiving;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);
        statusText = findViewById(R.id.tvStatus);
        findViewById(R.id.btnSend).setOnClickListener(view -> onSendClicked());
        findViewById(R.id.btnReceive).setOnClickListener(view -> onReceiveClicked());
        // A null receiver is handled in onReceiveClicked, which shows p2p_unavailable and stops
        // before any permission request.
        receiver = WifiDirectReceiver.attach(this, this);
    }

    private void onSendClicked() {
        // Clearing both flags keeps an earlier wait from opening ActivityReceiveData and routes
        // the storage answer to openSelection.
        waiting = false;
        receiving = false;
        statusText.setText(R.string.choose_hint);
        if (PermissionHelper.Companion.hasStoragePermission(this)) {
            openSelection();
        } else {
            // The answer comes to onActivityResult (API 30+) or onRequestPermissionsResult.
            PermissionHelper.Companion.requestStoragePermission(this);
        }
    }

    private void openSelection() {
        startActivity(new Intent(this, SelectionActivity.class));
    }

    private void onReceiveClicked() {
        if (receiver == null) {
            statusText.setText(R.string.p2p_unavailable);
            return;
        }
        // This is set before any request, so a later storage grant resumes this chain through
        // onStorageAnswer instead of opening the selection.
        receiving = true;
        if (!PermissionHelper.Companion.hasStoragePermission(this)) {
            PermissionHelper.Companion.requestStoragePermission(this);
        } else if (!PermissionHelper.Companion.hasCalendarPermission(this)) {
            // Answered or not, receiving goes on: without it only the calendar import fails.
            PermissionHelper.Companion.requestCalendarPermission(this);
        } else {
            askWifiThenWait();
        }
    }

    private void askWifiThenWait() {
        // The Wi-Fi check comes last, after storage and calendar. Its answer arrives in
        // onRequestPermissionsResult under the Wi-Fi request code.
        if (!WifiDirectReceiver.hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, WifiDirectReceiver.permissions(),
                    AppConstants.labels.getWifiPermissionRequestCode());
            return;
        }
        startWaiting();
    }

    /**
     * Peer discovery keeps this phone visible to the sender, whose choice then forms the group.
     */
    private void startWaiting() {
        // The flag is set before discovery so that device-name, discovery-start and group-formed
        // callbacks arriving meanwhile are acted on. A discovery failure clears it again.
        waiting = true;
        showWaiting();
        receiver.discoverPeers(reason -> {
            waiting = false;
            statusText.setText(getString(R.string.p2p_failed, reason));
        });
    }

    private void showWaiting() {
        String text = getString(R.string.choose_waiting);
        // The name arrives through onDeviceChanged, possibly after the wait has started, so
        // showWaiting runs again at that point.
        if (deviceName != null && !deviceName.isEmpty()) {
            text = text + "\n" + getString(R.string.choose_visible_as, deviceName);
        }
        statusText.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.labels.getStorageRequestCode()) {
            onStorageAnswer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppConstants.AppLabels labels = AppConstants.labels;
        if (requestCode == labels.getStorageRequestCode()) {
            onStorageAnswer();
        } else if (requestCode == labels.getCalendarRequestCode()) {
            askWifiThenWait();
        } else if (requestCode == labels.getWifiPermissionRequestCode()) {
            // This re-checks every permission in WifiDirectReceiver.permissions() instead of
            // reading grantResults.
            if (WifiDirectReceiver.hasPermissions(this)) {
                startWaiting();
            } else {
                statusText.setText(R.string.p2p_permission_needed);
            }
        }
    }

    private void onStorageAnswer() {
        if (PermissionHelper.Companion.hasStoragePermission(this)) {
            if (receiving) {
                // Storage is now granted, so rerunning the Receive chain moves on to the calendar
                // and Wi-Fi steps.
                onReceiveClicked();
            } else {
                openSelection();
            }
        } else {
            statusText.setText(R.string.choose_storage_needed);
        }
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        // Connection broadcasts also arrive while not waiting or before a group exists. Because
        // waiting is cleared below, only the first formed group after a wait opens the receive
        // screen.
        if (!waiting || !info.groupFormed) {
            return;
        }
        waiting = false;
        statusText.setText(R.string.choose_hint);
        ConnectionProvider.provider.setGroupOwnerAddress(info.groupOwnerAddress);
        Intent intent = new Intent(this, ActivityReceiveData.class);
        intent.putExtra("owner", info.isGroupOwner);
        startActivity(intent);
    }

    @Override
    public void onDeviceChanged(WifiP2pDevice device) {
        deviceName = device.deviceName;
        if (waiting) {
            showWaiting();
        }
    }

    @Override
    public void onStateChanged(boolean enabled) {
        // If Wi-Fi comes back on during a wait, discovery restarts. Turning it off leaves waiting
        // set, so the wait resumes once Wi-Fi returns.
        if (waiting && enabled) {
            startWaiting();
        } else if (waiting) {
            statusText.setText(R.string.p2p_wifi_off);
        }
    }

    @Override
    public void onPeersChanged(Collection peers) {
        // The sender picks; the receiver needs no list.
    }

    @Override
    public void onDiscoveryStarted() {
        if (waiting) {
            showWaiting();
        }
    }

    @Override
    public void onChannelDisconnected() {
        // After this, state and device changes no longer restart or redraw the wait until Receive
        // is tapped again.
        waiting = false;
        statusText.setText(R.string.p2p_disconnected);
    }
}
