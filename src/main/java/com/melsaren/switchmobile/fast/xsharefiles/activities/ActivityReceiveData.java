/*
 * Runs the receiving side of a transfer. onCreate inflates the view binding, creates a
 * ReceivingServer with this activity as its ScanCallback, may hand it an owner or client socket
 * depending on the "owner" extra, starts it, and starts a one-second elapsed-time clock. Each
 * ScanCallback method forwards its work to the main thread with runOnUiThread. onStatsReset builds
 * seven category rows and the adapter, onStatsUpdated refreshes progress and row percentages,
 * onScanFinished reveals a cancel option, and onScanStarted stops the clock and shows a completion
 * dialog. The rows must be built before onStatsUpdated indexes them, and stopRequested is shared
 * by the clock, the exit paths and onDestroy.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import app.adapter.TransferProgressAdapter;
import app.model.ListItem;
import app.model.StorageStats;
import app.p2p.ScanCallback;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.util.ArrayList;

import constants.AppConstants;

import databinding.ReceiveDataBinding;

import server.ReceivingServer;

import connection.ConnectionProvider;

public final class ActivityReceiveData extends AppCompatActivity implements ScanCallback {
    /**
     * Read through getBinding, which throws until onCreate has called setBinding.
     */
    public ReceiveDataBinding binding;
    /**
     * Once true, the clock schedules no further ticks; it is set by the exit dialog's OK button,
     * by onScanStarted and by onDestroy, and nothing sets it back to false.
     */
    private boolean stopRequested;
    /**
     * Grows by exactly 1000 per tick, so it counts ticks rather than measuring wall-clock time.
     */
    private long elapsedMillis;

    /**
     * Created in createConnection during onCreate and stopped in onDestroy.
     */
    private ReceivingServer receivingServer;

    /**
     * Holds the last stats given to bindTransferInfo and stays null until onStatsReset runs; the
     * completion dialog treats null as every category received.
     */
    private StorageStats transferInfo;

    /**
     * Raw list of ListItem in the fixed order documents, audio, images, videos, apps, other,
     * archives; onStatsUpdated relies on indices 0 to 6 following that order.
     */
    private ArrayList rows = new ArrayList();
    /**
     * Null until bindTransferInfo creates it, which is why onStatsUpdated checks it before
     * notifying.
     */
    private TransferProgressAdapter adapter;


    /**
     * The exit dialog's cancel button only dismisses the dialog, so the transfer and the clock
     * keep running.
     */
    private static final void onCreate$lambda$1$lambda$0(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    /**
     * The exit dialog's OK button stops the clock, sets the result code and finishes; onDestroy
     * then stops the server.
     */
    private static final void onCreate$lambda$1$lambda$0$0(ActivityReceiveData this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.stopRequested = true;
        this$0.setResult(AppConstants.labels.getResultOk());
        this$0.finish();
    }

    /**
     * Builds a fresh dialog on each back press; setCancelable(false) means only its two buttons
     * close it.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_back_press_stop_sending);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows behind
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        View cancelButton = dialog.findViewById(R.id.exitDialogCancel);
        Intrinsics.checkNotNullExpressionValue(cancelButton, "findViewById(...)");
        View okButton = dialog.findViewById(R.id.exitDialogOk);
        Intrinsics.checkNotNullExpressionValue(okButton, "findViewById(...)");
        ((Button) cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ActivityReceiveData.onCreate$lambda$1$lambda$0(dialog, view);
            }
        });
        ((Button) okButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ActivityReceiveData.onCreate$lambda$1$lambda$0$0(ActivityReceiveData.this, view);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public final void onCancel(DialogInterface dialogInterface) {
                ActivityReceiveData.onCreate$lambda$2(dialog, dialogInterface);
            }
        });
        dialog.show();
    }

    private static final void onCreate$lambda$2(Dialog dialog, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.cancel();
    }

    /**
     * The final return is never reached, because throwUninitializedPropertyAccessException always
     * throws.
     */
    public final ReceiveDataBinding getBinding() {
        ReceiveDataBinding receiveDataBinding = this.binding;
        if (receiveDataBinding != null) {
            return receiveDataBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(ReceiveDataBinding receiveDataBinding) {
        // Rejects null, so binding can only ever hold an inflated layout.
        Intrinsics.checkNotNullParameter(receiveDataBinding, "<set-?>");
        this.binding = receiveDataBinding;
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as content before createConnection, so server callbacks
        // that touch views find them in place.
        ReceiveDataBinding inflate = ReceiveDataBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        setBinding(inflate);
        setContentView(getBinding().getRoot());
        createConnection();
    }

    private void createConnection() {
        // Passes this activity to the server.
        receivingServer = new ReceivingServer(this);


        // Hands the socket for this side (owner or not) to the server's connection handler
        if (getIntent().hasExtra("owner")) {
            // With no "owner" extra at all, no socket is handed over, but the server is still
            // started below.
            if (getIntent().getBooleanExtra("owner", false)) {
                Log.d("92727", "createConnection: owner");
                // connectionHandler is static; when it is null, the socket step is skipped without
                // any error.
                if (ReceivingServer.connectionHandler != null) {
                    ReceivingServer.connectionHandler.handleSocket(ConnectionProvider.provider.createOwnerSocket());
                }
            } else {
                Log.d("92727", "createConnection: not owner");
                if (ReceivingServer.connectionHandler != null) {
                    ReceivingServer.connectionHandler.handleSocket(ConnectionProvider.provider.createClientSocket());
                }
            }

        }

        // Started only after any socket handoff above.
        receivingServer.start();
        // The first tick fires one second from now, so the clock first reads 00:00:01.
        scheduleTick();


    }


    private static final void onScanFinished$lambda$4(final ActivityReceiveData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Shows the cancel option. Its button finishes with the result code; onDestroy then stops
        // the clock.
        this$0.getBinding().cancelOption.setVisibility(View.VISIBLE);
        this$0.getBinding().cancelBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ActivityReceiveData.onScanFinished$lambda$4$lambda$3(this$0, view);
            }
        });
    }

    /**
     * Unlike the exit dialog, this finishes at once with no confirmation.
     */
    private static final void onScanFinished$lambda$4$lambda$3(ActivityReceiveData this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setResult(AppConstants.labels.getResultOk());
        this$0.finish();
    }

    /**
     * Runs on the main thread from onStatsReset. It keeps the stats for the completion dialog,
     * appends one row per category and creates the adapter, then swaps the loading view for the
     * content view.
     */
    private final void bindTransferInfo(StorageStats storageStats) {
        this.transferInfo = storageStats;

        // Each subtitle is built as "Size " + formatted bytes + "," + count + " items"; for
        // example, 12 documents give a subtitle ending ",12 items".
        rows.add(new ListItem(AppConstants.labels.getDocumentsLabel(), "Size " + storageStats.formatSize(storageStats.getDocumentsTotalBytes()) + "," + storageStats.getDocumentsCount() + " items", StorageStats.COMPANION.getIconDocs()));
        rows.add(new ListItem(AppConstants.labels.getAudioLabel(), "Size " + storageStats.formatSize(storageStats.getAudioTotalBytes()) + "," + storageStats.getAudioCount() + " items", StorageStats.COMPANION.getIconAudio()));
        rows.add(new ListItem(AppConstants.labels.getImagesLabel(), "Size " + storageStats.formatSize(storageStats.getImagesTotalBytes()) + "," + storageStats.getImagesCount() + " items", StorageStats.COMPANION.getIconImages()));
        rows.add(new ListItem(AppConstants.labels.getVideosLabel(), "Size " + storageStats.formatSize(storageStats.getVideosTotalBytes()) + "," + storageStats.getVideosCount() + " items", StorageStats.COMPANION.getIconVideos()));
        rows.add(new ListItem(AppConstants.labels.getAppsLabel(), "Size " + storageStats.formatSize(storageStats.getAppsTotalBytes()) + "," + storageStats.getAppsCount() + " items", StorageStats.COMPANION.getIconApps()));
        rows.add(new ListItem(AppConstants.labels.getOtherLabel(), "Size " + storageStats.formatSize(storageStats.getOtherTotalBytes()) + "," + storageStats.getOtherCount() + " items", StorageStats.COMPANION.getIconOther()));
        rows.add(new ListItem(AppConstants.labels.getArchivesLabel(), "Size " + storageStats.formatSize(storageStats.getArchivesTotalBytes()) + "," + storageStats.getArchivesCount() + " items", StorageStats.COMPANION.getIconArchives()));


        // A new adapter is created over the same rows list on every call.
        adapter = new TransferProgressAdapter(this, rows);

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.setAdapter(adapter);

        // Prefixed with a slash; sizeView holds the scanned size that onStatsUpdated writes.
        getBinding().totalSizeView.setText("/" + storageStats.getTotalSizeText());
        getBinding().loadingView.setVisibility(View.GONE);
        getBinding().contentView.setVisibility(View.VISIBLE);
    }


    // Formats a duration in milliseconds as HH:MM:SS
    public final String formatElapsed(Long ms) {
        // Integer division truncates at each step. For example, 3,725,000 ms gives 3725 s, then 62
        // min and 5 s, then 1 h and 2 min, so the result is "01:02:05".
        Long totalSeconds = ms != null ? Long.valueOf(ms.longValue() / 1000) : null;
        Long totalMinutes = totalSeconds != null ? Long.valueOf(totalSeconds.longValue() / 60) : null;
        Long seconds = totalSeconds != null ? Long.valueOf(totalSeconds.longValue() % 60) : null;
        Long hours = totalMinutes != null ? Long.valueOf(totalMinutes.longValue() / 60) : null;
        Long minutes = totalMinutes != null ? Long.valueOf(totalMinutes.longValue() % 60) : null;
        String hoursText = String.valueOf(hours);
        // A null argument leaves every part null, and this check then throws instead of returning
        // text.
        Intrinsics.checkNotNull(hours);
        // Only values below 10 get a leading zero, and hours are not capped, so 100 hours prints
        // as "100:00:00".
        if (hours.longValue() < 10) {
            hoursText = "0" + hours;
        }
        String minutesText = String.valueOf(minutes);
        Intrinsics.checkNotNull(minutes);
        if (minutes.longValue() < 10) {
            minutesText = "0" + minutes;
        }
        String secondsText = String.valueOf(seconds);
        Intrinsics.checkNotNull(seconds);
        if (seconds.longValue() < 10) {
            secondsText = "0" + seconds;
        }
        return hoursText + ":" + minutesText + ":" + secondsText;
    }

    // Updates the elapsed-time view once a second until stopRequested is set
    public final void scheduleTick() {
        // Each call posts exactly one delayed runnable on a new main-looper Handler; the chain
        // continues only because each tick calls scheduleTick again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.scheduleTick$lambda$6(ActivityReceiveData.this);
            }
        }, 1000L);
    }

    private static final void scheduleTick$lambda$6(final ActivityReceiveData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The counter is incremented before formatting, so each display shows the time including
        // this tick.
        this$0.elapsedMillis += 1000;
        final String formatElapsed = this$0.formatElapsed(Long.valueOf(this$0.elapsedMillis));
        // The tick already runs on the main looper, so runOnUiThread runs this update immediately.
        this$0.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.scheduleTick$lambda$6$lambda$5(this$0, formatElapsed);
            }
        });
        // The flag is checked after the update, so a tick that finds stopRequested set still shows
        // its time once and then ends the chain.
        if (this$0.stopRequested) {
            return;
        }
        this$0.scheduleTick();
    }

    private static final void scheduleTick$lambda$6$lambda$5(ActivityReceiveData this$0, String time) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(time, "$time");
        ((TextView) this$0.findViewById(R.id.dataTimeView)).setText(time);
    }

    @Override // app.p2p.ScanCallback
    public void onStatsUpdated(final StorageStats storageStats) {
        // The stats reference is captured, and all view work happens on the main thread.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.onStatsUpdated$lambda$8(storageStats, ActivityReceiveData.this);
            }
        });
    }

    private static final void onStatsUpdated$lambda$8(StorageStats storageStats, ActivityReceiveData this$0) {
        Integer scannedPercent;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (storageStats != null) {
            // getScannedPercent yields an Integer that is unboxed below for the progress bar.
            scannedPercent = storageStats.getScannedPercent();
        } else {
            scannedPercent = null;
        }

        this$0.getBinding().progressBar.setProgress(scannedPercent.intValue());
        this$0.getBinding().sizeView.setText(storageStats.formatSize((double) storageStats.getScannedBytes()));
        // Shows the same percentage as text, for example "45%".
        this$0.getBinding().percentView.setText(scannedPercent + "%");


        ((ListItem) this$0.rows.get(0)).setType(storageStats.getDocumentsPercent());
        ((ListItem) this$0.rows.get(1)).setType(storageStats.getAudioPercent());
        ((ListItem) this$0.rows.get(2)).setType(storageStats.getImagesPercent());
        ((ListItem) this$0.rows.get(3)).setType(storageStats.getVideosPercent());
        ((ListItem) this$0.rows.get(4)).setType(storageStats.getAppsPercent());
        ((ListItem) this$0.rows.get(5)).setType(storageStats.getOtherPercent());
        ((ListItem) this$0.rows.get(6)).setType(storageStats.getArchivesPercent());
        // ReceivingServer reports the stats before any progress, and both reach the main looper in
        // that order, so bindTransferInfo has already built the rows and the adapter.
        if (this$0.adapter!=null){
            // Redraws every row, since all seven percentages may have changed.
            this$0.adapter.notifyDataSetChanged();
        }

    }

    @Override // app.p2p.ScanCallback
    public void onScanStarted() {
        // Set on the caller's thread before posting, so the clock stops at its next tick even
        // before the dialog appears.
        this.stopRequested = true;
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.onScanStarted$lambda$11(ActivityReceiveData.this);
            }
        });
    }

    private static final void onScanStarted$lambda$11(final ActivityReceiveData this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        final Dialog dialog = new Dialog(this$0);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_transaction_done_dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The button with id exitDialogCancel acts as the done button of this completion layout.
        View doneButton = dialog.findViewById(R.id.exitDialogCancel);
        Intrinsics.checkNotNullExpressionValue(doneButton, "findViewById(...)");
        ((Button) doneButton).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ActivityReceiveData.onScanStarted$lambda$11$lambda$10(dialog, this$0, view);
            }
        });
        // Skips showing the dialog when the activity is already finishing, for example after the
        // exit dialog's OK or the cancel button.
        if (!this$0.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses the dialog and opens ActivityTransferDone with one boolean per category, then
     * finishes this screen with the result code.
     */
    private static final void onScanStarted$lambda$11$lambda$10(Dialog dialog, ActivityReceiveData this$0, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        dialog.dismiss();
        Intent intent = new Intent(this$0, ActivityTransferDone.class);
        Bundle bundle = new Bundle();
        AppConstants.AppLabels appLabels = AppConstants.labels;
        // Each flag is true when transferInfo is null or its paired count is nonzero. The pairs
        // are calendar with images, contacts with documents, music with audio, videos with videos,
        // apps with apps, audio with other, and documents with archives; for example, zero images
        // makes the calendar flag false.
        bundle.putBoolean(appLabels.getCalendarReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getImagesCount() != 0));
        bundle.putBoolean(appLabels.getContactsReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getDocumentsCount()  != 0));
        bundle.putBoolean(appLabels.getMusicReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getAudioCount()  != 0));
        bundle.putBoolean(appLabels.getVideosReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getVideosCount()  != 0));
        bundle.putBoolean(appLabels.getAppsReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getAppsCount()  != 0));
        bundle.putBoolean(appLabels.getAudioReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getOtherCount()  != 0));
        bundle.putBoolean(appLabels.getDocumentsReceivedKey(), (this$0.transferInfo == null || this$0.transferInfo.getArchivesCount()  != 0));
        intent.putExtras(bundle);
        // The next screen is started before finish, so this activity is removed behind it.
        this$0.startActivity(intent);
        this$0.setResult(AppConstants.labels.getResultOk());
        this$0.finish();
    }

    @Override // app.p2p.ScanCallback
    public void onScanFinished() {
        // View changes must run on the main thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.onScanFinished$lambda$4(ActivityReceiveData.this);
            }
        });
    }

    @Override // app.p2p.ScanCallback
    public void onStatsReset(final StorageStats transferInfoClass) {
        // The null check runs on the caller's thread, before anything is posted.
        Intrinsics.checkNotNullParameter(transferInfoClass, "transferInfoClass");
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityReceiveData.onStatsReset$lambda$13(ActivityReceiveData.this, transferInfoClass);
            }
        });
    }

    private static final void onStatsReset$lambda$13(ActivityReceiveData this$0, StorageStats transferInfoClass) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(transferInfoClass, "$transferInfoClass");
        // Builds the rows and adapter that later onStatsUpdated calls index into.
        this$0.bindTransferInfo(transferInfoClass);
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // The platform's default back behaviour is not called, so back never leaves this screen
        // without the dialog's confirmation.
        showExitDialog();
    }

    /** However the screen is left, the clock stops and the connection is closed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tick that is already queued still runs once after this and then ends the chain.
        stopRequested = true;
        // receivingServer is always set here, because onCreate calls createConnection.
        receivingServer.stop();
    }
}
