/*
 * Holds metadata for one media file, filled in field by field through setters rather than through
 * a constructor. Size is a nullable Long, and sizeText is not kept in step with it automatically.
 * Callers set the size and then call updateSizeText, which turns it into decimal-unit text such as
 * "2.50 KB", or "0.00 B" when no size is set. Path helpers strip the external storage root or
 * return the parent folder name.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import android.os.Environment;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

//媒体文件是对媒体文件信息的封装
public final class MediaFile implements Serializable {
    private String genre;
    private String artist;
    private String path;
    private String album;
    private String name;
    private String extension;
    private String sizeText;
    private Long size;
    private String type;
    private String author;
    private String year;
    private String title;
    private boolean selected;

    /**
     * Only extension and sizeText start as empty strings; every other reference field, size
     * included, starts null.
     */
    public MediaFile() {
        this.extension = "";
        this.sizeText = "";
    }

    public final String getRelativePath() {
        String str;
        String str2 = path;
        if (str2 != null) {
            // Removes each occurrence of the storage root from path; a null path gives "".
            String oldValue = Environment.getExternalStorageDirectory().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(oldValue, "getAbsolutePath(...)");
            str = str2.replace(oldValue, "");
        } else {
            str = null;
        }

        if (str == null) {
            return "";
        }
        return str;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        name = str;
    }

    public final void setArtist(String str) {
        artist = str;
    }

    public final void setGenre(String str) {
        genre = str;
    }

    private String formatSize(Double d) {
        // A missing size is shown as zero bytes instead of failing.
        if (d == null) {
            return "0.00 B";
        }
        String endSuffix = "";
        int digit = 2;
        // Steps of 1000 with two decimals, so 2,500 becomes "2.50 KB" and 3,000,000,000 becomes
        // "3.00 GB".
        if (d >= Math.pow(10.0, (double) 12)) {
            d = d / Math.pow(10.0, (double) 12);
            endSuffix = " TB";
        } else if (d >= Math.pow(10.0, (double) 9)) {
            d = d / Math.pow(10.0, (double) 9);
            endSuffix = " GB";
        } else if (d >= Math.pow(10.0, (double) 6)) {
            d = d / Math.pow(10.0, (double) 6);
            endSuffix = " MB";
        } else if (d >= (double) 1000) {
            d = d / (double) 1000;
            endSuffix = " KB";
        } else {
            endSuffix = " B";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String formatSize = String.format("%." + digit +  "f", Arrays.copyOf(new Object[]{d}, 1));
        Intrinsics.checkNotNullExpressionValue(formatSize, "format(format, *args)");
        return formatSize + endSuffix;
    }

    public final void setType(String str) {
        type = str;
    }

    public final void setAuthor(String str) {
        author = str;
    }

    public final void setAlbum(String str) {
        album = str;
    }

    public final void updateSizeText() {
        // Must be called after setSize, because setSize alone leaves the previous text in place.
        sizeText = formatSize(size != null ? Double.valueOf(size.longValue()) : null);
    }

    public final void setTitle(String str) {
        title = str;
    }

    public final void setYear(String str) {
        year = str;
    }

    public final String getParentName() {
        // Parent folder name only, so "/Music/x.mp3" gives "Music".
        String name = new File(path).getParentFile().getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return name;
    }

    public final String getPath() {
        return path;
    }

    public final Long getSize() {
        return size;
    }

    public final void setPath(String str) {
        path = str;
    }

    public final String getSizeText() {
        return sizeText;
    }

    public final void setSize(Long l) {
        // Does not refresh sizeText; updateSizeText has to follow.
        size = l;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean z) {
        selected = z;
    }
}
