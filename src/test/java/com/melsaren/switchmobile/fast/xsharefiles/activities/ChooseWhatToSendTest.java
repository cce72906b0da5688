/*
 * Builds a phone with known content, then drives SelectionActivity and ActivityChooseDevice and
 * checks what the screen shows. setUp registers FakeProvider under the calendar, contacts and
 * media authorities, fills its rows, writes 1 KB files on external storage, installs two apps and
 * grants the contacts and calendar permissions and all-files access. chain.finish() is called
 * after a screen opens or an action reloads, before rows are read; on a full load it reports seven
 * loaders run. rows() turns the seven category rows into strings, and holder() lays the list out
 * at a fixed size so each row has a view holder.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Video;
import android.provider.Settings;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.*;

import app.adapter.SelectionAdapter2;
import app.databinding.ItemCategoryBinding;
import constants.AppConstants;

/**
 * The sender choosing what to send: ChooseDevice's Send, SelectionActivity's load chain over
 * calendar, contacts, MediaStore and files on external storage, and its seven category rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseWhatToSendTest {
    /** Answers a query with the rows stored for its URI, in the asked columns; "col = ?" filters. */
    public static class FakeProvider extends ContentProvider {
        /**
         * Static, so the separate instances created for each authority all see the rows set up
         * here; setUp clears them before each test.
         */
        static final Map<Uri, List<Map<String, Object>>> ROWS = new HashMap<>();
        /**
         * Every insert lands here whatever its URI, so the calendar test counts imported events by
         * the size of this list.
         */
        static final List<ContentValues> INSERTED = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI with no stored rows gets an empty list and so an empty cursor.
            List<Map<String, Object>> rows = ROWS.getOrDefault(uri, new ArrayList<>());
            // Without a projection the columns come from the first row's keys, in the order they
            // were added, since add() builds LinkedHashMaps.
            String[] cols = projection != null ? projection : rows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(cols);
            for (Map<String, Object> row : rows) {
                // Only the first word of the selection is read, as a column name, and compared as
                // text with the first argument; String.valueOf lets a stored 1 match "1", so a
                // selection on Phone.CONTACT_ID with "1" keeps both of Ann's numbers.
                if (selection != null && !String.valueOf(row.get(selection.split(" ")[0])).equals(args[0])) continue;
                MatrixCursor.RowBuilder values = cursor.newRow();
                // A column the row lacks is filled with null.
                for (String col : cols) values.add(row.get(col));
            }
            return cursor;
        }

        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { INSERTED.add(v); return u; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private LoadChain chain;

    @Before
    public void setUp() throws IOException {
        chain = new LoadChain();
        AdManager.AdsManagerCompanion.setAdSkipCount(0);
        FakeProvider.ROWS.clear();
        FakeProvider.INSERTED.clear();
        // One provider class serves calendar events, contacts with their phone numbers, and
        // MediaStore audio and video.
        for (String authority : new String[]{"com.android.calendar", "com.android.contacts", "media"}) {
            Robolectric.setupContentProvider(FakeProvider.class, authority);
        }
        // Calendar: 4 events and a deleted one. Contacts: Ann with two numbers, Bob with none.
        for (int i = 0; i < 5; i++) add(Events.CONTENT_URI, Events.TITLE, "Event " + i, Events.DELETED, i < 4 ? 0 : 1);
        // Both contacts are counted whatever their phone flag, giving Contacts (0/2); only Ann has
        // Phone rows.
        add(Contacts.CONTENT_URI, Contacts._ID, "1", Contacts.DISPLAY_NAME, "Ann", Contacts.HAS_PHONE_NUMBER, 1);
        add(Contacts.CONTENT_URI, Contacts._ID, "2", Contacts.DISPLAY_NAME, "Bob", Contacts.HAS_PHONE_NUMBER, 0);
        add(Phone.CONTENT_URI, Phone.CONTACT_ID, "1", Phone.NUMBER, "555-1");
        add(Phone.CONTENT_URI, Phone.CONTACT_ID, "1", Phone.NUMBER, "555-2");
        // MediaStore: 3 songs and 5 videos on disk, plus one row of each whose file is gone.
        for (int i = 0; i < 4; i++) {
            // DATA holds the file path; the fourth song points at a path that is never written,
            // and the screen counts 3 songs.
            add(Audio.Media.EXTERNAL_CONTENT_URI, Audio.Media.DISPLAY_NAME, i + ".mp3",
                    Audio.Media.DATA, i < 3 ? file("Music/" + i + ".mp3") : root() + "/Music/gone.mp3");
        }
        for (int i = 0; i < 6; i++) {
            // Likewise the sixth video's path is never written, leaving 5 counted.
            add(Video.Media.EXTERNAL_CONTENT_URI, Video.Media._ID, i,
                    Video.Media.DATA, i < 5 ? file("Movies/" + i + ".mp4") : root() + "/Movies/gone.mp4");
        }
        // Audio files: the 3 songs and 4 voice notes (Android/ is skipped). Documents: 7 of 8 files.
        for (String name : new String[]{"Voice/a.opus", "Voice/b.pcm", "Voice/c.wave", "Voice/d.wav", "Android/media/x.mp3",
                "Docs/a.pdf", "Docs/b.doc", "Docs/c.xls", "Docs/d.ppt", "Docs/e.rar", "Docs/f.zip", "Docs/g.PDF",
                "Docs/notes.txt"}) {
            file(name);
        }
        // Apps: one launchable user app; a system app and this app itself are left out.
        installApp("com.example.notes", 0);
        installApp("com.example.clock", ApplicationInfo.FLAG_SYSTEM);
        // Both calendar permissions are granted, as PermissionHelper.hasCalendarPermission needs
        // read and write.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowEnvironment.addExternalDir("sd");
        // Access is on by default; the ChooseDevice test turns it off first to see the request.
        setAllFilesAccess(true);
    }

    @Test
    public void rowsCountWhatIsOnThePhone_andSelectAllAndRowBoxesSelectCategories() {
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        // Each of the seven loaders runs once, so the screen is built once, after the last.
        assertEquals(7, chain.finish());
        assertEquals(View.VISIBLE, activity.getBinding().contentLayout.getVisibility());
        // The totals follow setUp: 2 contacts, 3 of 4 songs, 4 of 5 events, 5 of 6 videos, 1 of 2
        // apps, 7 audio files and 7 documents.
        assertEquals(Arrays.asList("Contacts (0/2)", "Music (0/3)", "Calendar (0/4)", "Videos (0/5)",
                "Apps (0/1)", "Audio (0/7)", "Documents (0/7)"), rows(activity));
        // With nothing selected, Send only shows a toast and starts no activity.
        activity.getBinding().sendButton.performClick();
        assertEquals("Please Select data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Select all fills every row, so each count equals its total and every box is ticked.
        activity.getBinding().selectAllCheckBox.performClick();
        assertEquals(Arrays.asList("Contacts (2/2) x", "Music (3/3) x", "Calendar (4/4) x", "Videos (5/5) x",
                "Apps (1/1) x", "Audio (7/7) x", "Documents (7/7) x"), rows(activity));

        // Unticking one row empties it and clears Select all; ticking it again refills the row and
        // Select all is checked once more, as every row is full again.
        holder(activity, 1).checkBox.performClick();
        assertEquals("Music (0/3)", rows(activity).get(1));
        assertFalse(activity.getBinding().selectAllCheckBox.isChecked());
        holder(activity, 1).checkBox.performClick();
        assertEquals("Music (3/3) x", rows(activity).get(1));
        assertTrue(activity.getBinding().selectAllCheckBox.isChecked());

        // A second Select all click empties all rows; the last row is checked as the far end of
        // the list.
        activity.getBinding().selectAllCheckBox.performClick();
        assertEquals("Documents (0/7)", rows(activity).get(6));
    }

    @Test
    public void aRowTapOpensItsItems_butCalendarDoesNothing() {
        // Tapping the Music row opens ShowItemsForSelection with the category name under the file
        // type key.
        SelectionActivity activity = open();
        holder(activity, 1).itemLayout.performClick();
        Intent items = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowItemsForSelection.class.getName(), items.getComponent().getClassName());
        assertEquals("Music", items.getStringExtra(AppConstants.labels.getFileTypeKey()));
        // The Calendar row starts no screen and shows no dialog.
        holder(activity, 2).itemLayout.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingPermissionsSkipTheirStep_andTheContactsRowAsksForIt() {
        // With read access denied the contacts and calendar loaders load nothing, so both rows
        // show 0/0 while the others load as before.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR);
        SelectionActivity activity = open();
        assertEquals(Arrays.asList("Contacts (0/0)", "Music (0/3)", "Calendar (0/0)", "Videos (0/5)",
                "Apps (0/1)", "Audio (0/7)", "Documents (0/7)"), rows(activity));
        // Select all is ticked before the grant so the last check can show the selection surviving
        // the reload.
        activity.getBinding().selectAllCheckBox.performClick();

        // Tapping Contacts without permission shows the Allow and Deny dialog; Allow leads to a
        // runtime request under the contacts request code.
        holder(activity, 0).itemLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Allow", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Deny", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AppConstants.labels.getContactsRequestCode(), shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granted: the chain reloads, contacts appear and the earlier selection still shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the request itself, so the result is delivered by hand; 0 is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(AppConstants.labels.getContactsRequestCode(),
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        chain.finish();
        // Contacts shows 0/2 because they were not loaded when Select all was ticked, while Music
        // keeps 3/3.
        assertEquals(Arrays.asList("Contacts (0/2)", "Music (3/3) x"), rows(activity).subList(0, 2));
    }

    /** Events stored with an end time and no DURATION: the sender's CSV, then the receiver's import. */
    @Test
    public void calendarEventsArriveWithTheirOwnLength() {
        // The five default events are dropped so only the two below are sent.
        FakeProvider.ROWS.remove(Events.CONTENT_URI);
        // Lunch ends 1,800,000 ms after it starts, so its duration is expected as PT1800S.
        add(Events.CONTENT_URI, Events.TITLE, "Lunch", Events.DELETED, 0, Events.ALL_DAY, 0,
                Events.DTSTART, 1700000000000L, Events.DTEND, 1700001800000L);
        // Holiday is all-day and spans 86,400,000 ms, one day, so its duration is expected as P1D.
        add(Events.CONTENT_URI, Events.TITLE, "Holiday", Events.DELETED, 0, Events.ALL_DAY, 1,
                Events.DTSTART, 1699920000000L, Events.DTEND, 1700006400000L);
        SelectionActivity activity = open();
        // Only the Calendar row is ticked, so only events are sent.
        holder(activity, 2).checkBox.performClick();
        activity.getBinding().sendButton.performClick();
        chain.finish();
        // A non-empty selection makes Send start WifiP2PJoinGroupAndSend.
        assertEquals(WifiP2PJoinGroupAndSend.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The receiving side is driven through ReceiverAfterTransferTest.rateWith with the
        // calendar received key; its inserts reach FakeProvider.INSERTED, one per event.
        ReceiverAfterTransferTest.rateWith(AppConstants.labels.getCalendarReceivedKey());
        chain.finish();
        assertEquals(2, FakeProvider.INSERTED.size());
        assertEquals("PT1800S", FakeProvider.INSERTED.get(0).getAsString(Events.DURATION));
        assertEquals("P1D", FakeProvider.INSERTED.get(1).getAsString(Events.DURATION));
    }

    @Test
    public void chooseDeviceSendOpensSelectionOnceAllFilesAccessIsGranted() {
        // Without all-files access, Send first opens this app's own all-files access page through
        // PermissionHelper.requestStoragePermission.
        setAllFilesAccess(false);
        ActivityChooseDevice choose = Robolectric.buildActivity(ActivityChooseDevice.class).setup().get();
        choose.findViewById(R.id.btnSend).performClick();
        Intent ask = shadowOf(choose).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        setAllFilesAccess(true);
        // The result code 0 is RESULT_CANCELED, yet SelectionActivity opens, so the access itself
        // is checked again on return rather than the result code.
        shadowOf(choose).receiveResult(ask, 0, null);
        assertEquals(SelectionActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // With access held, Send goes straight to SelectionActivity.
        choose.findViewById(R.id.btnSend).performClick();
        assertEquals(SelectionActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    private SelectionActivity open() {
        // The loaders are finished before returning, so the rows are counted by the time a test
        // reads them.
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        chain.finish();
        return activity;
    }

    /** Each row as the screen shows it: name (count/total), " x" when its box is checked. */
    private static List<String> rows(SelectionActivity activity) {
        List<String> texts = new ArrayList<>();
        // Seven rows, one per category, in the order the screen lists them.
        for (int i = 0; i < 7; i++) {
            ItemCategoryBinding b = holder(activity, i);
            texts.add(b.nameText.getText() + " " + b.countText.getText() + b.detailText.getText()
                    + (b.checkBox.isChecked() ? " x" : ""));
        }
        return texts;
    }

    private static ItemCategoryBinding holder(SelectionActivity activity, int position) {
        RecyclerView recycler = activity.getBinding().categoryRecycler;
        // Pending main-thread work runs first so the adapter's latest changes reach the list
        // before layout.
        ShadowLooper.idleMainLooper();
        // A fixed 1080 by 4000 layout is tall enough to bind all seven rows, so
        // findViewHolderForAdapterPosition finds each one.
        recycler.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return ((SelectionAdapter2.SelectionViewHolder) recycler.findViewHolderForAdapterPosition(position)).getBinding();
    }

    static void setAllFilesAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // All-files access is the MANAGE_EXTERNAL_STORAGE app-op for this uid and package;
        // MODE_ERRORED makes Environment.isExternalStorageManager report it as not granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void installApp(String pkg, int flags) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // sourceDir points at a 1 KB file written under external storage, so the app's file path
        // exists.
        info.applicationInfo.sourceDir = file("apk/" + pkg + ".apk");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        // A MAIN activity with the LAUNCHER category makes the package launchable.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private static void add(Uri uri, Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments must come in pairs of column name and value.
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // Rows for the same URI accumulate in the order of the calls.
        FakeProvider.ROWS.computeIfAbsent(uri, u -> new ArrayList<>()).add(row);
    }

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** A 1 KB file under external storage; returns its path. */
    private static String file(String relative) throws IOException {
        // Writes 1024 zero bytes, replacing any earlier file at the same path.
        File f = new File(root(), relative);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024]);
        }
        return f.getAbsolutePath();
    }
}
