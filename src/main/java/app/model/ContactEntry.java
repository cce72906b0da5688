/*
 * Holds a contact's name and phone number plus a mutable selection flag, with null rejected for
 * both strings at construction. The Companion gives access to one default icon shared by every
 * entry and to two kind constants.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import constants.AppConstants;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public final class ContactEntry implements Serializable {
    public static final Companion COMPANION = new Companion(null);
    private static final int KIND_NONE = 0;
    private static final int KIND_DEFAULT = 1;
    /**
     * Static, so one setDefaultIcon call changes the icon for all entries, and it is not written
     * out when an entry is serialized.
     */
    private static Drawable defaultIcon;

    private boolean selected;
    private String name = "";
    private String phoneNumber = "";
    private String defaultLabel = AppConstants.labels.getDocumentsLabel();
    public ContactEntry(String name, String phoneNumber) {
        // checkNotNullParameter throws if either argument is null, and no setter replaces these
        // fields, so getName and getPhoneNumber never return null.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        this.name = name;
        this.phoneNumber = phoneNumber;
    }
    public final String getName() {
        return this.name;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Drawable getDefaultIcon() {
            return ContactEntry.defaultIcon;
        }

        public final int getKindNone() {
            return ContactEntry.KIND_NONE;
        }

        public final int getKindDefault() {
            return ContactEntry.KIND_DEFAULT;
        }

        public final void setDefaultIcon(Drawable drawable) {
            ContactEntry.defaultIcon = drawable;
        }
    }
}
