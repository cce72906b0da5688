package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import constants.AppConstants;

import java.io.Serializable;

/**
 * Every string starts empty, but the setters assign without checks, so a getter returns null after
 * a null was set.
 */
public final class SortSettings implements Serializable {
public static final Companion Companion = new Companion(null);
    /**
     * Mode codes run 0 to 9 in the order listed. Companion exposes only NONE, TYPE, COUNT, RANK
     * and ALL.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_NAME = 1;
    private static final int MODE_SIZE = 2;
    private static final int MODE_DATE = 3;
    private static final int MODE_TYPE = 4;
    private static final int MODE_OWNER = 5;
    private static final int MODE_COUNT = 6;
    private static final int MODE_RANK = 7;
    private static final int MODE_WEIGHT = 8;
    private static final int MODE_ALL = 9;
    private String name = "";

    private String path = "";
    private String title = "";
    private String subtitle = "";
    private String iconName = "";
    private String summary = "";
    private String description = "";
    private String footer = "";
    private String hint = "";
    /**
     * Starts false. It is written only through setAscending, and this class has no getter for it.
     */
    private boolean ascending;
    private String label = "";
    /**
     * Defaults to the images label, read from AppConstants when the object is built.
     */
    private String type = AppConstants.labels.getImagesLabel();



    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getFooter() {
        return this.footer;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final void setFooter(String str) {
        this.footer = str;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setSummary(String str) {
        this.summary = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setHint(String value) {
        this.hint = value;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setAscending(boolean value) {
        this.ascending = value;
    }



    public final String getIconName() {
        return this.iconName;
    }

    public final void setIconName(String str) {
        this.iconName = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setPath(String value) {
        this.path = value;
    }

    public final String getPath() {
        return this.path;
    }


    /**
     * Static accessors for the mode codes; the only instance created here is the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this only calls the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getModeRank() {
            return SortSettings.MODE_RANK;
        }

        public final int getModeAll() {
            return SortSettings.MODE_ALL;
        }

        public final int getModeType() {
            return SortSettings.MODE_TYPE;
        }

        public final int getModeCount() {
            return SortSettings.MODE_COUNT;
        }

        public final int getModeNone() {
            return SortSettings.MODE_NONE;
        }
    }
}
