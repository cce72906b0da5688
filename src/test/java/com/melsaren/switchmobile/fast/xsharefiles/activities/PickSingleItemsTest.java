/*
 * Robolectric tests of picking single items for one category and returning to SelectionActivity.
 * setUp empties the loaders' shared lists through LoadChain, builds SelectionActivity and drains
 * its load chain, so each test starts with no rows of data. A test then fills the static lists
 * itself and calls showRows, which builds the rows from them. The helpers must run in order: open
 * clicks a row and pauses SelectionActivity, the test clicks checkboxes on ShowItemsForSelection,
 * and back taps Done and resumes SelectionActivity. back then reads the row's counts, such as
 * "(2/3)".
 */
package com.melsaren.switchmobile.fast.xsharefiles.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;
import com.melsaren.switchmobile.fast.xsharefiles.adsMethod.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.model.ContactEntry;
import app.model.FileInfo;
import app.model.MediaFile;
import app.model.StorageItem;
import app.video.AppScanner;

/**
 * From a SelectionActivity row the user opens that category's items
 * (ShowItemsForSelection), checks some of them and goes back; the row then shows the picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PickSingleItemsTest {
    /**
     * Root of the shadowed external storage. The file paths below are built under it, and the
     * folder assertions expect groups named after the parent directory, such as "Docs" and "Work".
     */
    private final String ext = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Kept across the helpers. open pauses it and back resumes it, the same cycle it goes through
     * when another screen covers it.
     */
    private ActivityController<SelectionActivity> selection;

    @Before
    public void setUp() {
        // These companion setters hold static state that outlives a test, so they are reset before
        // each activity is built.
        AdManager.AdsManagerCompanion.setAdSkipCount(0);
        AdManager.AdsManagerCompanion.setRetryAttempt(0.0);
        // Must come before buildActivity, so the AsyncTasks that onCreate starts wait in the
        // paused executor and the loaders' lists are already empty when they run.
        LoadChain chain = new LoadChain();
        ShadowEnvironment.addExternalDir("ext");
        // Granted before setup, so the permission is in place when onCreate starts the load chain.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The load chain that onCreate starts ends first; each test then fills the static lists
        // as the chain would, and onAppsLoaded (its last step) builds the rows.
        selection = Robolectric.buildActivity(SelectionActivity.class).setup();
        // Runs the held tasks and the looper until both are idle. After this the chain has
        // finished and cannot refill the lists while the test runs.
        chain.finish();
    }

    private void showRows() {
        // Calls the chain's last step directly, so rows are built from whatever the test just put
        // in the static lists. The idle then lets the RecyclerView bind them.
        selection.get().onAppsLoaded();
        ShadowLooper.idleMainLooper();
    }

    private View row(int index) {
        // Idles first so pending layout binds the holder. For a position that is not bound,
        // findViewHolderForAdapterPosition returns null and the next call throws.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = selection.get().findViewById(R.id.categoryRecycler);
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Clicks a SelectionActivity row and starts the screen it asks for. */
    private ShowItemsForSelection open(int index) {
        row(index).performClick();
        ShadowLooper.idleMainLooper();
        // The click only records the intent. This launches the requested screen with that same
        // intent, so its extras reach ShowItemsForSelection.
        ShowItemsForSelection items = Robolectric.buildActivity(ShowItemsForSelection.class,
                shadowOf(selection.get()).getNextStartedActivity()).setup().get();
        selection.pause();
        ShadowLooper.idleMainLooper();
        return items;
    }

    /** The Done button, then SelectionActivity in front again; returns the row's counts. */
    private String back(ShowItemsForSelection items, int index) {
        items.findViewById(R.id.bottomButt).performClick();
        assertTrue(items.isFinishing());
        selection.resume();
        ShadowLooper.idleMainLooper();
        // The two TextViews are joined into one string, so the expected "(2/3)" does not depend on
        // how the text is split between them.
        return ((TextView) row(index).findViewById(R.id.countText)).getText() + ""
                + ((TextView) row(index).findViewById(R.id.detailText)).getText();
    }

    private static CheckBox box(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // Item rows use the id checkbox, while SelectionActivity rows use checkBox.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox);
    }

    private static RecyclerView items(ShowItemsForSelection screen) {
        return screen.findViewById(R.id.selRecyclerView);
    }

    /** The item list inside one folder row of FolderAdapter. */
    private static RecyclerView folder(ShowItemsForSelection screen, int index, String name) {
        ShadowLooper.idleMainLooper();
        View folderRow = items(screen).findViewHolderForAdapterPosition(index).itemView;
        // Checks the folder row's name first, so a change in folder order fails here rather than
        // clicking the wrong item.
        assertEquals(name, ((TextView) folderRow.findViewById(R.id.folderName)).getText().toString());
        return folderRow.findViewById(R.id.folderRecycler);
    }

    private static boolean selectAll(ShowItemsForSelection screen) {
        return ((CheckBox) screen.findViewById(R.id.selectAll)).isChecked();
    }

    @Test
    public void contactsPickTwoOfThreeAndGoBack() {
        ContactEntry ann = new ContactEntry("Ann", "111");
        ContactEntry bob = new ContactEntry("Bob", "222");
        ContactEntry cy = new ContactEntry("Cy", "333");
        SelectionActivity.lists.getContactItems().addAll(Arrays.asList(ann, bob, cy));
        showRows();

        ShowItemsForSelection screen = open(0);
        // Checking positions 0 and 2 gives the selected list [ann, cy] in that order. Checking 1
        // makes all three selected and select-all turns on. Unchecking 1 turns it off again.
        box(items(screen), 0).performClick();
        box(items(screen), 2).performClick();
        assertEquals(Arrays.asList(ann, cy), SelectionActivity.lists.getSelectedContactItems());
        assertFalse(selectAll(screen));
        box(items(screen), 1).performClick();
        assertTrue(selectAll(screen));
        box(items(screen), 1).performClick();
        assertFalse(selectAll(screen));

        assertEquals("(2/3)", back(screen, 0));
        assertEquals(Arrays.asList(ann, cy), SelectionActivity.lists.getSelectedContactItems());
        // Only two of three are picked, so the category's own checkbox on the row stays unchecked.
        assertFalse(((CheckBox) row(0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void documentsByFolderSelectAllClearThenPickTwo() {
        FileInfo a = new FileInfo(ext + "/Docs/a.pdf", "Documents", "", "");
        FileInfo b = new FileInfo(ext + "/Docs/b.pdf", "Documents", "", "");
        FileInfo c = new FileInfo(ext + "/Work/c.pdf", "Documents", "", "");
        SelectionActivity.lists.getDocumentItems().addAll(Arrays.asList(a, b, c));
        showRows();

        // Row 6 is the documents row. a and b fall under "Docs" at folder position 0, and c under
        // "Work" at folder position 1.
        ShowItemsForSelection screen = open(6);
        screen.findViewById(R.id.selectAll).performClick();
        assertEquals(3, SelectionActivity.lists.getSelectedDocumentItems().size());
        // The rows on screen follow select-all.
        assertTrue(box(folder(screen, 0, "Docs"), 1).isChecked());
        assertTrue(box(folder(screen, 1, "Work"), 0).isChecked());
        // A second tap on select-all clears all three selections, and the visible boxes follow.
        screen.findViewById(R.id.selectAll).performClick();
        assertTrue(SelectionActivity.lists.getSelectedDocumentItems().isEmpty());
        assertFalse(box(folder(screen, 0, "Docs"), 0).isChecked());

        box(folder(screen, 0, "Docs"), 0).performClick();
        box(folder(screen, 1, "Work"), 0).performClick();
        assertEquals(Arrays.asList(a, c), SelectionActivity.lists.getSelectedDocumentItems());
        assertFalse(selectAll(screen));
        assertEquals("(2/3)", back(screen, 6));
    }

    /** A row checked on SelectionActivity selects the whole category: its items open checked. */
    @Test
    public void checkedRowOpensWithEveryItemChecked() {
        for (int i = 0; i < 3; i++) {
            StorageItem app = new StorageItem();
            app.setLabel("App " + i);
            // Apps go straight into AppScanner's list, while songs go into lists.getFileItems,
            // which backs the music row at index 1.
            AppScanner.Companion.getApps().add(app);
            MediaFile song = new MediaFile();
            song.setPath(ext + "/Music/song" + i + ".mp3");
            SelectionActivity.lists.getFileItems().add(song);
        }
        showRows();

        ((CheckBox) row(4).findViewById(R.id.checkBox)).performClick();
        // Row 4 was checked before opening, so select-all starts on and every app box is checked.
        ShowItemsForSelection apps = open(4);
        assertTrue(selectAll(apps));
        assertTrue(box(items(apps), 2).isChecked());
        // A cell of the four-column grid has room for the app's name.
        TextView name = items(apps).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appName);
        assertEquals("App 0", name.getText().toString());
        // A positive width shows the name view was laid out inside a grid cell.
        assertTrue(name.getWidth() > 0);
        box(items(apps), 0).performClick();
        assertFalse(selectAll(apps));
        assertEquals("(2/3)", back(apps, 4));

        // Music (folder grid): the same; then the row checked and cleared before reopening.
        ((CheckBox) row(1).findViewById(R.id.checkBox)).performClick();
        ShowItemsForSelection music = open(1);
        assertTrue(box(folder(music, 0, "Music"), 1).isChecked());
        box(folder(music, 0, "Music"), 1).performClick();
        assertEquals("(2/3)", back(music, 1));
        ((CheckBox) row(1).findViewById(R.id.checkBox)).performClick();
        ((CheckBox) row(1).findViewById(R.id.checkBox)).performClick();
        // The row's checkbox was checked and then cleared, which drops the whole selection, so the
        // reopened folder shows nothing checked and back reads "(0/3)".
        music = open(1);
        assertFalse(box(folder(music, 0, "Music"), 0).isChecked());
        assertEquals("(0/3)", back(music, 1));
    }
}
