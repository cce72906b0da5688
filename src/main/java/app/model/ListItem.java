/*
 * Holds one list row: a title, an info string, an integer index and an integer type; type is the
 * only field that can be changed after construction.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class ListItem {
    private int type;
    private String title = "";
    private String info = "";
    /**
     * Stays -1 when the no-argument constructor is used, which also leaves title and info empty.
     */
    private int index = -1;

    public ListItem() {
    }

    public void setType (int value) {
        type = value;
    }

    public final int getIndex() {
        return index;
    }

    public final String getInfo() {
        return info;
    }

    public final int getType() {
        return type;
    }

    public ListItem(String title, String info, int index) {
        this();
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(info, "ItemInfo");
        this.title = title;
        this.info = info;
        this.index = index;
    }

    public final String getTitle() {
        return title;
    }
}
