/*
 * Runs the send screen: onCreate builds and scans a StorageStats, swaps two of its counts for
 * selection sizes, fills seven category rows, starts a one-second timer and opens a connection.
 * The `StorageCallback` methods post their work to the UI thread. onStatsLoaded updates progress
 * and per-row percentages, onRefresh shows a done dialog, and onCancel shows the cancel panel. The
 * rows live in `items` in a fixed order, and onStatsLoaded depends on it by index. The
 * `sessionEnded` flag ends the timer chain.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.Socket;
import java.util.ArrayList;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import app.adapter.TransferAdapter;
import binding.ActivitySendDataBinding;
import constants.AppConstants;
import constants.AppConstants.AppLabels;
import manager.ConnectionManager;
import app.model.ListItem;
import app.model.StorageStats;
import app.p2p.StorageCallback;
import connection.ConnectionProvider;

public final class ActivitySendData extends AppCompatActivity implements StorageCallback {
    /**
     * Set once in onCreate. Read through getBinding, which throws if it is still unset.
     */
    public ActivitySendDataBinding binding;
    private ConnectionManager connection;
    /**
     * Raw list of `ListItem`. populateItems fills it in the order documents, audio, images,
     * videos, apps, other, archives, and onStatsLoaded addresses rows 0 to 6 by that order.
     */
    private ArrayList items;
    private TransferAdapter adapter;
    /**
     * Assigned in onCreate before anything reads it, so the many null checks below only matter if
     * that changes.
     */
    private StorageStats transferDetails;
    /**
     * Counts ticks rather than reading a clock: each tick adds exactly 1000, starting from 0.
     */
    private long elapsedMillis;
    /**
     * Once true, the tick stops rescheduling itself. The exit dialog's confirm button, onRefresh
     * and onDestroy set it.
     */
    private boolean sessionEnded;

    public ActivitySendData() {
        this.items = new ArrayList();
    }

    /**
     * The cancel button only closes the dialog, so the session and timer keep running.
     */
    private static final void showExitDialog$lambda$1$lambda$0(Dialog $dialog, View view) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        $dialog.dismiss();
    }

    /**
     * Sets `sessionEnded` before finishing so that the tick already posted does not reschedule
     * itself.
     */
    private static final void showExitDialog$lambda$2(ActivitySendData this$0, Dialog $dialog, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        this$0.sessionEnded = true;
        $dialog.dismiss();
        this$0.finish();
    }

    private static final void showExitDialog$lambda$3(Dialog $dialog, DialogInterface it) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        $dialog.cancel();
    }

    /**
     * Body of onCancel. It reveals the cancel panel and wires its OK button to return a success
     * result and finish.
     */
    private static final void onCreate$lambda$4(ActivitySendData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getBinding().cancelLayout.setVisibility(View.VISIBLE);
        this$0.getBinding().cancelContent.btnOk.setOnClickListener(view -> onCreate$lambda$4$lambda$3(this$0, view));
    }

    private static final void onCreate$lambda$4$lambda$3(ActivitySendData this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setResult(AppConstants.labels.getResultOk());
        this$0.finish();
    }

    /**
     * Builds one row per category, with text "Size " + formatted bytes + "," + count + " items".
     * For example, "2 MB" and 3 gives "Size 2 MB,3 items" (no space after the comma). A null
     * `transferDetails` would put "null" in both slots.
     */
    private final void populateItems() {
        AppLabels labels = AppConstants.labels;
        StorageStats.Companion icons = StorageStats.COMPANION;
        StorageStats details = this.transferDetails;
        StringBuilder sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getDocumentsTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getDocumentsCount() : null).append(" items");
        this.items.add(new ListItem(labels.getDocumentsLabel(), sizeText.toString(), icons.getIconDocs()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getAudioTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getAudioCount() : null).append(" items");
        this.items.add(new ListItem(labels.getAudioLabel(), sizeText.toString(), icons.getIconAudio()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getImagesTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getImagesCount() : null).append(" items");
        this.items.add(new ListItem(labels.getImagesLabel(), sizeText.toString(), icons.getIconImages()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getVideosTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getVideosCount() : null).append(" items");
        this.items.add(new ListItem(labels.getVideosLabel(), sizeText.toString(), icons.getIconVideos()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getAppsTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getAppsCount() : null).append(" items");
        this.items.add(new ListItem(labels.getAppsLabel(), sizeText.toString(), icons.getIconApps()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getOtherTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getOtherCount() : null).append(" items");
        this.items.add(new ListItem(labels.getOtherLabel(), sizeText.toString(), icons.getIconOther()));
        details = this.transferDetails;
        sizeText = (new StringBuilder()).append("Size ");
        sizeText = sizeText.append(details != null ? details.formatSize(details != null ? details.getArchivesTotalBytes() : null) : null).append(',');
        sizeText = sizeText.append(details != null ? details.getArchivesCount() : null).append(" items");
        this.items.add(new ListItem(labels.getArchivesLabel(), sizeText.toString(), icons.getIconArchives()));
        // The adapter is given this same list instance, so onStatsLoaded's in-place `setType`
        // changes show after notifyDataSetChanged.
        this.adapter = new TransferAdapter(this, this.items);
        this.getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.getBinding().recyclerView.setAdapter(this.adapter);
        TextView totalSizeView = this.getBinding().tvTotalSize;
        // Prefixes the total with '/', so a total text of "1 GB" shows as "/1 GB".
        StringBuilder totalText = (new StringBuilder()).append('/');
        StorageStats totalDetails = this.transferDetails;
        totalSizeView.setText(totalText.append(totalDetails != null ? totalDetails.getTotalSizeText() : null).toString());
        // The content appears only once all seven rows and the total are in place.
        this.getBinding().loadingLayout.setVisibility(View.GONE);
        this.getBinding().contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The manager is created only when `transferDetails` exists. The optional "owner" extra picks
     * an owner or client socket. Without the extra no socket is attached, but the manager is still
     * started.
     */
    private final void setupConnection() {
        StorageStats details = this.transferDetails;
        this.connection = details != null ? new ConnectionManager(this, details) : null;
        if (this.getIntent().hasExtra("owner")) {
            ConnectionManager.Companion connectionCompanion;
            Socket socket;
            if (this.getIntent().getBooleanExtra("owner", false)) {
                Log.d(AppConstants.labels.getLogTag(), "createConnection: owner");
                connectionCompanion = ConnectionManager.companion;
                socket = ConnectionProvider.provider.createOwnerSocket();
            } else {
                Log.d(AppConstants.labels.getLogTag(), "createConnection: not owner");
                connectionCompanion = ConnectionManager.companion;
                socket = ConnectionProvider.provider.createClientSocket();
            }

            // The socket goes to the companion, not to the instance, and this happens before
            // start() below.
            connectionCompanion.attachSocket(socket);
        }

        ConnectionManager manager = this.connection;
        if (manager != null) {
            manager.start();
        }

    }

    // Advances the elapsed time by one second and reschedules until the session ends
    private static final void scheduleTick$lambda$6$lambda$4(ActivitySendData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The counter is incremented before formatting, so the first tick (1000 ms) shows
        // "00:00:01".
        String time = this$0.formatTime(this$0.elapsedMillis += 1000L);
        // The handler already runs on the main looper, so this update runs straight away.
        this$0.runOnUiThread(() -> scheduleTick$lambda$6$lambda$4$lambda$3(this$0, time));
        // The flag is checked after the update, so the tick in progress still displays its time
        // before the chain stops.
        if (!this$0.sessionEnded) {
            this$0.scheduleTick();
        }

    }

    private static final void scheduleTick$lambda$6$lambda$4$lambda$3(ActivitySendData this$0, String $time) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($time, "$time");
        ((TextView) this$0.findViewById(R.id.tv_timer)).setText($time);
    }

    /**
     * Body of onRefresh. It builds a done dialog that back and outside taps cannot close, and
     * skips showing it if the activity is already finishing.
     */
    private static final void onRefresh$lambda$10$lambda$8(ActivitySendData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Dialog dialog = new Dialog(this$0);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_done);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // A colour of 0 is fully transparent, so only the layout's own drawing is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The dialog's single action button has the id `btn_cancel`, but here it completes the
        // transfer.
        View doneView = dialog.findViewById(R.id.btn_cancel);
        Intrinsics.checkNotNullExpressionValue(doneView, "findViewById(...)");
        Button btnDone = (Button) doneView;
        btnDone.setOnClickListener(it -> onRefresh$lambda$10$lambda$8$lambda$7(dialog, this$0, it));
        if (!this$0.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Closes the dialog, reports a success result to the caller and leaves the screen.
     */
    private static final void onRefresh$lambda$10$lambda$8$lambda$7(Dialog $dialog, ActivitySendData this$0, View it) {
        Intrinsics.checkNotNullParameter($dialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        $dialog.dismiss();
        this$0.setResult(AppConstants.labels.getResultOk());
        this$0.finish();
    }

    /**
     * Body of onStatsLoaded. It sets the bar and the "N%" text (42 gives "42%"), shows the scanned
     * bytes formatted, and stores each category percentage on its row. Rows 0 to 6 must already
     * exist, or `get` throws.
     */
    private static final void onStatsLoaded$lambda$12(StorageStats transferDetailsClass, ActivitySendData this$0) {
        Intrinsics.checkNotNullParameter(transferDetailsClass, "$transferDetailsClass");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int scannedPercent = transferDetailsClass.getScannedPercent();
        this$0.getBinding().progressBar.setProgress(scannedPercent);
        this$0.getBinding().tvTransferredSize.setText(transferDetailsClass.formatSize((double) transferDetailsClass.getScannedBytes()));
        this$0.getBinding().tvPercent.setText(String.valueOf(scannedPercent) + "%");
        ((ListItem) this$0.items.get(0)).setType(transferDetailsClass.getDocumentsPercent());
        ((ListItem) this$0.items.get(1)).setType(transferDetailsClass.getAudioPercent());
        ((ListItem) this$0.items.get(2)).setType(transferDetailsClass.getImagesPercent());
        ((ListItem) this$0.items.get(3)).setType(transferDetailsClass.getVideosPercent());
        ((ListItem) this$0.items.get(4)).setType(transferDetailsClass.getAppsPercent());
        ((ListItem) this$0.items.get(5)).setType(transferDetailsClass.getOtherPercent());
        ((ListItem) this$0.items.get(6)).setType(transferDetailsClass.getArchivesPercent());
        // `setType` changed the rows in place, so the whole list is redrawn.
        RecyclerView.Adapter listAdapter = this$0.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Back and outside taps cannot close this exit prompt. Cancel keeps the session running, and
     * OK ends it and finishes.
     */
    public final void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_exit_ui);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View cancelView = dialog.findViewById(R.id.btn_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
        Button btnCancel = (Button) cancelView;
        View okView = dialog.findViewById(R.id.btn_ok);
        Intrinsics.checkNotNullExpressionValue(okView, "findViewById(...)");
        Button btnOk = (Button) okView;
        btnCancel.setOnClickListener(it -> showExitDialog$lambda$1$lambda$0(dialog, it));
        btnOk.setOnClickListener(it -> showExitDialog$lambda$2(this, dialog, it));
        dialog.setOnCancelListener(it -> showExitDialog$lambda$3(dialog, it));
        dialog.show();
    }

    /**
     * Throws `UninitializedPropertyAccessException` if called before onCreate sets the binding.
     * The `return null` is never reached.
     */
    public final ActivitySendDataBinding getBinding() {
        ActivitySendDataBinding current = this.binding;
        if (current != null) {
            return current;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return null;
        }
    }

    // Formats milliseconds as hh:mm:ss
    public final String formatTime(Long millis) {
        // For 3723000 ms: 3723 s, then 62 min and 3 s, then 1 h and 2 min, giving "01:02:03".
        // Hours do not wrap at 24, and a null input throws at the `checkNotNull` calls.
        Long totalSeconds = millis != null ? millis / 1000 : null;
        Long totalMinutes = totalSeconds != null ? totalSeconds / 60 : null;
        Long seconds = totalSeconds != null ? totalSeconds % 60 : null;
        Long hours = totalMinutes != null ? totalMinutes / 60 : null;
        Long minutes = totalMinutes != null ? totalMinutes % 60 : null;
        Intrinsics.checkNotNull(hours);
        // Pads values below 10 with a leading "0". Larger values are used as they are, so 100
        // hours prints "100".
        Object hoursPart = hours < 10L ? "0" + hours : hours;
        Intrinsics.checkNotNull(minutes);
        Object minutesPart = minutes < 10L ? "0" + minutes : minutes;
        Intrinsics.checkNotNull(seconds);
        Object secondsPart = seconds < 10L ? "0" + seconds : seconds;
        return hoursPart + ":" + minutesPart + ":" + secondsPart;
    }

    public final void setBinding(ActivitySendDataBinding newBinding) {
        // Rejects null, so getBinding only fails before the first call here.
        Intrinsics.checkNotNullParameter(newBinding, "<set-?>");
        this.binding = newBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySendDataBinding inflated = ActivitySendDataBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        this.setBinding(inflated);
        // The binding must be in place before populateItems, which reads views through getBinding.
        this.setContentView(this.getBinding().getRoot());
        StorageStats stats = new StorageStats();
        this.transferDetails = stats;
        // Scanning and total formatting must finish before populateItems reads the sizes and the
        // total text.
        stats.scan();
        stats.formatTotalSize();
        StorageStats details = this.transferDetails;
        if (details != null) {
            // The documents count is replaced by the number of selected contacts, and the images
            // count by the number of selected calendar events.
            details.setDocumentsCount(SelectionActivity.lists.getSelectedContactItems().size());
        }

        // Like the documents count, this is set before populateItems so the rows show the
        // selection sizes.
        details = this.transferDetails;
        if (details != null) {
            details.setImagesCount(SelectionActivity.lists.getSelectedCalendarItems().size());
        }

        // The rows are built before setupConnection starts the manager, so the list already holds
        // the indexes that onStatsLoaded uses.
        this.populateItems();
        this.scheduleTick();
        this.setupConnection();
    }

    /**
     * Posts one tick one second later. Each tick posts the next one, so only one tick is pending
     * at a time.
     */
    public final void scheduleTick() {
        (new Handler(Looper.getMainLooper())).postDelayed(() -> scheduleTick$lambda$6$lambda$4(this), 1000L);
    }

    @Override
    public void onStatsLoaded(StorageStats transferDetailsClass) {
        Intrinsics.checkNotNullParameter(transferDetailsClass, "transferDetailsClass");
        // The UI work is posted with runOnUiThread, so this callback can be invoked from any
        // thread.
        this.runOnUiThread(() -> onStatsLoaded$lambda$12(transferDetailsClass, this));
    }

    @Override
    public void onRefresh() {
        // Stops the timer before the done dialog appears.
        this.sessionEnded = true;
        this.runOnUiThread(() -> onRefresh$lambda$10$lambda$8(this));
    }

    @Override
    public void onCancel() {
        // Unlike the exit and done paths, this does not set `sessionEnded`. The timer stops only
        // when onDestroy runs.
        this.runOnUiThread(() -> onCreate$lambda$4(this));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the exit prompt. The super call is left out, so
        // back alone never closes the screen.
        this.showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /** However the screen is left, the timer stops at its next tick. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.sessionEnded = true;
    }
}
