/*
 * Shows the end-of-transfer summary screen. It reveals one row per received category on Handler
 * timers, measured in units of AppConstants.labels.getDelayMillis(), and finishes by setting the
 * done text and showing doneLayout. onCreate reads the category flags from the launching Intent
 * and opens a rate dialog; only that dialog's button starts the chain. With calendar data flagged,
 * a CSV is first imported into the calendar provider off the UI thread, and its completion starts
 * the reveals. The contacts and apps steps open dialogs or child activities, and their click,
 * cancel and onActivityResult handlers each carry on with the audio and documents rows.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.model.SortSettings;

import constants.AppConstants;

import databinding.ActivityTransferDoneBinding;

public final class ActivityTransferDone extends AppCompatActivity {
    /**
     * Assigned once in onCreate. Every reader guards it with
     * Intrinsics.throwUninitializedPropertyAccessException, so an access before onCreate throws
     * instead of yielding null.
     */
    private ActivityTransferDoneBinding binding;
    private boolean fromSetup;
    /**
     * Category flags. onCreate fills each from its own Intent extra, defaulting to false, and
     * nothing writes them afterwards. Together they decide which rows, dialogs and child
     * activities the reveal chain goes through.
     */
    private boolean audioReceived;
    private boolean documentsReceived;
    private boolean musicReceived;
    private boolean videosReceived;
    private boolean contactsReceived;
    private boolean appsReceived;
    private boolean calendarReceived = false;
    /**
     * Changed only when the store-contact activity returns with the result-ok extra. Without that
     * extra it keeps its earlier value, initially false, and the contacts row is then marked
     * skipped.
     */
    private boolean resultOk = false;

    public ActivityTransferDone() {
    }

    /**
     * Tries the market: scheme first. If no activity resolves it, startActivity throws
     * ActivityNotFoundException and the https listing page is opened instead. Both URIs end with
     * this app's package name.
     */
    private void openPlayStoreListing() {
        try {
            startActivity(buildViewIntent("market://details?id="));
        } catch (ActivityNotFoundException unused) {
            startActivity(buildViewIntent("https://play.google.com/store/apps/details?id="));
        }
    }

    private Intent buildViewIntent(String str) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str + getPackageName()));
        intent.addFlags(1208483840);
        return intent;
    }

    /**
     * Background importer that reads an events CSV from the app folder on external storage and
     * inserts one calendar event per data line. It then reveals the calendar row and starts
     * scheduleViewReveals on the UI thread, using the step number given to the constructor.
     */
    public final class CsvEventImporter extends AsyncTask<Void, Void, Void> {
        /**
         * Passed unchanged to scheduleViewReveals after the import. continueAfterInstall passes 1,
         * so the first category row follows one unit after the calendar row appears.
         */
        private int delayFactor;

        public CsvEventImporter(int delay) {
            this.delayFactor = delay;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the worker thread, so the import touches no views; every view change waits
            // for onPostExecute.
            importEventsInBackground(voids);
            return null;
        }

        protected void importEventsInBackground(Void... url) {
            // Path is the external storage root, then the app_folder string resource, then the
            // calendar file name from AppConstants, joined with slashes.
            String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_folder) + "/" + AppConstants.labels.getCalendarFileName();
            BufferedReader bufferedReader = null;

            try {
                // Any failure opening or reading the file, including a missing file, goes to the
                // outer catch, which logs it and ends the import. onPostExecute still runs, so the
                // reveal chain continues even when no event was inserted.
                bufferedReader = new BufferedReader(new FileReader(sdCardRoot));
                // the first line is the CSV header
                bufferedReader.readLine();
                // Data lines start after the header. readLine returns null at end of file, which
                // stops the loop, so an empty or header-only file inserts nothing.
                String line = bufferedReader.readLine();

                while (line != null) {
                    // Plain comma split, case-sensitive, where limit 0 puts no cap on the field
                    // count; quotes get no special handling. If a line has fewer fields than a
                    // column index asks for, get throws, the outer catch takes it, and the
                    // remaining lines are not read.
                    List<String> data = StringsKt.split(line, new String[]{","}, false, 0);

                    if (data.size() > 0) {
                        // Column indices come from the SortSettings.Companion getters, so changing
                        // them changes which CSV field feeds each event column. A duration field
                        // containing "null" (case-sensitive) falls back to PT1H, the iCalendar
                        // form for one hour. For example, "null" gives PT1H and "PT30M" is kept.
                        String duration = (data.get(SortSettings.Companion.getDurationColumn()) == null || StringsKt.contains(data.get(SortSettings.Companion.getDurationColumn()), "null", false))
                                ? "PT1H"
                                : data.get(SortSettings.Companion.getDurationColumn());

                        // Field values go in as the raw strings from the CSV, so start time and
                        // time zone must already be in the form the calendar provider accepts.
                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.DESCRIPTION, data.get(SortSettings.Companion.getDescriptionColumn()));
                        values.put(CalendarContract.Events.DTSTART, data.get(SortSettings.Companion.getStartColumn()));
                        values.put(CalendarContract.Events.EVENT_TIMEZONE, data.get(SortSettings.Companion.getTimezoneColumn()));
                        values.put(CalendarContract.Events.TITLE, data.get(SortSettings.Companion.getTitleColumn()));
                        // Every event targets the calendar whose _ID is 1, whatever the CSV holds.
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.DURATION, duration);

                        try {
                            // A failing insert is swallowed and the loop moves on to the next
                            // line, so one bad row does not stop the import.
                            getApplicationContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                        } catch (Exception ignored) {
                        }
                    }
                    // Advancing here, after the insert, keeps the header skip and the end-of-file
                    // check in one place.
                    line = bufferedReader.readLine();
                }

            } catch (Exception e) {
                // Only logged to standard output; the caller gets no signal and the chain
                // continues.
                System.out.println("Reading CSV Error!");
                e.printStackTrace();
            } finally {
                try {
                    // The reader stays null when the FileReader constructor threw, such as for a
                    // missing file, so close is skipped in that case.
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    System.out.println("Closing fileReader Error!");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the UI thread after the import, whether or not any line was inserted.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            ActivityTransferDoneBinding binding = ActivityTransferDone.this.binding;
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // after it never runs. The same guard comes before every binding access in this class.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            // The calendar row appears first, ahead of every step that scheduleViewReveals posts.
            binding.calendarLayout.setVisibility(View.VISIBLE);

            // Reveals begin at step delayFactor, so they continue one unit after the calendar row
            // when the factor is 1.
            scheduleViewReveals(delayFactor);
        }
    }

    /**
     * The result comes back to onActivityResult under the store-contact request code. That handler
     * marks the contacts row and continues with apps, audio and documents.
     */
    public final void openStoreContactActivity() {
        startActivityForResult(
                new Intent(ActivityTransferDone.this, ActivityStoreContact.class),
                AppConstants.labels.getStoreContactRequestCode()
        );
    }

    /**
     * Non-cancelable two-button dialog. single_button launches the install activity for a result.
     * next_button marks apps skipped and shows the notice dialog one unit later. Because
     * setCancelable(false) blocks cancelling with the back key or an outside touch, the cancel
     * listener runs only if cancel() is called on the dialog.
     */
    public final void showInstallDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_single_button);

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));

        ((TextView) dialog.findViewById(R.id.dialog_title)).setText("Install Applications");
        ((TextView) dialog.findViewById(R.id.dialog_message))
                .setText("To install received applications plz click next...");

        Button b1 = dialog.findViewById(R.id.single_button);
        // Throws a NullPointerException when the layout has no view with this id, instead of
        // failing later at the click listener.
        Intrinsics.checkNotNullExpressionValue(b1, "findViewById(...)");
        Button nextButton = b1;
        View b2 = dialog.findViewById(R.id.next_button);
        Intrinsics.checkNotNullExpressionValue(b2, "findViewById(...)");
        Button nextBtn = (Button) b2;

        // The lambdas capture this alias; it is the same object as this, handed to the
        // static-style handlers below.
        ActivityTransferDone activity = this;
        nextButton.setOnClickListener(v -> {
            startInstallAppsActivity(dialog, activity, v);
        });

        nextBtn.setOnClickListener(v -> {
            onInstallNextClicked(dialog, activity, v);
        });

        // The cancel path behaves like next_button: apps are marked skipped and the notice dialog
        // follows.
        dialog.setOnCancelListener(d -> {
            onInstallCancelled(dialog, activity, d);
        });

        dialog.show();
    }

    /**
     * Reuses the single-button layout without setting its title or message, so those views show
     * whatever the layout defines. single_button opens the store-contact activity, and next_button
     * marks contacts skipped and continues the chain directly.
     */
    public final void showStoreContactDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_single_button);

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));

        Button b1 = dialog.findViewById(R.id.single_button);
        Intrinsics.checkNotNullExpressionValue(b1, "findViewById(...)");
        Button nextButton = b1;
        View b2 = dialog.findViewById(R.id.next_button);
        Intrinsics.checkNotNullExpressionValue(b2, "findViewById(...)");
        Button nextBtn = (Button) b2;

        ActivityTransferDone activity = this;
        nextButton.setOnClickListener(v -> {
            onStoreContactSkipClicked(dialog, activity, v);
        });

        nextBtn.setOnClickListener(v -> {
            onStoreContactNextClicked(dialog, activity, v);
        });

        dialog.setOnCancelListener(d -> {
            onStoreContactCancelled(dialog, activity, d);
        });

        dialog.show();
    }

    /**
     * Reveals run in a fixed order. Each enabled step is posted one delayMillis unit after the
     * previous enabled one, starting at delay units. For example, delay 1 with musicReceived,
     * videosReceived and contactsReceived set posts the music row at 1 unit, videos at 2 and the
     * store-contact dialog at 3. Only one final branch runs, checked in this order:
     * contactsReceived, appsReceived, audioReceived, documentsReceived.
     */
    public final void scheduleViewReveals(int delay) {
        // d is the running step number. It advances only after the music and videos rows, because
        // just one of the later branches runs.
        int d = delay;
        if (this.musicReceived) {
            int i = d;
            // The no-argument Handler binds to the calling thread's looper. The callers,
            // onPostExecute and the rate button click, both run on the UI thread.
            new Handler().postDelayed(() -> {
                // The copy i captures the step number at post time, since d changes afterwards and
                // a lambda can read only effectively final locals.
                showMusicLayout(this);
            }, i * AppConstants.labels.getDelayMillis());
            d++;
        }
        if (this.videosReceived) {
            int i2 = d;
            new Handler().postDelayed(() -> {
                showVideosLayout(this);
            }, i2 * AppConstants.labels.getDelayMillis());
            d++;
        }
        if (this.contactsReceived) {
            int i3 = d;
            new Handler().postDelayed(() -> {
                // Contacts take over the rest of the chain. The store-contact dialog's handlers,
                // or onActivityResult after the store-contact activity, go on to apps, audio and
                // documents, so nothing more is posted here.
                showStoreContactDelayed(this);
            }, i3 * AppConstants.labels.getDelayMillis());
        } else if (this.appsReceived) {
            int i4 = d;
            new Handler().postDelayed(() -> {
                // Apps take over the rest of the chain. The install dialog, the notice dialog and
                // the install result each continue with audio and documents.
                showInstallDialogLater(this);
            }, i4 * AppConstants.labels.getDelayMillis());
        } else if (this.audioReceived) {
            int i5 = d;
            new Handler().postDelayed(() -> {
                showFirstStepView(this);
            }, i5 * AppConstants.labels.getDelayMillis());
            // The documents row comes one unit after the audio row. For example, d 2 puts
            // audioLayout at 2 units and documentsLayout at 3.
            int i6 = d + 1;
            if (this.documentsReceived) {
                int i7 = i6;
                new Handler().postDelayed(() -> {
                    showDoneTextAndView(this);
                }, i7 * AppConstants.labels.getDelayMillis());
                return;
            }
            // Without documentsReceived the done state shows at once, not after the pending audio
            // row, and the method returns.
            ActivityTransferDoneBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.statusText.setText(getResources().getString(R.string.dialog_done));
            ActivityTransferDoneBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.doneLayout.setVisibility(View.VISIBLE);
            return;
        } else if (this.documentsReceived) {
            int i8 = d;
            new Handler().postDelayed(() -> {
                showDoneTextAndView(this);
            }, i8 * AppConstants.labels.getDelayMillis());
        } else {
            // With none of the final flags set, the done state appears at once, ahead of any rows
            // still pending from above.
            ActivityTransferDoneBinding binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding3 = null;
            }
            binding3.statusText.setText(getResources().getString(R.string.dialog_done));
            ActivityTransferDoneBinding binding4 = this.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding4 = null;
            }
            binding4.doneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-cancelable dialog whose rate button only dismisses and moves on to continueAfterInstall;
     * it does not open the store. The cancel listener just dismisses, so if the dialog is
     * cancelled, no part of the reveal chain runs.
     */
    public final void showRateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_rate);

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));

        View b1 = dialog.findViewById(R.id.rate_button);
        Intrinsics.checkNotNullExpressionValue(b1, "findViewById(...)");
        Button rateBtn = (Button) b1;
        ActivityTransferDone activity = this;
        rateBtn.setOnClickListener(v -> {
            onRateConfirmed(dialog, activity, v);
        });

        dialog.setOnCancelListener(d -> {
            onRateCancelled(dialog, d);
        });

        dialog.show();
    }

    /**
     * With calendar data, the importer runs first and its onPostExecute calls
     * scheduleViewReveals(1). Otherwise reveals start at step 0, so a received music row is posted
     * with zero delay.
     */
    public final void continueAfterInstall() {
        if (this.calendarReceived) {
            new CsvEventImporter(1).execute(new Void[0]);
        } else {
            scheduleViewReveals(0);
        }
    }

    /**
     * Full-window exit dialog with three actions. The positive button finishes this activity and
     * those below it with the same affinity. The share button opens the store listing and then
     * does the same. The cancel button only dismisses.
     */
    public final void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_logo);

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // getWindow is fetched again for each setting and checked non-null each time before use.
        Window window2 = dialog.getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setGravity(17);
        Window window3 = dialog.getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(-1, -1);

        View b1 = dialog.findViewById(R.id.positive_button);
        Intrinsics.checkNotNullExpressionValue(b1, "findViewById(...)");
        Button exitBtn = (Button) b1;
        ActivityTransferDone activity = this;
        exitBtn.setOnClickListener(v -> {
            onExitConfirmed(dialog, activity, v);
        });

        View b2 = dialog.findViewById(R.id.cancel_button);
        Intrinsics.checkNotNullExpressionValue(b2, "findViewById(...)");
        Button cancelBtn = (Button) b2;
        cancelBtn.setOnClickListener(v -> {
            onExitCancelled(dialog, v);
        });

        View b3 = dialog.findViewById(R.id.share_button);
        Intrinsics.checkNotNullExpressionValue(b3, "findViewById(...)");
        Button shareBtn = (Button) b3;
        // openPlayStoreListing calls startActivity before finishAffinity, so the listing launch is
        // already requested when this task's activities close.
        shareBtn.setOnClickListener(v -> {
            onShareAppClicked(activity, v);
        });

        dialog.setOnCancelListener(d -> {
            onExitDismissed(dialog, d);
        });

        dialog.show();
    }

    /**
     * Shown after apps were skipped. Its install button opens the install activity without
     * dismissing the dialog first. Its cancel button and its cancel listener both continue with
     * the audio and documents rows.
     */
    public final void showNoticeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_default_popup);

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(0));
        Window window2 = dialog.getWindow();
        Intrinsics.checkNotNull(window2);
        window2.setGravity(17);
        Window window3 = dialog.getWindow();
        Intrinsics.checkNotNull(window3);
        window3.setLayout(-1, -2);

        TextView also_you_can = (TextView) dialog.findViewById(R.id.also_you_can);
        also_you_can.setText("Please make sure you have installed all the applications. If you want to install apps latter you can install by opening file manager -> Phone Clone.");

        View b1 = dialog.findViewById(R.id.positive_button);
        Intrinsics.checkNotNullExpressionValue(b1, "findViewById(...)");
        Button installBtn = (Button) b1;
        ActivityTransferDone activity = this;
        installBtn.setOnClickListener(v -> {
            onNoticeInstallClicked(activity, v);
        });

        View b2 = dialog.findViewById(R.id.cancel_button);
        Intrinsics.checkNotNullExpressionValue(b2, "findViewById(...)");
        Button cancelBtn = (Button) b2;
        cancelBtn.setOnClickListener(v -> {
            // Next and cancel run the same continuation: an optional audio row, then either
            // the documents row or an immediate done state.
            onNoticeNextClicked(dialog, activity, v);
        });

        dialog.setOnCancelListener(d -> {
            onNoticeCancelled(dialog, activity, d);
        });

        dialog.show();
    }

    /**
     * Handles two request codes, store-contact and install; any other code does nothing beyond the
     * superclass call. Both branches reveal their own row, then post the audio and documents rows
     * at fixed offsets of 2 and 3 units.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.labels.getStoreContactRequestCode()) {
            // Requires the store-contact activity to return a non-null Intent, because hasExtra is
            // called on data directly.
            if (data.hasExtra(AppConstants.labels.getResultOkKey())) {
                this.resultOk = data.getBooleanExtra(AppConstants.labels.getResultOkKey(), false);
            }

            ActivityTransferDoneBinding binding = this.binding;
            ActivityTransferDoneBinding binding2 = null;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            // The contacts row is shown whatever the result. When resultOk is false, the skipped
            // icon replaces the done icon; otherwise the layout's own icon state stays.
            binding.contactsLayout.setVisibility(View.VISIBLE);

            if (!this.resultOk) {
                ActivityTransferDoneBinding binding3 = this.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding3 = null;
                }
                binding3.contactsSkippedIcon.setVisibility(View.VISIBLE);

                ActivityTransferDoneBinding binding4 = this.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding4 = null;
                }
                binding4.contactsDoneIcon.setVisibility(View.GONE);
            }

            // With appsReceived set, the install dialog follows after one unit, and the audio,
            // documents and done steps are left to that dialog's handlers.
            if (this.appsReceived) {
                ActivityTransferDone activity = this;
                new Handler().postDelayed(() -> {
                    showInstallDialogFromResult(activity);
                }, AppConstants.labels.getDelayMillis());
            } else {
                // This path uses fixed offsets: the audio row at 2 units and documents at 3,
                // unlike the dialog handlers that count from 1.
                if (this.audioReceived) {
                    new Handler().postDelayed(
                            () -> showResultExtraView(this),
                            2 * AppConstants.labels.getDelayMillis()
                    );
                }

                if (this.documentsReceived) {
                    new Handler().postDelayed(
                            () -> showShowDoneTextAndViewsFromResult(this),
                            3 * AppConstants.labels.getDelayMillis()
                    );
                } else {
                    // Without documentsReceived the done state shows at once, maybe before an audio
                    // row that is still pending.
                    ActivityTransferDoneBinding binding7 = this.binding;
                    if (binding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding7 = null;
                    }
                    binding7.statusText.setText(getResources().getString(R.string.dialog_done));
                    ActivityTransferDoneBinding binding8 = this.binding;
                    if (binding8 == null) {
                        // binding2 was declared null earlier and is filled here only when binding8
                        // is set; the guard throws in the other case.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        binding2 = binding8;
                    }
                    binding2.doneLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == AppConstants.labels.getInstallRequestCode()) {
            // Returning from the install activity always marks apps done; resultCode is never
            // read, so a cancelled install looks the same as a finished one.
            ActivityTransferDoneBinding binding9 = this.binding;
            ActivityTransferDoneBinding binding10 = null;
            if (binding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding9 = null;
            }
            binding9.appsLayout.setVisibility(View.VISIBLE);

            ActivityTransferDoneBinding binding11 = this.binding;
            if (binding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding11 = null;
            }
            binding11.appsDoneIcon.setVisibility(View.VISIBLE);

            ActivityTransferDone activity = this;
            // Same fixed offsets as the store-contact branch: the audio row at 2 units and the
            // documents row with the done state at 3.
            if (this.audioReceived) {
                new Handler().postDelayed(
                        () -> showNoticeFirstView(activity),
                        2 * AppConstants.labels.getDelayMillis()
                );
            }

            if (this.documentsReceived) {
                new Handler().postDelayed(
                        () -> showNoticeSecondViews(activity),
                        3 * AppConstants.labels.getDelayMillis()
                );
            } else {
                // Without documents, the done state appears at once. A pending audio row then
                // arrives two units after it.
                ActivityTransferDoneBinding binding12 = this.binding;
                if (binding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding12 = null;
                }
                binding12.doneLayout.setVisibility(View.VISIBLE);

                ActivityTransferDoneBinding binding13 = this.binding;
                if (binding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    binding10 = binding13;
                }
                binding10.statusText.setText(getResources().getString(R.string.dialog_done));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves the screen directly; the exit dialog decides.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set before anything touches a row, since every helper
        // reads this field.
        ActivityTransferDoneBinding inflate = ActivityTransferDoneBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        // inflate was already checked non-null just above, so this guard cannot fire.
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());

        // Each extra defaults to false when absent. All flags are set before the rate dialog is
        // shown, so they are ready when its button starts the chain.
        this.fromSetup = getIntent().getBooleanExtra(AppConstants.labels.getFromSetupKey(), false);
        this.calendarReceived = getIntent().getBooleanExtra(AppConstants.labels.getCalendarReceivedKey(), false);
        this.contactsReceived = getIntent().getBooleanExtra(AppConstants.labels.getContactsReceivedKey(), false);
        this.musicReceived = getIntent().getBooleanExtra(AppConstants.labels.getMusicReceivedKey(), false);
        this.videosReceived = getIntent().getBooleanExtra(AppConstants.labels.getVideosReceivedKey(), false);
        this.appsReceived = getIntent().getBooleanExtra(AppConstants.labels.getAppsReceivedKey(), false);
        this.audioReceived = getIntent().getBooleanExtra(AppConstants.labels.getAudioReceivedKey(), false);
        this.documentsReceived = getIntent().getBooleanExtra(AppConstants.labels.getDocumentsReceivedKey(), false);

        // The rate dialog is the only way onCreate starts the reveal chain.
        showRateDialog();

        ActivityTransferDoneBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // doneLayout starts hidden; the ending steps of each chain path set it visible again.
        binding.doneLayout.setVisibility(View.GONE);

        ActivityTransferDoneBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.closeButton.setOnClickListener(v -> {
            // The close button finishes only this activity, unlike the exit dialog's
            // finishAffinity.
            onSkipClicked(this, v);
        });
        ActivityTransferDoneBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.shareButton.setOnClickListener(v -> {
            onShareClicked(this, v);
        });
    }

    @Override
    protected void onDestroy() {
        // Empties the pending-events list that AppConstants.labels holds, shared state that lives
        // outside this activity, before the superclass teardown.
        AppConstants.labels.getPendingEvents().clear();
        super.onDestroy();
    }

    // ========== Click Handlers and Dialog Callbacks ==========

    private void startInstallAppsActivity(Dialog dialog, ActivityTransferDone activity, View v) {
        // Dismisses before launching, so the dialog is already gone when the install result
        // reaches onActivityResult.
        dialog.dismiss();
        activity.startActivityForResult(
                new Intent(activity, ActivityInstallApps.class),
                AppConstants.labels.getInstallRequestCode()
        );
    }

    /**
     * Marks apps skipped by showing the apps row with the skipped icon on and the done icon off.
     * It then shows the notice dialog one unit later, where the user can still choose to install.
     */
    private void onInstallNextClicked(Dialog dialog, ActivityTransferDone activity, View v) {
        dialog.dismiss();
        ActivityTransferDoneBinding binding = activity.binding;
        ActivityTransferDoneBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.appsLayout.setVisibility(View.VISIBLE);
        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.appsSkippedIcon.setVisibility(View.VISIBLE);
        ActivityTransferDoneBinding binding4 = activity.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding2 = binding4;
        }
        binding2.appsDoneIcon.setVisibility(View.GONE);

        new Handler().postDelayed(
                () -> showNoticeDialogLater(activity),
                1 * AppConstants.labels.getDelayMillis()
        );
    }

    private void showNoticeDialogLater(ActivityTransferDone activity) {
        activity.showNoticeDialog();
    }

    /**
     * Does the same as the next button: apps marked skipped, then the notice dialog after one
     * unit.
     */
    private void onInstallCancelled(Dialog dialog, ActivityTransferDone activity, DialogInterface d) {
        dialog.dismiss();
        ActivityTransferDoneBinding binding = activity.binding;
        ActivityTransferDoneBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.appsLayout.setVisibility(View.VISIBLE);
        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.appsSkippedIcon.setVisibility(View.VISIBLE);
        ActivityTransferDoneBinding binding4 = activity.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding2 = binding4;
        }
        binding2.appsDoneIcon.setVisibility(View.GONE);

        new Handler().postDelayed(
                () -> showNoticeDialogAfterCancel(activity),
                1 * AppConstants.labels.getDelayMillis()
        );
    }

    private void showNoticeDialogAfterCancel(ActivityTransferDone activity) {
        activity.showNoticeDialog();
    }

    private void onStoreContactSkipClicked(Dialog dialog, ActivityTransferDone activity, View v) {
        // Dismisses first, then opens the store-contact activity; the chain resumes in
        // onActivityResult once that activity returns.
        dialog.dismiss();
        activity.openStoreContactActivity();
    }

    /**
     * Marks contacts as skipped. It then either hands over to the install dialog or runs the audio
     * and documents steps.
     */
    private void onStoreContactNextClicked(Dialog dialog, ActivityTransferDone activity, View v) {
        dialog.dismiss();

        ActivityTransferDoneBinding binding = activity.binding;
        ActivityTransferDoneBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.contactsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.contactsSkippedIcon.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding4 = activity.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        binding4.contactsDoneIcon.setVisibility(View.GONE);

        // The install dialog carries on with audio and documents, so this method stops after
        // posting it.
        if (activity.appsReceived) {
            new Handler().postDelayed(
                    () -> showInstallDialogDelayed(activity),
                    1 * AppConstants.labels.getDelayMillis()
            );
            return;
        }

        // Step counter in delayMillis units. With audioReceived and documentsReceived, audioLayout
        // goes at 1 unit and documentsLayout at 2; with documentsReceived alone, documentsLayout at
        // 1.
        int i2 = 1;

        if (activity.audioReceived) {
            int i3 = i2++;
            new Handler().postDelayed(
                    () -> showFirstExtraView(activity),
                    (i3 * AppConstants.labels.getDelayMillis())
            );
            // i2 now == 2
        }

        // The documents step ends the chain, showing the documents row, doneLayout and the done
        // text together.
        if (activity.documentsReceived) {
            new Handler().postDelayed(
                    () -> showSecondExtraViews(activity),
                    (i2 * AppConstants.labels.getDelayMillis())
            );
        } else {
            // Without documents, the done state appears at once, even ahead of an audio row still
            // pending at 1 unit.
            ActivityTransferDoneBinding binding5 = activity.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding5 = null;
            }
            binding5.doneLayout.setVisibility(View.VISIBLE);

            ActivityTransferDoneBinding binding6 = activity.binding;
            if (binding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding2 = binding6;
            }

            binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));
        }
    }

    private void showInstallDialogDelayed(ActivityTransferDone activity) {
        activity.showInstallDialog();
    }

    /**
     * Audio row for the contacts next-button path, posted at 1 unit.
     */
    private void showFirstExtraView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final step for the contacts next-button path: the documents row, doneLayout and the done
     * text appear together.
     */
    private void showSecondExtraViews(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.doneLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.statusText.setText(activity.getResources().getString(R.string.dialog_done));
    }

    /**
     * Mirrors onStoreContactNextClicked step for step: contacts marked skipped, then either the
     * install dialog at 1 unit or the audio and documents steps.
     */
    private void onStoreContactCancelled(Dialog dialog, ActivityTransferDone activity, DialogInterface d) {
        dialog.dismiss();
        ActivityTransferDoneBinding binding = activity.binding;
        ActivityTransferDoneBinding binding2 = null;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.contactsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.contactsSkippedIcon.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding4 = activity.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        binding4.contactsDoneIcon.setVisibility(View.GONE);

        if (activity.appsReceived) {
            new Handler().postDelayed(
                    () -> showInstallDialogAfterCancel(activity),
                    1 * AppConstants.labels.getDelayMillis()
            );
            return;
        }

        // Same step counter as the next-button path: audio at 1 unit and documents at 2, or
        // documents at 1 when audio is absent.
        int i5 = 1;

        if (activity.audioReceived) {
            int i6 = i5++;
            new Handler().postDelayed(
                    () -> showSecondExtraViewOnCancel(activity),
                    (i6 * AppConstants.labels.getDelayMillis())
            );
            // i5 now == 2
        }

        if (activity.documentsReceived) {
            new Handler().postDelayed(
                    () -> showThirdExtraViews(activity),
                    (i5 * AppConstants.labels.getDelayMillis())
            );
        } else {
            // No documents: the done state shows immediately and the method ends.
            ActivityTransferDoneBinding binding5 = activity.binding;
            if (binding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding5 = null;
            }
            binding5.doneLayout.setVisibility(View.VISIBLE);

            ActivityTransferDoneBinding binding6 = activity.binding;
            if (binding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding2 = binding6;
            }

            binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));
        }
    }

    private void showInstallDialogAfterCancel(ActivityTransferDone activity) {
        activity.showInstallDialog();
    }

    /**
     * Audio row for the contacts cancel path.
     */
    private void showSecondExtraViewOnCancel(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final step for the contacts cancel path: the documents row, doneLayout and the done text.
     */
    private void showThirdExtraViews(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.doneLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.statusText.setText(activity.getResources().getString(R.string.dialog_done));
    }

    /**
     * Music row, posted first by scheduleViewReveals when musicReceived is set.
     */
    private void showMusicLayout(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.musicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Videos row, posted right after the music row, or first when music is absent.
     */
    private void showVideosLayout(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.videosLayout.setVisibility(View.VISIBLE);
    }

    private void showStoreContactDelayed(ActivityTransferDone activity) {
        // Runs on the posted timer, so the store-contact dialog appears after the music and videos
        // rows that were posted earlier.
        activity.showStoreContactDialog();
    }

    private void showInstallDialogLater(ActivityTransferDone activity) {
        activity.showInstallDialog();
    }

    /**
     * Audio row for the scheduleViewReveals path, posted at step d just ahead of the documents
     * row.
     */
    private void showFirstStepView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final reveal step: the documents row, the done text and doneLayout appear together.
     */
    private void showDoneTextAndView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.doneLayout.setVisibility(View.VISIBLE);
    }

    private void onRateConfirmed(Dialog dialog, ActivityTransferDone activity, View v) {
        // Dismisses before continuing, so the import or reveal chain runs with the rate dialog
        // gone.
        dialog.dismiss();
        activity.continueAfterInstall();
    }

    private void onRateCancelled(Dialog dialog, DialogInterface d) {
        // Only dismisses; nothing of the chain runs afterwards.
        dialog.dismiss();
    }

    private void onExitConfirmed(Dialog dialog, ActivityTransferDone activity, View v) {
        dialog.dismiss();
        // Ends this activity and those below it with the same affinity, not just this screen.
        activity.finishAffinity();
    }

    private void onExitCancelled(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onShareAppClicked(ActivityTransferDone activity, View v) {
        // Opens the store listing, then closes the task's activities as the exit button does.
        activity.openPlayStoreListing();
        activity.finishAffinity();
    }

    private void onExitDismissed(Dialog dialog, DialogInterface d) {
        // Only dismisses; the screen stays as it was.
        dialog.dismiss();
    }

    private void onNoticeInstallClicked(ActivityTransferDone activity, View v) {
        // The notice dialog stays open while the install activity runs. onActivityResult then
        // marks apps done and posts audio at 2 units and documents at 3.
        activity.startActivityForResult(
                new Intent(activity, ActivityInstallApps.class),
                AppConstants.labels.getInstallRequestCode()
        );
    }

    /**
     * Continues after the notice without installing. With audioReceived, the audio row comes at 1
     * unit and the documents row at 2; otherwise the documents row comes at 1.
     */
    private void onNoticeNextClicked(Dialog dialog, ActivityTransferDone activity, View v) {
        dialog.dismiss();

        int i7 = 1;
        if (activity.audioReceived) {
            int i8 = i7++;
            new Handler().postDelayed(
                    () -> showNoticeExtraView(activity),
                    (i8 * AppConstants.labels.getDelayMillis())
            );
        }

        // Documents is the last step here and also shows the done state.
        if (activity.documentsReceived) {
            new Handler().postDelayed(
                    () -> showNoticeTextView(activity),
                    (i7 * AppConstants.labels.getDelayMillis())
            );
        } else {
            // Without documents, the done state shows at once, possibly before the audio row
            // posted at 1 unit.
            ActivityTransferDoneBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.doneLayout.setVisibility(View.VISIBLE);

            ActivityTransferDoneBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));
        }
    }

    /**
     * Audio row for the notice next-button path.
     */
    private void showNoticeExtraView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final step for the notice next-button path: documents, doneLayout and the done text.
     */
    private void showNoticeTextView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.doneLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.statusText.setText(activity.getResources().getString(R.string.dialog_done));
    }

    /**
     * Same sequence as onNoticeNextClicked: audio at 1 unit if received, then documents with the
     * done state at the next unit, or the done state at once.
     */
    private void onNoticeCancelled(Dialog dialog, ActivityTransferDone activity, DialogInterface d) {
        dialog.dismiss();

        int i6 = 1;
        if (activity.audioReceived) {
            int i7 = i6++;
            new Handler().postDelayed(
                    () -> showNoticeExtraViewLater(activity),
                    (i7 * AppConstants.labels.getDelayMillis())
            );
        }

        if (activity.documentsReceived) {
            new Handler().postDelayed(
                    () -> showNoticeTextViewLater(activity),
                    (i6 * AppConstants.labels.getDelayMillis())
            );
        } else {
            ActivityTransferDoneBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.doneLayout.setVisibility(View.VISIBLE);

            ActivityTransferDoneBinding binding2 = activity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }

            binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));
        }
    }

    /**
     * Audio row for the notice cancel path.
     */
    private void showNoticeExtraViewLater(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final step for the notice cancel path: documents, doneLayout and the done text together.
     */
    private void showNoticeTextViewLater(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.doneLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.statusText.setText(activity.getResources().getString(R.string.dialog_done));
    }

    /**
     * Audio row for the store-contact result path, posted at the fixed 2 units.
     */
    private void showResultExtraView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    private void showShowDoneTextAndViewsFromResult(ActivityTransferDone activity) {
        // Forwards to showNoticeTextAndViews, posted at the fixed 3 units by the store-contact
        // result path.
        showNoticeTextAndViews(activity);
    }

    /**
     * Shows the documents row, the done text and doneLayout in one step, ending the store-contact
     * result path.
     */
    private void showNoticeTextAndViews(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.doneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Audio row for the install result path, posted at the fixed 2 units.
     */
    private void showNoticeFirstView(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Final step for the install result path at 3 units: documents, the done text and doneLayout.
     */
    private void showNoticeSecondViews(ActivityTransferDone activity) {
        ActivityTransferDoneBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        binding.documentsLayout.setVisibility(View.VISIBLE);

        ActivityTransferDoneBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        binding2.statusText.setText(activity.getResources().getString(R.string.dialog_done));

        ActivityTransferDoneBinding binding3 = activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding3 = null;
        }
        binding3.doneLayout.setVisibility(View.VISIBLE);
    }

    private void showInstallDialogFromResult(ActivityTransferDone activity) {
        // Posted one unit after the store-contact result when apps were received; the install
        // dialog then owns the audio and documents steps.
        activity.showInstallDialog();
    }

    // ========== Click Listeners for buttons without dialog ==========

    private void onSkipClicked(ActivityTransferDone activity, View v) {
        activity.finish();
    }

    private void onShareClicked(ActivityTransferDone activity, View v) {
        // shareText is the share_line_1 string with the package id literal appended. The sent text
        // prefixes it with the app name and a space; for example, app name X and share line Y give
        // X, a space, Y, then the id.
        String shareText = activity.getApplicationContext().getResources().getString(R.string.share_line_1)
                + "com.melsaren.switchmobile.fast.xsharefiles";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationContext().getResources().getString(R.string.app_name) + " " + shareText);
        shareIntent.setType("text/plain");
        // Sent without a chooser, so the system matches a handler for text/plain and starts it
        // directly or asks the user.
        activity.startActivity(shareIntent);
    }
}
