/*
 * Robolectric tests of the receiving side after a transfer. Each test writes received files into
 * the app folder on shadowed external storage, opens ActivityTransferDone with one
 * received-category extra set, and taps the rate dialog. Calendar and contacts inserts go to
 * Recorder, registered under both provider authorities, and its static lists are cleared in setUp.
 * For contacts and apps, the step dialog's button starts another screen, which the test builds
 * itself. Robolectric does not deliver that screen's result automatically, so the test hands it
 * back with receiveResult before checking the done and skipped icons.
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import constants.AppConstants;

/** The receiving phone after the transfer: calendar import, storing contacts, installing apps. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverAfterTransferTest {
    /** Stands for the phone's calendar and contacts providers: records every insert. */
    public static class Recorder extends ContentProvider {
        /**
         * Static, so both registered instances append to the same lists, and calendar and contacts
         * inserts keep one combined order.
         */
        static final List<Uri> uris = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * synchronized so the two lists stay in step if inserts arrive from more than one thread.
         */
        @Override public synchronized Uri insert(Uri uri, ContentValues values) {
            uris.add(uri);
            rows.add(values);
            // The returned id is the row count: the first insert gets id 1, the second id 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        /**
         * No rows are ever returned, so any code that queries these authorities sees an empty
         * provider.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File folder;

    @Before
    public void setUp() {
        Recorder.uris.clear();
        Recorder.rows.clear();
        Robolectric.setupContentProvider(Recorder.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(Recorder.class, ContactsContract.AUTHORITY);
        // The app folder name comes from resources. It is created under external storage before
        // each test writes into it.
        folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_folder));
        folder.mkdirs();
    }

    private void write(String name, String text) throws IOException {
        try (FileWriter w = new FileWriter(new File(folder, name))) {
            w.write(text);
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 5000 ms. Each round idles the main looper, so results posted from
        // background work run, then sleeps 20 ms. The final assert fails if the condition never
        // became true.
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Opens the done screen with one category received and taps the rate dialog's button. */
    static ActivityTransferDone rateWith(String receivedKey) {
        // Only the one category key is set to true, so the done screen treats just that category
        // as received.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTransferDone.class)
                .putExtra(receivedKey, true);
        ActivityTransferDone done = Robolectric.buildActivity(ActivityTransferDone.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return done;
    }

    /** Taps the step dialog's main button and launches the screen it starts. */
    private <T extends Activity> T openStep(ActivityTransferDone done, Class<T> screen, Intent[] started) {
        // Stores the started intent in started[0], so it can later be passed back to receiveResult
        // to match the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.single_button).performClick();
        started[0] = shadowOf(done).getNextStartedActivity();
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void rateImportsReceivedCalendarAndShowsDone() throws Exception {
        // The CSV header has ten columns. The second event's duration is the literal text "null".
        write(AppConstants.labels.getCalendarFileName(),
                "title,organizer,location,all_day,start,end,timezone,description,reminder,duration\n"
                        + "Dentist,ann@example.com,Clinic,0,1700000000000,1700003600000,UTC,Checkup,10,PT30M\n"
                        + "Standup,bob@example.com,Office,0,1700100000000,1700100900000,Europe/Paris,Daily,5,null\n");
        ActivityTransferDone done = rateWith(AppConstants.labels.getCalendarReceivedKey());

        // The done layout becoming visible marks the end of the import. The two Events inserts are
        // checked after that.
        waitFor(() -> done.findViewById(R.id.doneLayout).getVisibility() == View.VISIBLE);
        assertEquals(2, Recorder.rows.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, Recorder.uris.get(0));
        ContentValues first = Recorder.rows.get(0);
        assertEquals("Dentist", first.getAsString(CalendarContract.Events.TITLE));
        // getAsString also turns a numeric value into its text, so this holds whether DTSTART was
        // stored as a string or a Long.
        assertEquals("1700000000000", first.getAsString(CalendarContract.Events.DTSTART));
        assertEquals("UTC", first.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        assertEquals("Checkup", first.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals("PT30M", first.getAsString(CalendarContract.Events.DURATION));
        assertEquals("Standup", Recorder.rows.get(1).getAsString(CalendarContract.Events.TITLE));
        assertEquals(View.VISIBLE, visibility(done, R.id.calendarLayout));
    }

    @Test
    public void storesTheTwoChosenOfThreeContacts() throws Exception {
        // The third record has a comma inside its name. The assertions below expect "Cole, Cara"
        // intact, with number "5553".
        write(AppConstants.labels.getContactsFileName(), "name,phoneNumber\nAnn,5551,\nBob,5552,\nCole, Cara,5553,\n");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        ActivityTransferDone done = rateWith(AppConstants.labels.getContactsReceivedKey());
        Intent[] started = new Intent[1];
        ActivityStoreContact store = openStep(done, ActivityStoreContact.class, started);

        RecyclerView list = store.findViewById(R.id.contactsRecycler);
        // The list is measured and laid out at 480x800 by hand so it binds view holders. Without
        // this, the holder lookups below return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping positions 0 and 2 chooses the first and third contacts.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        store.findViewById(R.id.saveContacts).performClick();
        waitFor(store::isFinishing);

        List<ContentValues> raw = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        // Splits the recorded inserts. RawContacts rows are counted, one per saved contact. Data
        // rows are sorted by the StructuredName MIME type, or by the presence of a phone number.
        for (int i = 0; i < Recorder.rows.size(); i++) {
            if (Recorder.uris.get(i).equals(ContactsContract.RawContacts.CONTENT_URI)) {
                raw.add(Recorder.rows.get(i));
            }
            ContentValues row = Recorder.rows.get(i);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) {
                names.add(row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            } else if (row.containsKey(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
                numbers.add(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        }
        assertEquals(2, raw.size());
        assertEquals(List.of("Ann", "Cole, Cara"), names);
        assertEquals(List.of("5551", "5553"), numbers);
        Intent result = shadowOf(store).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertTrue(result.getBooleanExtra(AppConstants.labels.getResultOkKey(), false));

        // Hands the store screen's result and its original request intent back to the done screen,
        // as the system would.
        shadowOf(done).receiveResult(started[0], shadowOf(store).getResultCode(), result);
        assertEquals(View.VISIBLE, visibility(done, R.id.contactsDoneIcon));
        assertEquals(View.GONE, visibility(done, R.id.contactsSkippedIcon));
        assertEquals(View.VISIBLE, visibility(done, R.id.doneLayout));
    }

    @Test
    public void backFromStoreContactsShowsSkipped() {
        ActivityTransferDone done = rateWith(AppConstants.labels.getContactsReceivedKey());
        Intent[] started = new Intent[1];
        ActivityStoreContact store = openStep(done, ActivityStoreContact.class, started);
        // Leaving with back is expected to give the skipped icon instead of the done icon, while
        // the done layout still shows.
        store.onBackPressed();

        shadowOf(done).receiveResult(started[0], shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        assertEquals(View.VISIBLE, visibility(done, R.id.contactsSkippedIcon));
        assertEquals(View.GONE, visibility(done, R.id.contactsDoneIcon));
        assertEquals(View.VISIBLE, visibility(done, R.id.doneLayout));
    }

    @Test
    public void installListsReceivedApksAndHandsTappedOneToInstaller() throws Exception {
        write("alpha.apk", "apk-a");
        write("beta.apk", "apk-b");
        // A contacts file holding only its header is also in the folder. The list is still
        // expected to show only the two .apk files.
        write(AppConstants.labels.getContactsFileName(), "name,phoneNumber\n");
        ActivityTransferDone done = rateWith(AppConstants.labels.getAppsReceivedKey());
        Intent[] started = new Intent[1];
        ActivityInstallApps install = openStep(done, ActivityInstallApps.class, started);

        ListView list = install.findViewById(R.id.appsList);
        assertEquals(2, list.getAdapter().getCount());
        // The test expects position 1 to map to beta.apk.
        list.performItemClick(null, 1, 1);
        Intent installer = shadowOf(install).getNextStartedActivity();
        // Either install action is accepted, but the MIME type and the file path must match the
        // tapped APK.
        assertTrue(Intent.ACTION_VIEW.equals(installer.getAction())
                || Intent.ACTION_INSTALL_PACKAGE.equals(installer.getAction()));
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(new File(folder, "beta.apk").getAbsolutePath(), installer.getData().getPath());

        install.onBackPressed();
        shadowOf(done).receiveResult(started[0], shadowOf(install).getResultCode(), shadowOf(install).getResultIntent());
        // Unlike contacts, leaving the install screen with back still shows the apps done icon.
        assertEquals(View.VISIBLE, visibility(done, R.id.appsDoneIcon));
        assertEquals(View.VISIBLE, visibility(done, R.id.doneLayout));
    }
}
