/*
 * Runs both ends of a Wi-Fi Direct transfer in one Robolectric process. ShadowWifiDirectRadio
 * takes the place of the P2P manager, ConnectionProvider gets loopback as the group owner address,
 * and the two screens talk over a real TCP socket on PORT. The @Before method writes three seeded
 * random files under external storage "src" and fills the shared send list with matching FileInfo
 * entries, so every test starts from the same selection. Tests build screens with start or launch,
 * use await to poll while network threads run, and find dialogs by one of their button ids with
 * shownWith. Some tests play one end by hand: connectToReceiver and sendPart act as a sender, and
 * a ServerSocket acts as a group owner.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.model.FileInfo;
import app.model.SortSettings;
import app.model.StorageStats;
import app.p2p.ShadowWifiDirectRadio;
import app.p2p.WifiDirectReceiver;
import connection.ConnectionProvider;
import constants.AppConstants;

/**
 * Wi-Fi Direct: the receiving phone waits and the sending phone joins it (the radio is a test-side
 * shadow); then the selection goes from ActivitySendData to ActivityReceiveData over one socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWifiDirectRadio.class)
public class WifiDirectTransferTest {
    /**
     * Granted before choosing Receive, and passed back as the denied pair when the screen asks for
     * calendar access.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Tests connect to or listen on this port in place of the other phone, so it has to be the
     * port the app's screens use.
     */
    private static final int PORT = 8988;
    /**
     * The send list and the result and request codes come from this one shared labels object, so
     * changes made here are seen by the screens under test.
     */
    private final AppConstants.AppLabels labels = AppConstants.labels;
    /**
     * Expected contents of the three source files, compared byte for byte with what the receiver
     * writes.
     */
    private byte[] song1;
    private byte[] song2;
    private byte[] doc;

    @Before
    public void selection() throws Exception {
        // These selection lists are static and would carry over from earlier tests, so they are
        // emptied to keep contacts and calendar out of the transfer.
        SelectionActivity.lists.getSelectedContactItems().clear();
        SelectionActivity.lists.getSelectedCalendarItems().clear();
        // A calendar was loaded on the sending phone but none of it was picked.
        SelectionActivity.lists.getCalendarItems().clear();
        SelectionActivity.lists.getCalendarItems().add(new SortSettings());
        song1 = source("Music/one.mp3", 200_000);
        song2 = source("Music/two.mp3", 3_000);
        doc = source("Docs/notes.pdf", 5_000);
        // As CollectSelectionTask fills it.
        labels.getSendList().clear();
        labels.getSendList().add(item("Music/one.mp3", labels.getMusicType()));
        labels.getSendList().add(item("Music/two.mp3", labels.getMusicType()));
        labels.getSendList().add(item("Docs/notes.pdf", labels.getDocumentsType()));
        // Points the sending screen at loopback, so it reaches the receiving screen running in
        // this same process.
        ConnectionProvider.provider.setGroupOwnerAddress(InetAddress.getByName("127.0.0.1"));
        ShadowEnvironment.addExternalDir("sd");
    }

    /**
     * Writes size random bytes to src/<name> under external storage, creating missing parent
     * folders, and returns the bytes for later comparison.
     */
    private static byte[] source(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes each file repeatable and different from the others; for
        // example, source(..., 3_000) always yields the same 3,000 bytes.
        new Random(size).nextBytes(bytes);
        File file = new File(Environment.getExternalStorageDirectory(), "src/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /**
     * Builds a send-list entry from the source file's path, category type and file name; the other
     * arguments are fixed for every entry.
     */
    private static FileInfo item(String name, String type) {
        File file = new File(Environment.getExternalStorageDirectory(), "src/" + name);
        return new FileInfo(file.getPath(), type, file.getName(), null, 8, null);
    }

    /**
     * The "owner" extra tells the screen whether this phone owns the group. setup() takes it
     * through create, start and resume, and the controller is returned so tests can later pause,
     * stop and destroy the screen.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, boolean owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("owner", owner);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static <T extends Activity> T launch(Class<T> screen, boolean owner) {
        return start(screen, owner).get();
    }

    /** The peer of a receiving screen that owns the group. */
    private static Socket connectToReceiver() throws Exception {
        // The receiver's listening socket may not be open right after setup, so the connect is
        // retried 50 ms apart. Attempts run for i from 0 to 50, which is 51 tries over about 2.5
        // s, and the last ConnectException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", PORT);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(50);
            }
        }
    }

    /** Sends the stats and the first 1000 bytes of the first of three files. */
    private void sendPart(Socket peer) throws Exception {
        // Writes the header in this order: a scanned StorageStats, a file count of 3, the first
        // FileInfo, and its length of 200,000. Only 1,000 of those bytes follow, so the receiver
        // is left partway through the first file.
        StorageStats stats = new StorageStats();
        stats.scan();
        // One ObjectOutputStream carries the whole header, because each such stream writes its own
        // stream header when built. The flush makes sure the 1,000 bytes reach the receiver.
        ObjectOutputStream out = new ObjectOutputStream(peer.getOutputStream());
        out.writeObject(stats);
        out.writeInt(3);
        out.writeObject(labels.getSendList().get(0));
        out.writeLong(song1.length);
        out.write(song1, 0, 1000);
        out.flush();
    }

    /** Once the screen is left and destroyed, its clock no longer moves. */
    private static void assertClockStopped(ActivityController<?> screen, int timeView) {
        // The screen is destroyed first, then 2 s pass so any tick already queued can run before
        // the time is read. If the clock were still running, the text would change during the next
        // 3 s.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String time = ((TextView) screen.get().findViewById(timeView)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(time, ((TextView) screen.get().findViewById(timeView)).getText().toString());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each round so
        // work posted by background threads gets to run. The final idle and assertTrue turn a
        // timeout into a test failure rather than a hang.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static Dialog shownWith(int buttonId) {
        // ShadowDialog keeps every dialog ever shown, including ones already dismissed, so
        // isShowing filters those out and the button id picks the dialog wanted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(buttonId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * A category row of a transfer screen, scrolled to in a list one row high so that rows are
     * bound into recycled holders: its percent ("" while hidden), " x" while ticked.
     */
    private static String rowPercent(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.scrollToPosition(row);
        // Laying the list out at 1080 by 60 px leaves room for one row, so reading rows one after
        // another rebinds the same recycled holders. Any state left over from another row's
        // binding would therefore show up in the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60);
        // This holder is null if the row was not laid out, and the call then throws, which fails
        // the test.
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        TextView percent = item.findViewById(R.id.tvPercent);
        CheckBox tick = item.findViewById(R.id.cbTransfer);
        // For example, a finished and ticked row gives "100% x". A row with its percent hidden and
        // its box hidden or unticked gives "".
        return (percent.getVisibility() == View.VISIBLE ? percent.getText().toString() : "")
                + (tick.getVisibility() == View.VISIBLE && tick.isChecked() ? " x" : "");
    }

    private byte[] received(Activity screen, String name) throws Exception {
        // Received files are expected under external storage, in the folder named by the
        // app_folder string, with their plain file names.
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_folder));
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    @Test
    public void selectionArrivesAndReceiverMovesOnToTransferDone() throws Exception {
        // The receiver starts first as group owner. The sender then connects to the loopback
        // address set in @Before.
        ActivityReceiveData receiver = launch(ActivityReceiveData.class, true);
        ActivitySendData sender = launch(ActivitySendData.class, false);
        // Both screens show their end dialog: the sender's has btn_cancel and the receiver's has
        // exitDialogCancel.
        await(() -> shownWith(R.id.btn_cancel) != null && shownWith(R.id.exitDialogCancel) != null);

        assertArrayEquals(song1, received(receiver, "one.mp3"));
        assertArrayEquals(song2, received(receiver, "two.mp3"));
        assertArrayEquals(doc, received(receiver, "notes.pdf"));
        for (Activity screen : new Activity[]{sender, receiver}) {
            // Rows: 1 music, 6 documents; nothing else was sent.
            assertEquals("100% x", rowPercent(screen, 1));
            assertEquals("100% x", rowPercent(screen, 6));
            // Every category row that was not sent must show neither a percent nor a tick.
            for (int row : new int[]{0, 2, 3, 4, 5}) {
                assertEquals("", rowPercent(screen, row));
            }
        }
        assertEquals("100%", ((TextView) receiver.findViewById(R.id.percentView)).getText().toString());
        // The timers tick once more and stop with the transfer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:01", ((TextView) sender.findViewById(R.id.tv_timer)).getText().toString());
        assertEquals("00:00:01", ((TextView) receiver.findViewById(R.id.dataTimeView)).getText().toString());

        // Cancel on the sender's dialog must finish it with labels' OK result code, the code
        // WifiP2PJoinGroupAndSend treats as a finished send in the last test.
        shownWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        assertTrue(sender.isFinishing());
        assertEquals(labels.getResultOk(), shadowOf(sender).getResultCode());

        // The receiver's dialog opens ActivityTransferDone with one boolean extra per category.
        shownWith(R.id.exitDialogCancel).findViewById(R.id.exitDialogCancel).performClick();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertEquals(ActivityTransferDone.class.getName(), next.getComponent().getClassName());
        Bundle flags = next.getExtras();
        assertTrue(flags.getBoolean(labels.getMusicReceivedKey()));
        assertTrue(flags.getBoolean(labels.getDocumentsReceivedKey()));
        for (String none : new String[]{labels.getContactsReceivedKey(), labels.getCalendarReceivedKey(),
                labels.getVideosReceivedKey(), labels.getAppsReceivedKey(), labels.getAudioReceivedKey()}) {
            // The default of true means a missing key also fails the check. Each category that was
            // not sent must be present and set to false.
            assertFalse(none, flags.getBoolean(none, true));
        }
        assertTrue(receiver.isFinishing());
    }

    @Test
    public void connectionClosedHalfwayCancelsBothScreens() throws Exception {
        // The receiver owns the group; its peer sends the header and part of the first file.
        ActivityController<ActivityReceiveData> receiving = start(ActivityReceiveData.class, true);
        // The controller is kept so assertClockStopped can later destroy the screen.
        ActivityReceiveData receiver = receiving.get();
        // Closing the peer right after sendPart gives the receiver end of stream after 1,000 of
        // the 200,000 bytes.
        try (Socket peer = connectToReceiver()) {
            sendPart(peer);
        }
        // A broken transfer must show the cancel option, keep the content visible and show no end
        // dialog.
        await(() -> receiver.getBinding().cancelOption.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, receiver.getBinding().contentView.getVisibility());
        assertNull(shownWith(R.id.exitDialogCancel));
        receiver.getBinding().cancelBar.cancelButton.performClick();
        assertTrue(receiver.isFinishing());
        assertClockStopped(receiving, R.id.dataTimeView);

        // The sender joins a group whose owner hangs up after a few bytes.
        try (ServerSocket owner = new ServerSocket()) {
            // Address reuse is set before bind so PORT can be bound again right after the
            // receiver's listener used it. The 5 s timeout makes accept fail instead of hanging if
            // the sender never connects.
            owner.setReuseAddress(true);
            owner.bind(new InetSocketAddress(PORT));
            owner.setSoTimeout(5000);
            ActivityController<ActivitySendData> sending = start(ActivitySendData.class, false);
            ActivitySendData sender = sending.get();
            try (Socket peer = owner.accept()) {
                InputStream in = peer.getInputStream();
                // Reads at most 100 bytes, then closes the socket while the sender is still
                // writing.
                in.read(new byte[100]);
            }
            await(() -> sender.getBinding().cancelLayout.getVisibility() == View.VISIBLE);
            assertNull(shownWith(R.id.btn_cancel));
            sender.getBinding().cancelContent.btnOk.performClick();
            assertTrue(sender.isFinishing());
            assertClockStopped(sending, R.id.tv_timer);
        }
    }

    @Test
    public void leavingTheReceiverHalfwayHangsUp() throws Exception {
        ActivityController<ActivityReceiveData> receiving = start(ActivityReceiveData.class, true);
        try (Socket peer = connectToReceiver()) {
            sendPart(peer);
            // The receiver must count the 1,000 bytes it got and show them as "1.00 KB" before the
            // test leaves the screen.
            await(() -> "1.00 KB".equals(receiving.get().getBinding().sizeView.getText().toString()));
            receiving.get().onBackPressed();
            // Back opens the exit dialog; its OK confirms leaving mid-transfer.
            shownWith(R.id.exitDialogOk).findViewById(R.id.exitDialogOk).performClick();
            receiving.pause().stop().destroy();
            peer.setSoTimeout(5000);
            // The read gives up after 5 s. A result of -1 means the receiver closed its end of the
            // socket.
            assertEquals(-1, peer.getInputStream().read());
        }
    }

    /**
     * Idling after the send lets the registered receivers handle the intent before the next
     * assertion.
     */
    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The radio forms the group (owner at 127.0.0.1) and says so with the broadcast. */
    private static void formGroup(boolean thisPhoneOwns) throws Exception {
        WifiP2pInfo group = new WifiP2pInfo();
        group.groupFormed = true;
        group.isGroupOwner = thisPhoneOwns;
        group.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        // Stores the group for the shadow's channel before the broadcast tells the app that the
        // connection changed.
        ShadowWifiDirectRadio radio = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WifiP2pManager.class));
        radio.setConnectionInfo(ShadowWifiDirectRadio.channel, group);
        broadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
    }

    @Test
    public void receiveWaitsThenOpensReceivingScreenAsGroupOwner() throws Exception {
        // The P2P permissions and calendar permissions are granted up front, so no permission
        // request interrupts the wait.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WifiDirectReceiver.permissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        ActivityChooseDevice choose = Robolectric.buildActivity(ActivityChooseDevice.class).setup().get();
        choose.findViewById(R.id.btnReceive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(choose.getString(R.string.choose_waiting), status(choose));
        // Wi-Fi off stops the wait; on again, it waits again.
        Intent wifi = new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // The same intent is sent twice; the second putExtra overwrites EXTRA_WIFI_STATE.
        broadcast(wifi.putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED));
        assertEquals(choose.getString(R.string.p2p_wifi_off), status(choose));
        broadcast(wifi.putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        assertEquals(choose.getString(R.string.choose_waiting), status(choose));

        // Owning the group must open the receiving screen, with true in its "owner" extra.
        formGroup(true);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(ActivityReceiveData.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("owner", false));
    }

    /** Receive asks for all-files access (without it, it says so), then the calendar, then waits. */
    @Test
    public void receiveAsksForStorageThenCalendarBeforeWaiting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WifiDirectReceiver.permissions());
        // With all-files access off, Receive opens the system settings page for that access first.
        ChooseWhatToSendTest.setAllFilesAccess(false);
        ActivityChooseDevice choose = Robolectric.buildActivity(ActivityChooseDevice.class).setup().get();
        choose.findViewById(R.id.btnReceive).performClick();
        Intent ask = shadowOf(choose).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        shadowOf(choose).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(choose.getString(R.string.choose_storage_needed), status(choose));

        // The second click opens the settings page again. Access is turned on before the OK result
        // arrives, so the screen moves on and asks for calendar permission with the calendar
        // request code.
        choose.findViewById(R.id.btnReceive).performClick();
        ChooseWhatToSendTest.setAllFilesAccess(true);
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(labels.getCalendarRequestCode(), shadowOf(choose).getLastRequestedPermission().requestCode);
        // Both calendar permissions come back denied (-1), and the screen still goes on to wait.
        choose.onRequestPermissionsResult(labels.getCalendarRequestCode(), CALENDAR, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(choose.getString(R.string.choose_waiting), status(choose));
    }

    private static String status(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString();
    }

    @Test
    public void joinScreenOpensSendAndAnswersSelection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WifiDirectReceiver.permissions());
        WifiP2pDevice phone = new WifiP2pDevice();
        phone.deviceName = "Phone B";
        phone.deviceAddress = "02:00:00:00:00:0b";
        // The shadow's peer list is static, so it is cleared before the one test phone is added.
        ShadowWifiDirectRadio.peers.clear();
        ShadowWifiDirectRadio.peers.add(phone);

        WifiP2PJoinGroupAndSend join = Robolectric.buildActivity(WifiP2PJoinGroupAndSend.class).setup().get();
        broadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        shadowOf((ListView) join.findViewById(R.id.peerList)).performItemClick(0);
        assertEquals(join.getString(R.string.join_connecting, "Phone B"),
                ((TextView) join.findViewById(R.id.statusText)).getText().toString());
        // The connection broadcast arrives twice. The assertNull below then checks that only one
        // ActivitySendData was started.
        formGroup(false);
        broadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
        Intent send = shadowOf(join).getNextStartedActivity();
        assertEquals(ActivitySendData.class.getName(), send.getComponent().getClassName());
        assertFalse(send.getBooleanExtra("owner", true));
        assertNull(shadowOf(join).getNextStartedActivity());
        // An OK result from the send screen finishes the join screen, with the send request code
        // as its own result.
        shadowOf(join).receiveResult(send, labels.getResultOk(), null);
        assertTrue(join.isFinishing());
        assertEquals(labels.getSendRequestCode(), shadowOf(join).getResultCode());

        WifiP2PJoinGroupAndSend again = Robolectric.buildActivity(WifiP2PJoinGroupAndSend.class).setup().get();
        formGroup(false);
        // A cancelled send result from a second join screen gives the retry code instead.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(labels.getRetrySendCode(), shadowOf(again).getResultCode());
    }
}
