/*
 * Describes one storage entry with label, icon, path, byte size and two independent flags.
 * sizeText is derived, not tracked: setSize only stores the number, and the readable text changes
 * only when updateSizeText runs formatSize on it.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import constants.AppConstants;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class StorageItem implements Serializable {

    private long size;
    private String label = "";
    private Drawable icon;
    private String sizeText = "";
    private String path = "";
    private boolean selected;
    private String type = AppConstants.labels.getAppsLabel();
    private boolean checked;


    public StorageItem() {}

    /**
     * Uses decimal units, dividing by powers of 1000 with two decimals, so 2,500 bytes gives "2.50
     * KB" and 999 gives "999.00 B"; the digits follow the default locale.
     */
    private String formatSize(Double size) {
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

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLabel(String value) {
        // A null label or path throws here, so getLabel and getPath never return null.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        label = value;
    }

    public void setIcon(Drawable v) {
        icon = v;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public void setSize(long value) {
        size = value;
    }


    public void updateSizeText() {
        // Call after setSize; until then getSizeText returns the previous text, or the empty
        // string.
        sizeText = formatSize(Double.valueOf((double)size));
    }

    public void setPath(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        path = value;
    }
}
