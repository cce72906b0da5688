/*
 * Lets the user choose which kinds of phone data to send, loads every category into static lists
 * shared through the lists accessor, and hands the chosen items to the Wi-Fi Direct send screen.
 * Loading is a callback chain: showContent starts the calendar loader, and each ScanStateListener
 * callback copies its loader's result and starts the next loader, until onAppsLoaded builds a grid
 * of seven CategoryRow entries. Each category has a full list and a selected list; the select-all
 * box and the row checkboxes edit the selected lists, and updateCounts redraws checkboxes and
 * counts from them. Sending runs the calendar export, the contacts export and CollectSelectionTask
 * in that order, each started from the previous one's completion callback, and then opens
 * WifiP2PJoinGroupAndSend for a result. A row tap or the Send button may first show an
 * interstitial ad, and the chosen action then runs when the ad closes.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;

import app.adapter.SelectionAdapter2;
import app.model.CategoryRow;
import app.model.ContactEntry;
import app.model.FileInfo;
import app.model.MediaFile;
import app.model.SortSettings;
import app.model.StorageItem;
import app.p2p.ScanStateListener;
import app.video.AppScanner;
import app.video.AudioScanner;
import app.video.CallLogLoader;
import app.video.ContactsLoader;
import app.video.DocumentScanner;
import app.video.FileLoader;
import app.video.VideoScanner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import constants.AppConstants;
import databinding.ActivitySelectionBinding;
import utils.PermissionHelper;

/**
 * Implements ScanStateListener so that each loader can report the end of its scan; the callbacks
 * below form the load chain, and the static lists they fill outlive any one instance of the
 * activity.
 */
public final class SelectionActivity extends AppCompatActivity implements ScanStateListener {
    /**
     * lists exposes the live static lists, not copies. The load callbacks replace whole list
     * objects, e.g. documentItems = new ArrayList<>(...), so a reference fetched before a load
     * keeps pointing at the old list. Fetch again after each load.
     */
    public static final SelectionLists lists = new SelectionLists();
    // fileItems hold the music, photoItems the videos and mediaItems the audio files.
    private static ArrayList<StorageItem> appItems = new ArrayList<>();
    private static ArrayList<SortSettings> calendarItems = new ArrayList<>();
    private static ArrayList<ContactEntry> contactItems = new ArrayList<>();
    private static ArrayList<MediaFile> photoItems = new ArrayList<>();
    private static ArrayList<MediaFile> fileItems = new ArrayList<>();
    private static ArrayList<FileInfo> documentItems = new ArrayList<>();
    private static ArrayList<FileInfo> mediaItems = new ArrayList<>();
    /**
     * A category counts as fully selected only by comparing the size of its selected list with the
     * size of its full list, so adding the same item twice could make a partly selected category
     * look complete.
     */
    private static ArrayList<StorageItem> selectedAppItems = new ArrayList<>();
    private static ArrayList<SortSettings> selectedCalendarItems = new ArrayList<>();
    private static ArrayList<ContactEntry> selectedContactItems = new ArrayList<>();
    private static ArrayList<MediaFile> selectedPhotoItems = new ArrayList<>();
    private static ArrayList<MediaFile> selectedFileItems = new ArrayList<>();
    private static ArrayList<FileInfo> selectedDocumentItems = new ArrayList<>();
    private static ArrayList<FileInfo> selectedMediaItems = new ArrayList<>();

    /**
     * Set in onCreate before any other method touches a view; the getter and setter below expose
     * it to other classes.
     */
    public ActivitySelectionBinding binding;
    /**
     * Stays null until the first onAppsLoaded, so every notify call first checks it.
     */
    private SelectionAdapter2 adapter;
    /**
     * All seven loaders are created in initTasks; a chain step whose loader field is still null is
     * skipped without calling its callback.
     */
    private AppScanner appLoader;
    private FileLoader fileLoader;
    private DocumentScanner documentLoader;
    private AudioScanner mediaLoader;
    private VideoScanner photoLoader;
    private CallLogLoader calendarLoader;
    private ContactsLoader contactsLoader;

    /**
     * Created in onCreate; shown while an interstitial is about to appear and dismissed when the
     * ad is displayed or fails to display.
     */
    private Dialog loadingDialog;

    /**
     * Empty until createCategoryRows adds seven rows in a fixed order; code below indexes rows 0
     * to 6 after checking only isEmpty, so it depends on all seven being present.
     */
    private ArrayList<CategoryRow> categoryRows = new ArrayList<>();

    /**
     * Listener of the select-all box. When checked, it replaces every selected list with a copy of
     * its full list and ticks every row; when unchecked, it empties all seven selected lists and
     * unticks every row.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener =
            (buttonView, isChecked) -> {
                if (isChecked) {
                    selectedAppItems.clear();
                    selectedAppItems.addAll(appItems);
                    selectedCalendarItems.clear();
                    selectedCalendarItems.addAll(calendarItems);
                    selectedContactItems.clear();
                    selectedContactItems.addAll(contactItems);
                    selectedFileItems.clear();
                    selectedFileItems.addAll(fileItems);
                    selectedPhotoItems.clear();
                    selectedPhotoItems.addAll(photoItems);
                    selectedMediaItems.clear();
                    selectedMediaItems.addAll(mediaItems);
                    selectedDocumentItems.clear();
                    selectedDocumentItems.addAll(documentItems);
                    for (CategoryRow row : categoryRows) row.setChecked(true);
                } else {
                    selectedAppItems.clear();
                    selectedCalendarItems.clear();
                    selectedContactItems.clear();
                    selectedFileItems.clear();
                    selectedPhotoItems.clear();
                    selectedMediaItems.clear();
                    selectedDocumentItems.clear();
                    for (CategoryRow row : categoryRows) row.setChecked(false);
                }
                // Rewrites the count texts in the same format as updateCounts, so the rows show
                // the new totals at once.
                if (!categoryRows.isEmpty()) {
                    categoryRows.get(0).setSelectedText("(" + selectedContactItems.size());
                    categoryRows.get(0).setTotalText("/" + contactItems.size() + ")");
                    categoryRows.get(1).setSelectedText("(" + selectedFileItems.size());
                    categoryRows.get(1).setTotalText("/" + fileItems.size() + ")");
                    categoryRows.get(2).setSelectedText("(" + selectedCalendarItems.size());
                    categoryRows.get(2).setTotalText("/" + calendarItems.size() + ")");
                    categoryRows.get(3).setSelectedText("(" + selectedPhotoItems.size());
                    categoryRows.get(3).setTotalText("/" + photoItems.size() + ")");
                    categoryRows.get(4).setSelectedText("(" + selectedAppItems.size());
                    categoryRows.get(4).setTotalText("/" + appItems.size() + ")");
                    categoryRows.get(5).setSelectedText("(" + selectedMediaItems.size());
                    categoryRows.get(5).setTotalText("/" + mediaItems.size() + ")");
                    categoryRows.get(6).setSelectedText("(" + selectedDocumentItems.size());
                    categoryRows.get(6).setTotalText("/" + documentItems.size() + ")");
                }

                // Redraws the rows whose checked state and texts were just changed.
                if (adapter != null) adapter.notifyDataSetChanged();

            };

    private void initTasks() {
        // Called once from onCreate, before showContent or ensureStoragePermission can start the
        // chain.
        calendarLoader = (new CallLogLoader(this, null));
        contactsLoader = (new ContactsLoader(this, null));
        fileLoader = (new FileLoader(this, null));
        photoLoader = (new VideoScanner(this, null));
        appLoader = (new AppScanner(this, null));
        documentLoader = (new DocumentScanner(this));
        mediaLoader = (new AudioScanner(this));
    }

    // Each check refreshes its own row's checkbox and then chains on to the next category.
    private boolean areContactsAllSelected() {
        // Returns true only when contacts and every later category in the chain (apps, calendar,
        // videos, music, audio, documents) hold items and are fully selected. An empty category
        // leaves its checkbox alone and makes the result false, but the next check still runs so
        // the remaining checkboxes refresh. Example: 5 of 5 contacts selected and no apps loaded
        // ticks row 0, leaves row 4 untouched, refreshes the rest and returns false.
        boolean check = false;
        if (contactItems.size() != 0) {
            if (contactItems.size() == selectedContactItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(0).setChecked(true);
                if (areAppsAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(0).setChecked(false);
        }
        areAppsAllSelected();
        return check;
    }

    /**
     * Same pattern for apps at row 4; the result also needs the calendar check to pass.
     */
    private boolean areAppsAllSelected() {
        boolean check = false;
        if (appItems.size() != 0) {
            if (appItems.size() == selectedAppItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(4).setChecked(true);
                if (areCalendarAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(4).setChecked(false);
        }
        areCalendarAllSelected();
        return check;
    }


    /**
     * Same pattern for the calendar at row 2, then hands off to the video check.
     */
    private boolean areCalendarAllSelected() {
        boolean check = false;
        if (calendarItems.size() != 0) {
            if (calendarItems.size() == selectedCalendarItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(2).setChecked(true);
                if (arePhotosAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(2).setChecked(false);
        }
        arePhotosAllSelected();
        return check;
    }

    /**
     * Same pattern for videos at row 3, then hands off to the music check.
     */
    private boolean arePhotosAllSelected() {
        boolean check = false;
        if (photoItems.size() != 0) {
            if (photoItems.size() == selectedPhotoItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(3).setChecked(true);
                if (areFilesAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(3).setChecked(false);
        }
        areFilesAllSelected();
        return check;
    }

    /**
     * Last link of the chain: it calls nothing further, and returns true only when documents exist
     * and all are selected.
     */
    private boolean areDocumentsAllSelected() {
        boolean check = false;
        if (documentItems.size() != 0) {
            if (documentItems.size() == selectedDocumentItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(6).setChecked(true);
                check = true;
            } else {
                if (!categoryRows.isEmpty()) categoryRows.get(6).setChecked(false);
            }
        }
        return check;
    }

    /**
     * Same pattern for audio at row 5, then hands off to the document check.
     */
    private boolean areMediaAllSelected() {
        boolean check = false;
        if (mediaItems.size() != 0) {
            if (mediaItems.size() == selectedMediaItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(5).setChecked(true);
                if (areDocumentsAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(5).setChecked(false);
        }
        areDocumentsAllSelected();
        return check;
    }


    /**
     * Same pattern for music at row 1, then hands off to the audio check.
     */
    private boolean areFilesAllSelected() {
        boolean check = false;
        if (fileItems.size() != 0) {
            if (fileItems.size() == selectedFileItems.size()) {
                if (!categoryRows.isEmpty()) categoryRows.get(1).setChecked(true);
                if (areMediaAllSelected()) check = true;
                return check;
            }
            if (!categoryRows.isEmpty()) categoryRows.get(1).setChecked(false);
        }
        areMediaAllSelected();
        return check;
    }

    /**
     * Entry point of the chain; because any empty category makes the result false, the select-all
     * box stays unticked whenever one of the seven categories has no items, even if everything
     * else is selected.
     */
    private boolean areAllSelected() {
        return areContactsAllSelected();

    }

    private void ensureStoragePermission() {
        // Used from onCreate below API 30. With permission the load starts at once; otherwise a
        // dialog asks first, Allow sends the system request whose answer arrives in
        // onRequestPermissionsResult, and Deny closes the screen.
        PermissionHelper.Companion permissionHelper = PermissionHelper.Companion;
        if (permissionHelper.hasStoragePermission(this)) {
            showContent();
        } else {
            permissionHelper.showStoragePermissionDialog(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onAllow() {
                    PermissionHelper.Companion.requestStoragePermission(SelectionActivity.this);
                }

                @Override
                public void onDeny() {
                    finish();
                }
            });
        }
    }


    /**
     * Without storage permission the music step is skipped by onMusicLoaded, which copies whatever
     * FileLoader already holds.
     */
    private void loadFilesIfPermitted() {
        if (PermissionHelper.Companion.hasStoragePermission(this)) {
            FileLoader loader = fileLoader;
            // The loader's completion comes back through onMusicLoaded, which moves the chain on
            // to videos.
            if (loader != null) loader.load();
        } else {
            onMusicLoaded();
        }
    }

    private void updateCounts() {
        // The listener is removed before setChecked, because otherwise checkChangeListener would
        // fire and copy or clear every selected list; unticking the box after one item was
        // deselected would then erase every selection.
        binding.selectAllCheckBox.setOnCheckedChangeListener(null);
        binding.selectAllCheckBox.setChecked(areAllSelected());
        binding.selectAllCheckBox.setOnCheckedChangeListener(checkChangeListener);
        if (!categoryRows.isEmpty()) {
            // Indices follow the order in createCategoryRows: 0 contacts, 1 music (the file lists),
            // 2 calendar, 3 videos (the photo lists), 4 apps, 5 audio (media lists), 6 documents.
            // With 3 of 10 selected, the two parts read "(3" and "/10)".
            categoryRows.get(0).setSelectedText("(" + selectedContactItems.size());
            categoryRows.get(0).setTotalText("/" + contactItems.size() + ")");
            categoryRows.get(1).setSelectedText("(" + selectedFileItems.size());
            categoryRows.get(1).setTotalText("/" + fileItems.size() + ")");
            categoryRows.get(2).setSelectedText("(" + selectedCalendarItems.size());
            categoryRows.get(2).setTotalText("/" + calendarItems.size() + ")");
            categoryRows.get(3).setSelectedText("(" + selectedPhotoItems.size());
            categoryRows.get(3).setTotalText("/" + photoItems.size() + ")");
            categoryRows.get(4).setSelectedText("(" + selectedAppItems.size());
            categoryRows.get(4).setTotalText("/" + appItems.size() + ")");
            categoryRows.get(5).setSelectedText("(" + selectedMediaItems.size());
            categoryRows.get(5).setTotalText("/" + mediaItems.size() + ")");
            categoryRows.get(6).setSelectedText("(" + selectedDocumentItems.size());
            categoryRows.get(6).setTotalText("/" + documentItems.size() + ")");
        }

        // Redraws the rows after their texts and checkboxes changed.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final ActivitySelectionBinding getBinding() {
        return binding;
    }

    public final void setBinding(ActivitySelectionBinding binding) {
        this.binding = binding;
    }

    public final ArrayList<CategoryRow> getCategoryRows() {
        return categoryRows;
    }

    /**
     * Completion hook for the three tasks below; AsyncTask runs onPostExecute on the main thread,
     * so these callbacks can change views and start activities.
     */
    public interface DoneCallback {
        void onDone();
    }

    /**
     * Writes the selected contacts as a two-column CSV into a folder named after the app_name
     * string at the root of external storage.
     */
    public final class ContactsExportTask extends AsyncTask<Void, Void, Void> {
        private DoneCallback callback;
        private final String header;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public ContactsExportTask(DoneCallback callback){
            this.callback = callback;
            // Column names written as the first line of the file.
            header = "name,phoneNumber";
        }

        @Override
        protected Void doInBackground(Void... strings) {
            FileWriter fw = null;
            try {
                // If the folder can't be created, the FileWriter constructor below throws and the
                // catch logs it, so no file is written.
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_name);
                File directory = new File(dirName);
                if (!directory.exists()) {
                    directory.mkdirs();

                }
                // create a new file
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + AppConstants.labels.getContactsFileName());
                // FileWriter without the append flag replaces any export left from an earlier
                // send.
                fw = new FileWriter(file);

                fw.append(header);
                fw.append('\n');
                // Reads the selected contacts through lists, the same list objects the activity
                // edits.
                for (ContactEntry contact : lists.getSelectedContactItems()) {
                    fw.append(contact.getName());
                    fw.append(',');
                    fw.append(contact.getPhoneNumber());
                    fw.append(',');
                    fw.append('\n');

                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // fw is still null when the exception happened before the writer was opened, hence
                // the check; flushing before close makes sure buffered rows reach the file.
                try {
                    if (fw != null) {
                        fw.flush();
                        fw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs whether or not the write succeeded, because doInBackground catches every
            // exception; the callback in exportContacts then queues the file path either way.
            callback.onDone();
        }
    }

    /**
     * Writes the selected calendar events (SortSettings) as CSV with ten columns in the same
     * order as the header. It goes to the calendar file name in the same folder as the contacts
     * export.
     */
    public final class CalendarExportTask extends AsyncTask<Void, Void, Void> {
        private DoneCallback callback;
        private final String header;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public CalendarExportTask(DoneCallback callback){
            this.callback = callback;
            // The ten column names; the loop below appends the event fields in this same order.
            header = "title,organizer,location,all_day,start,end,timezone,description,reminder,duration";
        }

        @Override
        protected Void doInBackground(Void... strings) {
            FileWriter fw = null;
            try {
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_name);
                File directory = new File(dirName);
                if (!directory.exists()) {
                    directory.mkdirs();

                }
                // create a new file
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + AppConstants.labels.getCalendarFileName());
                // Replaces any calendar file left from an earlier send.
                fw = new FileWriter(file);

                fw.append(header);
                fw.append('\n');
                // Reads the selected events through lists, the same list objects the activity
                // edits.
                for (SortSettings event : lists.getSelectedCalendarItems()) {
                    fw.append(event.getTitle());
                    fw.append(',');
                    fw.append(event.getOrganizer());
                    fw.append(',');
                    fw.append(event.getLocation());
                    fw.append(',');
                    fw.append(event.getAllDay());
                    fw.append(',');
                    fw.append(event.getStart());
                    fw.append(',');
                    fw.append(event.getEnd());
                    fw.append(',');
                    fw.append(event.getTimezone());
                    fw.append(',');
                    fw.append(event.getDescription());
                    fw.append(',');
                    fw.append(event.getReminder());
                    fw.append(',');
                    fw.append(event.getDuration());
                    fw.append('\n');

                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // Same clean-up as the contacts export: skipped when the writer was never opened,
                // otherwise flushed and closed.
                try {
                    if (fw != null) {
                        fw.flush();
                        fw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even when writing failed, so exportCalendar's callback always queues the file
            // and moves on to the contacts step.
            callback.onDone();
        }
    }

    /**
     * Appends apps, videos, music, audio and documents to the send list. Contacts and calendar
     * are not read here, because they travel as the CSV files queued earlier. Each loop walks a
     * copy of the shared selected list.
     */
    public final class CollectSelectionTask extends AsyncTask<Void, Void, Void> {
        /**
         * Run last in the send chain, after the calendar and contacts steps have already added
         * their CSV entries to the send list.
         */
        private DoneCallback callback;

        public CollectSelectionTask(DoneCallback callback){
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... strings) {
            if (!lists.getSelectedAppItems().isEmpty())
                for (StorageItem docFile : new ArrayList<>(lists.getSelectedAppItems())) {
                    // Apps use the four-argument FileInfo constructor with the item's path and
                    // label, while the other categories below use the six-argument one with the
                    // item's name.
                    FileInfo fileInfo = new FileInfo(docFile.getPath(), AppConstants.labels.getAppsType(), "", docFile.getLabel());
                    AppConstants.labels.getSendList().add(fileInfo);
                }
            if (!lists.getSelectedPhotoItems().isEmpty())
                for (MediaFile media : new ArrayList<>(lists.getSelectedPhotoItems())) {
                    // Each category gets its own type label from AppConstants, which is how the
                    // receiving side can tell videos, music, audio and documents apart.
                    AppConstants.labels.getSendList().add(new FileInfo(media.getPath(), AppConstants.labels.getVideosType(), media.getName(), null, 8, null));
                }
            if (!lists.getSelectedFileItems().isEmpty())
                for (MediaFile media : new ArrayList<>(lists.getSelectedFileItems())) {
                    AppConstants.labels.getSendList().add(new FileInfo(media.getPath(), AppConstants.labels.getMusicType(), media.getName(), null, 8, null));
                }
            if (!lists.getSelectedMediaItems().isEmpty())
                for (FileInfo fileInfo : new ArrayList<>(lists.getSelectedMediaItems())) {
                    AppConstants.labels.getSendList().add(new FileInfo(fileInfo.getPath(), AppConstants.labels.getAudioType(), fileInfo.getName(), null, 8, null));

                }
            if (!lists.getSelectedDocumentItems().isEmpty())
                for (FileInfo fileInfo : new ArrayList<>(lists.getSelectedDocumentItems())) {
                    AppConstants.labels.getSendList().add(new FileInfo(fileInfo.getPath(), AppConstants.labels.getDocumentsType(), fileInfo.getName(), null, 8, null));

                }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hands control to launchWifiTransfer's callback, which opens the send screen once
            // every entry is queued.
            callback.onDone();
        }
    }

    /**
     * Second step of the send chain. With contacts selected it writes the CSV in the background
     * and queues it before moving on; with none selected it goes straight to collecting the other
     * categories.
     */
    private void exportContacts() {
        if (!selectedContactItems.isEmpty()) {
            ContactsExportTask task = new ContactsExportTask(() -> {
                String masterName = getApplicationContext().getResources().getString(R.string.app_name);
                // Builds the same path ContactsExportTask writes to, so the queued entry points at
                // the file just written; changing the folder or file name in one place needs the
                // same change in the other. With the app_name string as folder, the entry's name
                // is that folder plus the contacts file name, with a leading slash.
                String path = "/" + masterName + "/" + AppConstants.labels.getContactsFileName();
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                FileInfo fileInfo = new FileInfo(absolutePath, AppConstants.labels.getContactsType(), path, null, 8, null);
                AppConstants.labels.getSendList().add(fileInfo);

                launchWifiTransfer();
            });
            task.execute();

        } else {
            launchWifiTransfer();
        }
    }

    /**
     * First step of the send chain, started by startExport; the order is calendar, then contacts,
     * then CollectSelectionTask.
     */
    private void exportCalendar() {
        // Emptied first so entries queued by an earlier send attempt are not sent again.
        AppConstants.labels.getSendList().clear();
        if (!selectedCalendarItems.isEmpty()) {
            CalendarExportTask task = new CalendarExportTask(() -> {
                String absoluteString = getApplicationContext().getResources().getString(R.string.app_name);
                String path = "/" + absoluteString + "/" + AppConstants.labels.getCalendarFileName();
                // Mirrors the path used in CalendarExportTask; the relative part also becomes the
                // entry's name.
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
                FileInfo fileInfo = new FileInfo(absolutePath, AppConstants.labels.getCalendarType(), path, null, 8, null);
                AppConstants.labels.getSendList().add(fileInfo);

                exportContacts();
            });
            task.execute();
        } else {
            exportContacts();
        }
    }


    /**
     * Only instance is the static lists field, since the constructor is private; every getter
     * returns the live static list, so callers share state with the activity.
     */
    public static final class SelectionLists {
        private SelectionLists() {
        }

        public final ArrayList<StorageItem> getAppItems() {
            return appItems;
        }

        public final ArrayList<FileInfo> getMediaItems() {
            return mediaItems;
        }

        public final ArrayList<SortSettings> getCalendarItems() {
            return calendarItems;
        }

        public final ArrayList<ContactEntry> getContactItems() {
            return contactItems;
        }

        public final ArrayList<FileInfo> getDocumentItems() {
            return documentItems;
        }

        public final ArrayList<MediaFile> getFileItems() {
            return fileItems;
        }

        public final ArrayList<StorageItem> getSelectedAppItems() {
            return selectedAppItems;
        }

        public final ArrayList<FileInfo> getSelectedMediaItems() {
            return selectedMediaItems;
        }

        public final ArrayList<SortSettings> getSelectedCalendarItems() {
            return selectedCalendarItems;
        }

        public final ArrayList<ContactEntry> getSelectedContactItems() {
            return selectedContactItems;
        }

        public final ArrayList<FileInfo> getSelectedDocumentItems() {
            return selectedDocumentItems;
        }

        public final ArrayList<MediaFile> getSelectedFileItems() {
            return selectedFileItems;
        }

        public final ArrayList<MediaFile> getSelectedPhotoItems() {
            return selectedPhotoItems;
        }


        public final ArrayList<MediaFile> getPhotoItems() {
            return photoItems;
        }

    }

    /**
     * Last step of the send chain: after every selected item is queued, it opens
     * WifiP2PJoinGroupAndSend for a result with the send request code, which onActivityResult
     * checks.
     */
    private void launchWifiTransfer() {
        CollectSelectionTask collectSelectionTask = new CollectSelectionTask(() -> {
            Intent intent;

            intent = new Intent(this, WifiP2PJoinGroupAndSend.class);

            startActivityForResult(intent, AppConstants.labels.getSendRequestCode());
        });
        collectSelectionTask.execute();
    }


    /**
     * Implemented inline in onAppsLoaded and handed to SelectionAdapter2: onCategoryClick opens or
     * guards a category, and onCategoryChecked toggles a whole category on or off.
     */
    public interface SelectionListener {
        void onCategoryClick(String fileType, boolean isChecked);
        void onCategoryChecked(String fileType, boolean isChecked);
    }


    /**
     * Clearing first keeps a reload from doubling the rows. The order of the add calls fixes the
     * row indices used everywhere else in the class.
     */
    private void createCategoryRows() {
        categoryRows.clear();
        AppConstants.AppLabels labels = AppConstants.labels;
        // Contacts and the calendar get a size of zero; each other row takes its loader's total
        // size, or null when that loader field was never set.
        Long zero = 0L;
        categoryRows.add(new CategoryRow(this, labels.getContactsType(), contactItems.size(), zero));
        FileLoader file = fileLoader;
        categoryRows.add(new CategoryRow(this, labels.getMusicType(), fileItems.size(), file != null ? Long.valueOf(file.getTotalSize()) : null));
        categoryRows.add(new CategoryRow(this, labels.getCalendarType(), calendarItems.size(), zero));
        VideoScanner photo = photoLoader;
        categoryRows.add(new CategoryRow(this, labels.getVideosType(), photoItems.size(), photo != null ? Long.valueOf(photo.getSize()) : null));
        AppScanner app = appLoader;
        categoryRows.add(new CategoryRow(this, labels.getAppsType(), appItems.size(), app != null ? Long.valueOf(app.getTotalSize()) : null));
        AudioScanner media = mediaLoader;
        categoryRows.add(new CategoryRow(this, labels.getAudioType(), mediaItems.size(), media != null ? Long.valueOf(media.getTotalSize()) : null));
        DocumentScanner documents = documentLoader;
        categoryRows.add(new CategoryRow(this, labels.getDocumentsType(), documentItems.size(), documents != null ? Long.valueOf(documents.getTotalSize()) : null));
    }

    /**
     * Kept as a single entry point for sending; the chain starts at the calendar export.
     */
    private void startExport() {
        exportCalendar();
    }

    /**
     * Shows the loading layout and restarts the chain at the calendar. Without calendar permission
     * that step is skipped by calling onCalendarLoaded directly.
     */
    private void showContent() {
        {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        }
        if (PermissionHelper.Companion.hasCalendarPermission(this)) {
            CallLogLoader loader = calendarLoader;
            if (loader != null) loader.load();
        } else {
            onCalendarLoaded();
        }
    }

    /**
     * With "Send" it starts the export chain if any selected list has items; any other fileType
     * opens that category's item screen. isTaskSelected is true when all seven selected lists are
     * empty, for example before the user ticks anything, and then only a toast appears.
     */
    public final void handleSelection(String fileType, boolean isSending) {
        if ("Send".equals(fileType)) {
            boolean isTaskSelected = (selectedFileItems.isEmpty() && selectedPhotoItems.isEmpty() && selectedAppItems.isEmpty() && selectedContactItems.isEmpty() && selectedCalendarItems.isEmpty() && selectedDocumentItems.isEmpty() && selectedMediaItems.isEmpty());
            if (isTaskSelected) {
                Toast.makeText(this, "Please Select data", Toast.LENGTH_SHORT).show();
            } else {

                // The loading layout stays visible until onActivityResult handles the send
                // screen's result.
                binding.loadingText.setText(getApplicationContext().getResources().getString(R.string.preparing_filesto_send));
                binding.loadingLayout.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
                startExport();
            }
        } else {
            openItemsScreen(isSending, fileType);
        }
    }

    /**
     * Every path ends in handleSelection, either at once or from onAdHidden. When an ad is ready
     * it is shown and the counter goes to 1, so the next call only decrements it to 0 and skips
     * the ad; with a ready ad every time, ads appear on every other action.
     */
    public final void showAdThenProceed(String fileType, boolean isSending) {
        AdManager.AdsManagerCompanion adManager = AdManager.AdsManagerCompanion;
        // While the counter is positive the interstitial is skipped once.
        if (adManager.getAdSkipCount() > 0) {
            adManager.setAdSkipCount(adManager.getAdSkipCount() - 1);
        } else {
            MaxInterstitialAd mInterstitialAd = adManager.getInterstitialAd();
            // When no ad is ready, a new one is requested and the action runs at once, without
            // changing the counter.
            if (mInterstitialAd.isReady()) {
                adManager.setAdSkipCount(adManager.getAdSkipCount() + 1);

                // The dialog covers the delay before the ad appears and is dismissed in
                // onAdDisplayed.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                // The ad is shown 1500 ms later from a static method, while the listener below is
                // set right away.
                new Handler().postDelayed(SelectionActivity::showInterstitialAd, 1500L);
                // Set here and cleared in onAdHidden.
                AdManager.isInterstitialShowing = true;
                MaxInterstitialAd adKey = adManager.getInterstitialAd();
                // Replaces the listener on the shared ad object each time; fileType and isSending
                // are captured so onAdHidden can resume the exact action that was requested.
                adKey.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // A successful load resets the retry counter used for the backoff in
                        // onAdLoadFailed.
                        AdManager.AdsManagerCompanion.setRetryAttempt(0.0D);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        if (loadingDialog.isShowing()) {

                            loadingDialog.dismiss();
                        }

                    }

                    // Used by the delayed retry in onAdLoadFailed to request a new interstitial.
                    private void refreshInterstitial(SelectionActivity activity) {
                        AdManager refresh = AdManager.AdsManagerCompanion.getAdManager();
                        refresh.loadInterstitial(activity);
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        AdManager.AdsManagerCompanion companion = AdManager.AdsManagerCompanion;
                        // Exponential backoff: the delay is 2 raised to the retry count, in
                        // seconds, with the count capped at 6. Attempt 1 waits 2 s, attempt 3
                        // waits 8 s, and attempt 6 or later waits 64 s.
                        companion.setRetryAttempt(companion.getRetryAttempt() + 1.0D);
                        double delaySecondsInterstitial = Math.min(6.0D, companion.getRetryAttempt());
                        long delayMillisInterstitial = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0D, delaySecondsInterstitial));
                        Handler mHandler1 = new Handler();
                        SelectionActivity activity = SelectionActivity.this;
                        mHandler1.postDelayed(() -> refreshInterstitial(activity), delayMillisInterstitial);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // A failed display is handled like a closed ad, so the dialog goes away
                        // and the requested action still runs.
                        loadingDialog.dismiss();
                        onAdHidden(ad);
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Clears the showing flag, requests the next ad, and only then runs the
                        // action that was deferred when the ad was shown.
                        AdManager.isInterstitialShowing = false;
                        AdManager refreshInterstitial = AdManager.AdsManagerCompanion.getAdManager();
                        refreshInterstitial.loadInterstitial(SelectionActivity.this);
                        handleSelection(fileType, isSending);
                    }
                });
                // The action now runs from onAdHidden, so it must not also run here.
                return;
            }
            // Reached when the ad wasn't ready; asks for a fresh one before the action below runs.
            AdManager refresh = adManager.getAdManager();
            refresh.loadInterstitial(this);
        }
        handleSelection(fileType, isSending);
    }


    /**
     * Static so it can be posted as a method reference without keeping the activity; it reads the
     * ad from AdManager at the time it runs.
     */
    private static void showInterstitialAd() {
        MaxInterstitialAd interstitialAd = AdManager.AdsManagerCompanion.getInterstitialAd();
        interstitialAd.showAd();
    }



    public final void openItemsScreen(boolean isSending, String fileType) {
        // Passes the category and the sending flag as extras; the screen is started without a
        // result, so the counts are refreshed by onResume when the user comes back.
        Intent sortScroll = new Intent(this, ShowItemsForSelection.class);
        sortScroll.putExtra(AppConstants.labels.getFileTypeKey(), fileType);
        sortScroll.putExtra(AppConstants.labels.getSendingKey(), isSending);
        startActivity(sortScroll);
    }

    public final void createLoadingDialog(Context context) {
        // The dialog shows the loading_screen_dialog layout and is reused for every ad shown from
        // this screen.
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(R.layout.loading_screen_dialog);

    }

    @Override
    public void onDocumentsLoaded() {
        // Copies the scanner's documents, then starts the app loader without a permission check,
        // so the chain always reaches onAppsLoaded from here.
        documentItems = new ArrayList<>(DocumentScanner.Companion.getDocuments());
        AppScanner aLoader = appLoader;
        if (aLoader != null) aLoader.loadApps();
    }

    @Override
    public void onAppsLoaded() {
        // End of the load chain. It switches from the loading layout to the content, then builds
        // the rows and a new adapter each time the chain completes.
        appItems = new ArrayList<>(AppScanner.Companion.getApps());
        binding.loadingLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        createCategoryRows();
        adapter = new SelectionAdapter2(this, categoryRows, new SelectionActivity.SelectionListener() {
            @Override
            public void onCategoryClick(String fileType, boolean isChecked) {
                // The row's checked flag is passed on as the sending flag of the item screen.
                boolean sending = isChecked;
                AppConstants.AppLabels labels = AppConstants.labels;
                // Contacts open only when permission is held and at least one contact was loaded.
                if (fileType.equals(labels.getContactsType()) && PermissionHelper.Companion.hasContactsPermission(SelectionActivity.this)
                        && !lists.getContactItems().isEmpty()) {
                    showAdThenProceed(fileType, sending);
                    return;
                }
                // Reached for contacts when the permission is missing or the contact list is
                // empty; the dialog appears in both cases, and Allow sends the system request
                // whose answer arrives in onRequestPermissionsResult.
                if (fileType.equals(labels.getContactsType())) {
                    PermissionHelper.Companion helper = PermissionHelper.Companion;
                    SelectionActivity activity = SelectionActivity.this;
                    PermissionHelper.PermissionCallback contactsCallback = new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            PermissionHelper.Companion.requestContactsPermission(activity);
                        }

                        @Override
                        public void onDeny() {
                        }
                    };
                    helper.showContactsPermissionDialog(activity, contactsCallback);
                    return;
                }
                // With calendar permission, a tap on the calendar row does nothing; its events can
                // be chosen only through the checkbox.
                if (fileType.equals(labels.getCalendarType()) && PermissionHelper.Companion.hasCalendarPermission(SelectionActivity.this)) {
                    return;
                }
                if (fileType.equals(labels.getCalendarType())) {
                    PermissionHelper.Companion helper = PermissionHelper.Companion;
                    SelectionActivity activity = SelectionActivity.this;
                    PermissionHelper.PermissionCallback calendarCallback = new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onAllow() {
                            PermissionHelper.Companion.requestCalendarPermission(activity);
                        }

                        @Override
                        public void onDeny() {
                        }
                    };
                    helper.showCalendarPermissionDialog(activity, calendarCallback);
                    return;
                }
                // Every other category opens its item screen, possibly after an ad.
                showAdThenProceed(fileType, sending);

            }

            @Override
            public void onCategoryChecked(String fileType, boolean isChecked) {
                AppConstants.AppLabels labels = AppConstants.labels;
                // Each branch ticks or unticks its row and either replaces the selected list with
                // the whole category or empties it, so a partial selection made on the item screen
                // is lost.
                if (fileType.equals(labels.getContactsType())) {
                    categoryRows.get(0).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedContactItems().clear();
                        lists.getSelectedContactItems().addAll(lists.getContactItems());
                    } else {
                        lists.getSelectedContactItems().clear();
                    }
                } else if (fileType.equals(labels.getMusicType())) {
                    categoryRows.get(1).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedFileItems().clear();
                        lists.getSelectedFileItems().addAll(lists.getFileItems());
                    } else {
                        lists.getSelectedFileItems().clear();
                    }
                } else if (fileType.equals(labels.getCalendarType())) {
                    categoryRows.get(2).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedCalendarItems().clear();
                        lists.getSelectedCalendarItems().addAll(lists.getCalendarItems());
                    } else {
                        lists.getSelectedCalendarItems().clear();
                    }
                } else if (fileType.equals(labels.getVideosType())) {
                    categoryRows.get(3).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedPhotoItems().clear();
                        lists.getSelectedPhotoItems().addAll(lists.getPhotoItems());
                    } else {
                        lists.getSelectedPhotoItems().clear();
                    }
                } else if (fileType.equals(labels.getAppsType())) {
                    categoryRows.get(4).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedAppItems().clear();
                        lists.getSelectedAppItems().addAll(lists.getAppItems());
                    } else {
                        lists.getSelectedAppItems().clear();
                    }
                } else if (fileType.equals(labels.getAudioType())) {
                    categoryRows.get(5).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedMediaItems().clear();
                        lists.getSelectedMediaItems().addAll(lists.getMediaItems());
                    } else {
                        lists.getSelectedMediaItems().clear();
                    }
                } else if (fileType.equals(labels.getDocumentsType())) {
                    categoryRows.get(6).setChecked(isChecked);
                    if (isChecked) {
                        lists.getSelectedDocumentItems().clear();
                        lists.getSelectedDocumentItems().addAll(lists.getDocumentItems());
                    } else {
                        lists.getSelectedDocumentItems().clear();
                    }
                }
                // Refreshes the select-all box and the count texts; it already notifies the
                // adapter, so the call below draws the rows a second time.
                updateCounts();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }


            }
        });
        // Two columns, so the seven rows show as four lines with one cell left empty.
        binding.categoryRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        binding.categoryRecycler.setAdapter(adapter);
        SelectionActivity activity = this;
        // The "Send" string is what handleSelection treats as the send command after
        // showAdThenProceed.
        binding.sendButton.setOnClickListener(view -> onSendClicked(activity, view));
        // A reload keeps the selected lists, so the new rows must show them.
        updateCounts();
    }

    private static void onSendClicked(SelectionActivity activity, View it) {
        // Sending flag false is ignored on this path, because handleSelection only reads it when
        // opening an item screen.
        activity.showAdThenProceed("Send", false);
    }

    /**
     * Copies the videos result and moves on to the audio step.
     */
    @Override
    public void onVideosLoaded() {
        photoItems = new ArrayList<>(VideoScanner.Companion.getVideos());
        // On API 30 and up only all-files access decides whether audio loads; below that, the
        // storage permission decides.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) return;
            AudioScanner audio = mediaLoader;
            if (audio != null) audio.loadAudio();
            return;
        } else {
            if (PermissionHelper.Companion.hasStoragePermission(this)) {
                AudioScanner audio = mediaLoader;
                if (audio != null) audio.loadAudio();
                return;
            }
        }
        // Reached only below API 30 without storage permission; it skips the audio scan and copies
        // whatever AudioScanner already holds.
        this.onAudioLoaded();
    }

    @Override
    public void onAudioLoaded() {
        // Copies the audio result, then starts the document scan under the same access rules as
        // the other media steps.
        mediaItems = new ArrayList<>(AudioScanner.Companion.getAudioFiles());
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) return;
            DocumentScanner documents = documentLoader;
            if (documents != null) documents.startScan();
            return;
        } else {
            if (PermissionHelper.Companion.hasStoragePermission(this)) {
                DocumentScanner documents = documentLoader;
                if (documents != null) documents.startScan();

                return;
            }
        }
        // Reached only below API 30 without storage permission; it skips the document scan and
        // moves on to loading apps.
        this.onDocumentsLoaded();
    }

    /**
     * Copies the contacts result and moves on to the music step.
     */
    @Override
    public void onContactsLoaded() {
        contactItems = new ArrayList<>(ContactsLoader.Companion.getContacts());
        // On API 30 and up without all-files access nothing further is started here, so the chain
        // stops before the music step and the content layout stays hidden.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                {
                    FileLoader file = fileLoader;
                    if (file != null) file.load();
                }
            }
        } else {
            // Below API 30 the storage permission decides whether music is scanned or skipped.
            this.loadFilesIfPermitted();
        }
    }

    /**
     * First step of the load chain that showContent starts. Each callback copies the items of the
     * loader started one step earlier and then starts the next loader. When a permission is
     * missing, it calls the next callback itself so the chain still moves on. The order is
     * calendar, contacts, music, videos, audio, documents, apps, and onAppsLoaded then builds the
     * screen.
     */
    @Override
    public void onCalendarLoaded() {

        calendarItems = new ArrayList<>(CallLogLoader.Companion.getItems());
        // Without contacts permission the contacts step is skipped, and onContactsLoaded copies
        // whatever ContactsLoader already holds.
        if (PermissionHelper.Companion.hasContactsPermission(this)) {
            ContactsLoader cLoader = contactsLoader;
            if (cLoader != null) cLoader.startLoading();

        } else {
            this.onContactsLoaded();
        }
    }

    /**
     * Copies the music result and moves on to the videos step.
     */
    @Override
    public void onMusicLoaded() {
        fileItems = new ArrayList<>(FileLoader.Companion.getItems());
        // On API 30 and up without all-files access, this returns and no later step runs, so the
        // content layout is never shown. The same holds in onVideosLoaded and onAudioLoaded.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) return;
            VideoScanner photo = photoLoader;
            if (photo != null) photo.startScan();
            return;
        } else {
            if (PermissionHelper.Companion.hasStoragePermission(this)) {
                VideoScanner photo = photoLoader;
                if (photo != null) photo.startScan();
                return;
            }
        }
        this.onVideosLoaded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppConstants.AppLabels labels = AppConstants.labels;
        // Result codes are checked before request codes. A result equal to the send request code
        // closes this screen; the retry code reopens the send screen with the join-group request
        // code.
        if (resultCode == labels.getSendRequestCode()) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.loadingLayout.setVisibility(View.GONE);
            this.finish();
        } else if (resultCode == labels.getRetrySendCode()) {
            Intent join = new Intent(this, WifiP2PJoinGroupAndSend.class);
            startActivityForResult(join, labels.getJoinGroupRequestCode());
        } else if (requestCode == labels.getStorageRequestCode()) {
            if (!PermissionHelper.Companion.hasStoragePermission(this)) {
                this.finish();
            } else {
                this.showContent();
            }
        } else if (requestCode == labels.getCalendarRequestCode()) {
            // A new calendar or contacts grant restarts the whole load chain so the newly allowed
            // category is filled; a refusal leaves the screen as it is.
            if (PermissionHelper.Companion.hasCalendarPermission(this)) {
                this.showContent();
            }
        } else if (requestCode == labels.getContactsRequestCode()) {
            if (PermissionHelper.Companion.hasContactsPermission(this)) {
                this.showContent();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the lines below then empty every loader's result
        // list, every static list and the send list, so the next visit starts from nothing.
        super.onBackPressed();

        ContactsLoader.Companion.getContacts().clear();
        AppScanner.Companion.getApps().clear();
        CallLogLoader.Companion.getItems().clear();
        AppScanner.Companion.getApps().clear();
        FileLoader.Companion.getItems().clear();
        VideoScanner.Companion.getVideos().clear();
        AudioScanner.Companion.getAudioFiles().clear();
        DocumentScanner.Companion.getDocuments().clear();

        selectedAppItems.clear();
        selectedCalendarItems.clear();
        selectedContactItems.clear();
        selectedPhotoItems.clear();
        selectedFileItems.clear();
        selectedMediaItems.clear();
        selectedDocumentItems.clear();

        appItems.clear();
        calendarItems.clear();
        contactItems.clear();
        photoItems.clear();
        fileItems.clear();
        documentItems.clear();
        mediaItems.clear();

        AppConstants.labels.getSendList().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectionBinding.inflate(getLayoutInflater());


        setContentView(binding.getRoot());
        // Must come before any ad flow, since showAdThenProceed and the ad listener use the dialog
        // without a null check.
        createLoadingDialog(this);


        // Loads a banner into the top container of the layout.
        AdManager adManager = AdManager.AdsManagerCompanion.getAdManager();
        FrameLayout topbannerContainer = binding.selectionTopBanner;
        adManager.loadBanner(this, topbannerContainer);


        // The static lists and the send list outlive earlier instances of the screen, so they are
        // emptied before anything loads.
        AppConstants.labels.getSendList().clear();

        appItems.clear();
        selectedAppItems.clear();
        mediaItems.clear();
        selectedMediaItems.clear();
        documentItems.clear();
        selectedDocumentItems.clear();
        fileItems.clear();
        selectedFileItems.clear();
        photoItems.clear();
        selectedPhotoItems.clear();
        calendarItems.clear();
        selectedCalendarItems.clear();
        contactItems.clear();
        selectedContactItems.clear();

        // The loaders must exist before showContent starts the chain, otherwise each step would be
        // skipped.
        initTasks();

        // On API 30 and up only all-files access is checked, and without it no load starts here;
        // below API 30 the normal storage permission flow runs.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) showContent();
        } else {
            ensureStoragePermission();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The expression length == 0 ^ true means the length is not zero, because == binds tighter
        // than ^; an empty answer array falls through to the final branch and returns without
        // reloading.
        if ((grantResults.length == 0 ^ true) && (permissions.length == 0 ^ true)
                && requestCode == AppConstants.labels.getStorageRequestCode()) {
            PermissionHelper.Companion helper = PermissionHelper.Companion;
            if (!helper.hasStoragePermission(this)) {
                // When the system offers no rationale to show, the user is sent towards the
                // settings screen; otherwise the refusal closes the activity.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    SelectionActivity activity = this;
                    PermissionHelper.SettingsCallback storageCallback = new PermissionHelper.SettingsCallback() {
                        @Override
                        public void onOpenSettings() {
                            Intent intent =
                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                            // The return from settings is handled by the storage branch of
                            // onActivityResult, which reloads or closes depending on the
                            // permission.
                            activity.startActivityForResult(intent, AppConstants.labels.getStorageRequestCode());
                        }

                        @Override
                        public void onCancel() {
                            activity.finish();
                        }
                    };
                    helper.showStorageSettingsDialog(activity, storageCallback);
                    return;
                }
                // A refused storage permission ends the screen, since nothing but apps can load
                // without it.
                this.finish();
                return;
            }
        } else if ((grantResults.length == 0 ^ true) && (permissions.length == 0 ^ true)
                && requestCode == AppConstants.labels.getContactsRequestCode()) {
            PermissionHelper.Companion helper = PermissionHelper.Companion;
            if (!helper.hasContactsPermission(this)) {
                // A refused contacts permission never closes the screen; the user either sees the
                // settings dialog or nothing happens, and the method returns without reloading.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    SelectionActivity activity = this;
                    PermissionHelper.SettingsCallback contactsCallback = new PermissionHelper.SettingsCallback() {
                        @Override
                        public void onOpenSettings() {
                            Intent intent =
                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                            // Uses the storage request code, so onActivityResult re-checks storage
                            // rather than contacts on return.
                            activity.startActivityForResult(intent, AppConstants.labels.getStorageRequestCode());
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    helper.showContactsSettingsDialog(activity, contactsCallback);
                }
                return;
            }
        } else {
            // Any other request code, or an empty answer, returns without reloading.
            if (!((grantResults.length == 0 ^ true) && (permissions.length == 0 ^ true)
                    && requestCode == AppConstants.labels.getCalendarRequestCode())) {
                return;
            }
            PermissionHelper.Companion helper = PermissionHelper.Companion;
            if (!helper.hasCalendarPermission(this)) {
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    SelectionActivity activity = this;
                    PermissionHelper.SettingsCallback calendarCallback = new PermissionHelper.SettingsCallback() {
                        @Override
                        public void onOpenSettings() {
                            Intent intent =
                                    new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                            // Like the contacts case, uses the storage request code, so the return
                            // is handled by the storage branch of onActivityResult.
                            activity.startActivityForResult(intent, AppConstants.labels.getStorageRequestCode());
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    helper.showCalendarSettingsDialog(activity, calendarCallback);
                }
                return;
            }
        }
        // Reached only when the requested storage, contacts or calendar permission is now held; it
        // restarts the whole load chain so the new category fills in.
        this.showContent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts and checkboxes are rebuilt from the shared lists each time the screen returns to
        // the foreground. Before onAppsLoaded the rows are empty and the adapter null, so only the
        // select-all box changes.
        updateCounts();
    }

}
