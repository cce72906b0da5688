/*
 * Tracks per-category file counts and byte totals for a send list, together with bytes reported as
 * scanned, and turns them into percentages and a size label. scan walks the shared send list from
 * AppConstants, rebuilding counts, totals, the overall total and the file count; addFileBytes adds
 * reported bytes per category and overall. The percent getters divide scanned bytes by the totals
 * from scan, so scan must run first, and formatTotalSize must run after scan to refresh
 * totalSizeText. Categories are matched by comparing a type string with the label getters of
 * AppConstants.labels.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import constants.AppConstants;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;

public final class StorageStats implements Serializable {
    /**
     * Single Companion instance exposing the icon ids; null fills the DefaultConstructorMarker
     * slot.
     */
    public static final Companion COMPANION = new Companion(null);
    // drawable resource ids
    private static final int ICON_VIDEOS = 2131165438;
    private static final int ICON_ARCHIVES = 2131165461;
    private static final int ICON_IMAGES = 2131165477;
    private static final int ICON_APPS = 2131165431;
    private static final int ICON_AUDIO = 2131165423;
    private static final int ICON_DOCS = 2131165426;
    private static final int ICON_OTHER = 2131165443;
    /**
     * Scanned bytes per category, only ever increased by addFileBytes; scan does not clear them,
     * so they build up across scans of the same instance.
     */
    private double documentsScannedBytes;
    private double otherScannedBytes;
    private double archivesScannedBytes;
    private double appsScannedBytes;
    private double videosScannedBytes;
    private double audioScannedBytes;


    /**
     * These counts and totals are rebuilt by scan from the send list.
     */
    private int appsCount;
    private int videosCount;
    private double videosTotalBytes;
    private double appsTotalBytes;
    private int audioCount;
    private int imagesCount;
    private double imagesTotalBytes;
    private int otherCount;
    private double otherTotalBytes;

    /**
     * Sum of every addFileBytes call, including calls whose type matches no category.
     */
    private long scannedBytes;


    private double audioTotalBytes;

    private double imagesScanned;
    private int archivesCount;
    private int documentsCount;
    private double archivesTotalBytes;
    private double documentsTotalBytes;

    /**
     * Sum of all send-list sizes from the last scan, including items of unmatched type, so it can
     * exceed the sum of the category totals.
     */
    private long totalBytes;
    private int fileCount;

    private String headline = "";
    private String caption = "";
    private String totalSizeText = "";

    /**
     * Decimal units with two decimals: 1,500,000 gives "1.50 MB" and a null size gives "0.00 B";
     * digits follow the default locale.
     */
    public final String formatSize(Double size) {
        if (size == null) {
            return "0.00 B";
        } else if (size >= 1e12) {
            return String.format("%.2f TB", size / 1e12);
        } else if (size >= 1e9) {
            return String.format("%.2f GB", size / 1e9);
        } else if (size >= 1e6) {
            return String.format("%.2f MB", size / 1e6);
        } else if (size >= 1e3) {
            return String.format("%.2f KB", size / 1e3);
        } else {
            return String.format("%.2f B", size);
        }
    }

    public final double getAudioTotalBytes() {
        return this.audioTotalBytes;
    }



    public final int getScannedPercent() {
        // Truncates toward zero, so 250 of 1,000 bytes gives 25 and 999 of 1,000 gives 99. With a
        // zero total the double division yields NaN or infinity, which the int cast turns into 0
        // or Integer.MAX_VALUE.
        return (int) ((((double) this.scannedBytes) * 100.0d) / ((double) this.totalBytes));
    }

    public final String getTotalSizeText() {
        return this.totalSizeText;
    }


    public final void setImagesCount(int value) {
        this.imagesCount = value;
    }

    public final void setDocumentsCount(int value) {
        this.documentsCount = value;
    }

    public final double getOtherTotalBytes() {
        return this.otherTotalBytes;
    }

    public final double getAppsTotalBytes() {
        return this.appsTotalBytes;
    }

    public final double getVideosTotalBytes() {
        return this.videosTotalBytes;
    }

    public final int getOtherCount() {
        return this.otherCount;
    }


    public final long getScannedBytes() {
        return this.scannedBytes;
    }

    public final double getArchivesTotalBytes() {
        return this.archivesTotalBytes;
    }

    public final double getImagesTotalBytes() {
        return this.imagesTotalBytes;
    }

    public final int getAudioPercent() {
        // Same truncating percentage as getScannedPercent, but against the audio total from scan;
        // the other category percent getters follow this pattern with their own fields.
        return (int) ((((double) this.audioScannedBytes) * 100.0d) / this.audioTotalBytes);
    }

    public final double getDocumentsTotalBytes() {
        return this.documentsTotalBytes;
    }

    public final int getAppsCount() {
        return this.appsCount;
    }

    public final void addFileBytes(int bytes, String fileType) {
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        // The label getters are read on every call and compared with equals, so a type string must
        // match a label exactly; the first matching branch wins.
        if (Intrinsics.areEqual(fileType, AppConstants.labels.getImagesLabel())) {
            this.imagesScanned += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getAudioLabel())) {
            this.audioScannedBytes += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getVideosLabel())) {
            this.videosScannedBytes += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getAppsLabel())) {
            this.appsScannedBytes += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getDocumentsLabel())) {
            this.documentsScannedBytes += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getOtherLabel())) {
            this.otherScannedBytes += (double) bytes;
        } else if (Intrinsics.areEqual(fileType, AppConstants.labels.getArchivesLabel())) {
            this.archivesScannedBytes += (double) bytes;
        }
        // Added outside the branches, so bytes for an unknown type still count toward the overall
        // total but toward no category.
        this.scannedBytes += (long) bytes;
    }

    /**
     * Recomputes category counts, category byte totals, totalBytes and fileCount from
     * AppConstants.labels.getSendList(); every element must be a FileInfo or the cast throws
     * ClassCastException.
     */
    public final void scan() {
        // Counts and byte totals are reset here, so a repeated scan recounts from zero.
        long newBytes = 0;
        this.appsCount = 0;
        this.appsTotalBytes = 0;
        this.documentsCount = 0;
        this.documentsTotalBytes = 0;

        this.audioCount = 0;
        this.audioTotalBytes = 0;
        this.videosCount = 0;
        this.videosTotalBytes = 0;

        this.imagesCount = 0;
        this.imagesTotalBytes = 0;
        this.otherCount = 0;
        this.otherTotalBytes = 0;

        this.archivesCount = 0;
        this.archivesTotalBytes = 0;
        // Only items whose type matches a label are counted in a category; for example a 500-byte
        // image and a 300-byte item of unknown type give imagesCount 1, imagesTotalBytes 500 and
        // totalBytes 800.
        Iterator it = AppConstants.labels.getSendList().iterator();
        while (it.hasNext()) {
           FileInfo fileInfo =  (FileInfo) it.next();
            newBytes += fileInfo.getSize();
            String type = fileInfo.getType();
            if (Intrinsics.areEqual(type, AppConstants.labels.getImagesLabel())) {
                this.imagesCount++;
                this.imagesTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getAudioLabel())) {
                this.audioCount++;
                this.audioTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getVideosLabel())) {
                this.videosCount++;
                this.videosTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getAppsLabel())) {
                this.appsCount++;
                this.appsTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getDocumentsLabel())) {
                this.documentsCount++;
                this.documentsTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getArchivesLabel())) {
                this.archivesCount++;
                this.archivesTotalBytes += (double) fileInfo.getSize();
            } else if (Intrinsics.areEqual(type, AppConstants.labels.getOtherLabel())) {
                this.otherCount++;
                this.otherTotalBytes += (double) fileInfo.getSize();
            }
        }
        // Assigned only after the loop, so totalBytes keeps its old value while the list is being
        // walked.
        this.totalBytes = newBytes;
        // Uses the list size, so items of unmatched type are included; the list is fetched again
        // here after the loop.
        this.fileCount = AppConstants.labels.getSendList().size();
    }


    public final int getAppsPercent() {
        return (int) ((((double) this.appsScannedBytes) * 100.0d) / this.appsTotalBytes);
    }

    public final int getVideosCount() {
        return this.videosCount;
    }


    public final int getImagesCount() {
        return this.imagesCount;
    }

    /**
     * Builds the same decimal-unit text as formatSize from totalBytes and stores it in
     * totalSizeText, which stays empty until this runs; for example 2,500,000,000 bytes becomes
     * "2.50 GB".
     */
    public final void formatTotalSize() {
        String str;
        double d = (double) this.totalBytes;
        if (d >= 1e12) {
            StringBuilder sb = new StringBuilder();
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // Arrays.copyOf only copies the one-element argument array, so the call is an ordinary
            // two-decimal format of the scaled value.
            String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1.0E12d)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            sb.append(format);
            sb.append(" TB");
            str  = sb.toString();
        } else if (d >= 1e9) {
            StringBuilder sb2 = new StringBuilder();
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            str  = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1.0E9d)}, 1));
            Intrinsics.checkNotNullExpressionValue(str , "format(format, *args)");
            sb2.append(str );
            sb2.append(" GB");
            str  = sb2.toString();
        } else if (d >= 1e6) {
            StringBuilder sb3 = new StringBuilder();
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format2 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000000.0d)}, 1));
            Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
            sb3.append(format2);
            sb3.append(" MB");
            str  = sb3.toString();
        } else if (d >= 1000.0d) {
            StringBuilder sb4 = new StringBuilder();
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format3 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d / 1000.0d)}, 1));
            Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
            sb4.append(format3);
            sb4.append(" KB");
            str  = sb4.toString();
        } else {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format4 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
            Intrinsics.checkNotNullExpressionValue(format4, "format(format, *args)");
            // Below 1,000 bytes no scaling is done, so 512 becomes "512.00 B".
            str  = format4 + " B";
        }
        this.totalSizeText = str ;
    }

    public final int getDocumentsPercent() {
        return (int) ((((double) this.documentsScannedBytes) * 100.0d) / this.documentsTotalBytes);
    }

    public final int getArchivesPercent() {
        return (int) ((((double) this.archivesScannedBytes) * 100.0d) / this.archivesTotalBytes);
    }

    public final int getVideosPercent() {
        return (int) ((((double) this.videosScannedBytes) * 100.0d) / this.videosTotalBytes);
    }

    public final int getImagesPercent() {
        // Uses imagesScanned, the field addFileBytes fills for the images label.
        return (int) ((((double) this.imagesScanned) * 100.0d) / this.imagesTotalBytes);
    }

    public final int getOtherPercent() {
        return (int) ((((double) this.otherScannedBytes) * 100.0d) / this.otherTotalBytes);
    }


    public final int getAudioCount() {
        return this.audioCount;
    }

    public final int getArchivesCount() {
        return this.archivesCount;
    }

    public final int getDocumentsCount() {
        return this.documentsCount;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each getter returns the fixed drawable resource id for one category.
         */
        public final int getIconVideos() {
            return StorageStats.ICON_VIDEOS;
        }

        public final int getIconArchives() {
            return StorageStats.ICON_ARCHIVES;
        }

        public final int getIconImages() {
            return StorageStats.ICON_IMAGES;
        }

        public final int getIconApps() {
            return StorageStats.ICON_APPS;
        }

        public final int getIconOther() {
            return StorageStats.ICON_OTHER;
        }

        public final int getIconAudio() {
            return StorageStats.ICON_AUDIO;
        }

        public final int getIconDocs() {
            return StorageStats.ICON_DOCS;
        }
    }
}
