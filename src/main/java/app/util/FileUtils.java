package app.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The text after the last dot of the file name, e.g. "mp3" for song.mp3, or "" when the name
     * has no dot.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
