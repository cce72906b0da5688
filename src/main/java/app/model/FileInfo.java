/*
 * Describes one file on device storage. The constructor records the path, type and save path,
 * reads the file's current byte length from disk, and stores it both as a number and as
 * decimal-unit text such as "1.50 MB". When the given file name is empty, the name is cut from the
 * path. In that same step savePath is made relative to the external storage root and rootDir is
 * set to its directory part. With a non-empty name, both savePath and rootDir stay as passed in.
 * The other members are accessors, plus helpers that strip the storage root or read the parent
 * folder name.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import android.os.Environment;
import constants.AppConstants;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

/**
 * FileInfo是对文件信息的封装
 */

public final class FileInfo implements Serializable {
    private String path;
    private String name;
    private String rootDir;
    private String sizeText;
    private long size;
    private String type;
    private String extraInfo;
    private String savePath;
    private String hint;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean selected;



    public FileInfo(String path, String fileType, String pathToSave, String fileName) {
        super();
        this.sizeText = "" ;
        this.extraInfo = "";
        this.savePath = pathToSave;
        this.hint = "";
        this.path = path;
        this.rootDir = "";
        this.type = fileType;
        this.name = fileName;
        // An empty name triggers deriveName, which also rewrites savePath and rootDir, so those
        // two fields differ depending on whether a name was supplied.
        if (name.length() == 0) {
            name = deriveName();
        }
        //Get Size
        long len = new File(path).length();
        // File.length() gives 0 for a missing file, so size becomes 0 and sizeText "0.00 B"
        // instead of an exception.
        size = len;
        sizeText = formatSize((double) len);
    }

    // Default-argument constructor: bit 8 of mask means fileName was omitted
    public FileInfo(String path, String fileType, String pathToSave, String fileName, int mask, DefaultConstructorMarker marker) {
        this(path, fileType, pathToSave, (mask & 8) != 0 ? "" : fileName);
    }

    public final String getRelativePath() {
        String path1;
        String path2 = path;
        if (path2 != null) {
            // Every occurrence of the external storage root is removed: with root
            // "/storage/emulated/0", "/storage/emulated/0/Download/a.txt" becomes
            // "/Download/a.txt"; a null path yields "".
            String oldValue = Environment.getExternalStorageDirectory().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(oldValue, "getAbsolutePath(...)");
            path1 = path2.replace(oldValue, "");
        } else {
            path1 = null;
        }
        if (path1 == null) {
            return "";
        }
        return path1;
    }

    private String formatSize(double size) {
        String endSuffix = "";
        int digit = 2;
        // Units step by powers of 1000, not 1024, and always show two decimals: 1,500,000 bytes
        // becomes "1.50 MB", while 999 stays "999.00 B".
        if (size >= Math.pow(10.0, (double) 12)) {
            size = size / Math.pow(10.0, (double) 12);
            endSuffix = " TB";
            digit = 2;
        } else if (size >= Math.pow(10.0, (double) 9)) {
            digit = 2;
            size = size / Math.pow(10.0, (double) 9);
            endSuffix = " GB";
        } else if (size >= Math.pow(10.0, (double) 6)) {
            digit = 2;
            size = size / Math.pow(10.0, (double) 6);
            endSuffix = " MB";
        } else if (size >= (double) 1000) {
            digit = 2;
            size = size / (double) 1000;
            endSuffix = " KB";
        } else {
            digit = 2;
            endSuffix = " B";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // String.format uses the default locale, so the decimal separator can be a comma.
        String formatSize = String.format("%." + digit +  "f", Arrays.copyOf(new Object[]{size}, 1));
        Intrinsics.checkNotNullExpressionValue(formatSize, "format(format, *args)");
        return formatSize + endSuffix;
    }

    private final String resolveDirectory(String str) {
        // An empty argument means the current savePath is used as the input.
        if (str.length() == 0) {
            str = savePath;
        }
        String oldValue = Environment.getExternalStorageDirectory().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(oldValue, "getAbsolutePath(...)");
        String str2 = str.replace(oldValue, "");
        // Side effect: savePath itself is overwritten with the root-stripped value before the
        // directory part is cut out.
        savePath = str2;
        // Keeps everything up to and including the last slash, so "/Backup/apps/x.apk" gives
        // "/Backup/apps/"; with no slash lastIndexOf is -1 and the result is empty.
        Integer firstSlashLeft = str2.lastIndexOf("/");
        String substring = str2.substring(0, firstSlashLeft + 1);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        String str3 = substring;
        if (str3 == null) {
            str3 = "";
        }
        return str3;
    }

    // Takes the part of the path after the slash as the name and records the root directory
    private String deriveName() {
        String cutName = path;
        String newName = null;
        Integer slashIndex = null;
        if (cutName != null) {
            slashIndex = cutName.lastIndexOf("/");
        };
        cutName = path;
        // Runs even when path is null, so rootDir and savePath are updated whenever deriveName is
        // called.
        rootDir = resolveDirectory("");
        if (slashIndex != null) {
            if (cutName != null) {
                // With no slash the index is -1 and the whole path becomes the name; "/a/b/c.txt"
                // gives "c.txt".
                newName = cutName.substring(slashIndex.intValue() + 1);
                Intrinsics.checkNotNullExpressionValue(newName, "this as java.lang.String).substring(startIndex)");
            };
            Intrinsics.checkNotNull(newName);
            return newName;
        }
        return "";
    };

    public final void setPath(String str) {
        path = str;
    }

    public final void setSelected(boolean z) {
        selected = z;
    }

    public final String getPath() {
        return path;
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public final String getFullName() {
        String fullName = name;
        // Only entries whose type equals AppConstants.labels.getAppsType() get ".apk" appended;
        // areEqual also accepts a null type without throwing.
        if (Intrinsics.areEqual(type, AppConstants.labels.getAppsType())) {
            fullName = fullName + ".apk";
        }
        return fullName;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final String getParentDirName() {
        // Returns only the last segment of the parent directory, so "/a/b/c.txt" gives "b".
        String fullName = new File(path).getParentFile().getName();
        Intrinsics.checkNotNullExpressionValue(fullName, "getName(...)");
        return fullName;
    }

    public final long getSize() {
        return size;
    }

    public final String getSavePath() {
        return savePath;
    }

    public final String getSizeText() {
        return sizeText;
    }

    public final String getRootDir() {
        return rootDir;
    }
}
