package app.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import constants.AppConstants;

/**
 * One category of the selection screen: its type (shown as its name), icon, selected and total
 * counts, size and checked state.
 */
public final class CategoryRow {
    private final String name;
    private final Drawable icon;
    private final String sizeText;
    private String selectedText;
    private String totalText;
    private boolean checked;

    /**
     * The row starts unchecked with nothing selected, e.g. "(0" and "/12)" for 12 items.
     */
    public CategoryRow(Context context, String type, int count, Long size) {
        this.name = type;
        int iconId = iconFor(type);
        this.icon = iconId != 0 ? context.getDrawable(iconId) : null;
        this.selectedText = "(0";
        this.totalText = "/" + count + ")";
        // formatted as the transfer screens format sizes: 1500000 gives "1.50 MB"
        this.sizeText = new StorageStats().formatSize(size != null ? size.doubleValue() : null);
    }

    /**
     * The same icon each category gets on the send and receive screens.
     */
    private static int iconFor(String type) {
        AppConstants.AppLabels labels = AppConstants.labels;
        StorageStats.Companion icons = StorageStats.COMPANION;
        if (type.equals(labels.getDocumentsLabel())) return icons.getIconApps();
        if (type.equals(labels.getAudioLabel())) return icons.getIconAudio();
        if (type.equals(labels.getImagesLabel())) return icons.getIconImages();
        if (type.equals(labels.getVideosLabel())) return icons.getIconDocs();
        if (type.equals(labels.getAppsLabel())) return icons.getIconVideos();
        if (type.equals(labels.getOtherLabel())) return icons.getIconArchives();
        if (type.equals(labels.getArchivesLabel())) return icons.getIconOther();
        return 0;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSizeText() {
        return sizeText;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getTotalText() {
        return totalText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
