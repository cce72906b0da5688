/*
 * Holds the text fields of one calendar event plus an ascending flag, all set and read through
 * plain accessors with no parsing or validation, so dates, times and the all-day flag stay as raw
 * strings. The Companion turns column names into zero-based indexes, which a reader of a split CSV
 * row can pair with the matching setter. Only static state lives in the Companion, so
 * serialization carries the per-event fields alone.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import constants.AppConstants;

import java.io.Serializable;

/**
 * One calendar event, with a field for each column of the calendar CSV. Every string starts
 * empty, but the setters assign without checks, so a getter returns null after a null was set.
 */
public final class SortSettings implements Serializable {
/**
 * Single Companion instance; the DefaultConstructorMarker argument only selects the public
 * constructor, and null is passed for it.
 */
public static final Companion Companion = new Companion(null);
    /**
     * Positions of the calendar CSV columns, in the order of the export header. Companion exposes
     * the ones the importer reads.
     */
    private static final int COLUMN_TITLE = 0;
    private static final int COLUMN_ORGANIZER = 1;
    private static final int COLUMN_LOCATION = 2;
    private static final int COLUMN_ALL_DAY = 3;
    /**
     * Indexes are zero-based, so COLUMN_START = 4 names the fifth field of a row.
     */
    private static final int COLUMN_START = 4;
    private static final int COLUMN_END = 5;
    private static final int COLUMN_TIMEZONE = 6;
    private static final int COLUMN_DESCRIPTION = 7;
    private static final int COLUMN_REMINDER = 8;
    private static final int COLUMN_DURATION = 9;
    private String organizer = "";

    private String location = "";
    private String title = "";
    /**
     * Kept as text rather than a boolean; whatever string was set is returned unchanged by
     * getAllDay.
     */
    private String allDay = "";
    private String start = "";
    private String end = "";
    private String description = "";
    private String timezone = "";
    private String reminder = "";
    private boolean ascending;
    private String duration = "";
    /**
     * Read from the shared labels on each construction, so it takes whatever the images label is
     * at that moment.
     */
    private String type = AppConstants.labels.getImagesLabel();



    public final String getAllDay() {
        return this.allDay;
    }

    public final String getEnd() {
        return this.end;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final void setAllDay(String str) {
        this.allDay = str;
    }

    public final void setTimezone(String str) {
        this.timezone = str;
    }

    public final void setDuration(String str) {
        this.duration = str;
    }

    public final void setEnd(String str) {
        this.end = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setOrganizer(String value) {
        this.organizer = value;
    }

    public final String getOrganizer() {
        return this.organizer;
    }

    public final void setReminder(String value) {
        this.reminder = value;
    }

    public final String getReminder() {
        return this.reminder;
    }

    public final void setAscending(boolean value) {
        this.ascending = value;
    }



    public final String getStart() {
        return this.start;
    }

    public final void setStart(String str) {
        this.start = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setLocation(String value) {
        this.location = value;
    }

    public final String getLocation() {
        return this.location;
    }


    /**
     * Static accessors for the column positions; the only instance is the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each getter returns its private constant, for example getDescriptionColumn() gives 7 and
         * getTitleColumn() gives 0.
         */
        public final int getDescriptionColumn() {
            return SortSettings.COLUMN_DESCRIPTION;
        }

        public final int getDurationColumn() {
            return SortSettings.COLUMN_DURATION;
        }

        public final int getStartColumn() {
            return SortSettings.COLUMN_START;
        }

        public final int getTimezoneColumn() {
            return SortSettings.COLUMN_TIMEZONE;
        }

        public final int getTitleColumn() {
            return SortSettings.COLUMN_TITLE;
        }
    }
}
