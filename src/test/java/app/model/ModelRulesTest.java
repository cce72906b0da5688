/*
 * Checks the model rules on Robolectric's external storage: how FileInfo derives its name, folder,
 * full name and size from a real file, how StorageStats counts the send list by type and turns
 * transferred bytes into percents, and how sizes are written in decimal steps of 1000. Each test
 * writes real files of known length so the sizes are exact. The send list in AppConstants.labels
 * is shared state that every test may fill.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import constants.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    private final AppConstants.AppLabels labels = AppConstants.labels;

    /**
     * Writes the given number of zero bytes under external storage, creating missing folders, so
     * the file's length is exactly that count.
     */
    private static File file(String relative, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relative);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Without clearing, files added in one test would be counted by the next test's scan.
     */
    @After
    public void clearSendList() {
        labels.getSendList().clear();
    }

    @Test
    public void fileInfoDerivesNameRootAndFullName() throws IOException {
        // Size texts follow the default locale's decimal separator; US gives the point these
        // strings expect.
        Locale.setDefault(Locale.US);
        File song = file("Music/song.mp3", 1500);
        FileInfo info = new FileInfo(song.getAbsolutePath(), labels.getMusicType(), "/Music/song.mp3", "");
        assertEquals("song.mp3", info.getName());
        assertEquals("/Music/", info.getRootDir());
        assertEquals("song.mp3", info.getFullName());
        assertEquals("/Music/song.mp3", info.getRelativePath());
        assertEquals(1500L, info.getSize());
        // 1500 bytes divided once by 1000 gives 1.50 KB; the steps are decimal, not 1024.
        assertEquals("1.50 KB", info.getSizeText());

        File apk = file("apps/base.apk", 10);
        // For the apps type with an app name given, the full name is that name plus .apk, not the
        // file's own base.apk.
        FileInfo app = new FileInfo(apk.getAbsolutePath(), labels.getAppsType(), "", "Maps");
        assertEquals("Maps.apk", app.getFullName());
        // A path with no file behind it gives size 0, written as 0.00 B.
        FileInfo missing = new FileInfo("/nowhere/x.pdf", labels.getDocumentsType(), "/nowhere/x.pdf", "");
        assertEquals(0L, missing.getSize());
        assertEquals("0.00 B", missing.getSizeText());
        // 500 bytes stay below 1000, so the text stays in bytes, still with two decimals.
        FileInfo small = new FileInfo(file("Docs/small.txt", 500).getAbsolutePath(), labels.getDocumentsType(), "", "");
        assertEquals("500.00 B", small.getSizeText());
    }

    @Test
    public void storageStatsCountsByLabelAndTracksProgress() throws IOException {
        Locale.setDefault(Locale.US);
        // Two songs of 1000 and 3000 bytes, an app of 2,000,000 bytes, and a 500-byte file whose
        // type matches no category.
        labels.getSendList().add(new FileInfo(file("Music/a.mp3", 1000).getAbsolutePath(), labels.getMusicType(), "", ""));
        labels.getSendList().add(new FileInfo(file("Music/b.mp3", 3000).getAbsolutePath(), labels.getMusicType(), "", ""));
        labels.getSendList().add(new FileInfo(file("apps/c.apk", 2_000_000).getAbsolutePath(), labels.getAppsType(), "", "c"));
        labels.getSendList().add(new FileInfo(file("misc/d.bin", 500).getAbsolutePath(), "unknown", "", ""));
        StorageStats stats = new StorageStats();
        // scan reads the send list; the music-type files count as audio, and the file of unknown
        // type adds to no counted category.
        stats.scan();
        assertEquals(2, stats.getAudioCount());
        assertEquals(4000.0, stats.getAudioTotalBytes(), 0);
        assertEquals(1, stats.getAppsCount());
        assertEquals(0, stats.getDocumentsCount());
        stats.formatTotalSize();
        // With or without the 500-byte file, the total of about 2,004,000 bytes is written as 2.00
        // MB.
        assertEquals("2.00 MB", stats.getTotalSizeText());

        // 1000 of the 4000 audio bytes gives 25 percent; the unknown-type bytes add to the 1500
        // scanned bytes but to no category percent.
        stats.addFileBytes(1000, labels.getAudioLabel());
        stats.addFileBytes(500, "unknown");
        assertEquals(25, stats.getAudioPercent());
        assertEquals(0, stats.getAppsPercent());
        assertEquals(1500L, stats.getScannedBytes());
        // a repeated scan recounts from zero
        stats.scan();
        assertEquals(2, stats.getAudioCount());
        assertEquals(4000.0, stats.getAudioTotalBytes(), 0);
        // The percent is still 25, so bytes already transferred survive a repeated scan while the
        // counts are rebuilt.
        assertEquals(25, stats.getAudioPercent());
    }

    @Test
    public void sizeTextsUseDecimalSteps() {
        Locale.setDefault(Locale.US);
        StorageStats stats = new StorageStats();
        // formatSize takes a nullable value and treats null as zero.
        assertEquals("999.00 B", stats.formatSize(999.0));
        assertEquals("2.50 GB", stats.formatSize(2.5e9));
        assertEquals("0.00 B", stats.formatSize(null));
        MediaFile media = new MediaFile();
        media.setSize(1_500_000L);
        media.updateSizeText();
        assertEquals("1.50 MB", media.getSizeText());
        media.setSize(999L);
        media.updateSizeText();
        assertEquals("999.00 B", media.getSizeText());
        media.setSize(null);
        media.updateSizeText();
        assertEquals("0.00 B", media.getSizeText());
        StorageItem item = new StorageItem();
        // 2,000,000,000,000 bytes is four steps of 1000, giving 2.00 TB.
        item.setSize(2_000_000_000_000L);
        item.updateSizeText();
        assertEquals("2.00 TB", item.getSizeText());
    }
}
