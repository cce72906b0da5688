/*
 * Gives the views of one row_videos_pics cell as public fields: thumbnail, play icon, size text
 * and checkbox. Unlike the list rows, its root is a FrameLayout, available through getRoot.
 * inflate creates the cell and passes it to bind. bind finds all four ids first and only then
 * builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/row_videos_pics.xml, looked up once by id.
 */
public final class RowVideosPicsBinding {
    private final FrameLayout rootView;
    public final CheckBox checkbox;
    public final TextView mediaSize;
    public final ImageView playIcon;
    public final ImageView thumbnail;

    private RowVideosPicsBinding(FrameLayout rootView,
            CheckBox checkbox,
            TextView mediaSize,
            ImageView playIcon,
            ImageView thumbnail) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.mediaSize = mediaSize;
        this.playIcon = playIcon;
        this.thumbnail = thumbnail;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The cell's root is created with the parent's LayoutParams and only added to the parent when
     * attachToParent is set. Either way the binding holds the cell's root, not the parent.
     */
    public static RowVideosPicsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_videos_pics, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static RowVideosPicsBinding bind(View rootView) {
        // This cast needs a FrameLayout root, so a LinearLayout-rooted layout throws
        // ClassCastException here. When several ids are absent, checkbox is reported first.
        return new RowVideosPicsBinding((FrameLayout) rootView,
                find(rootView, R.id.checkbox),
                find(rootView, R.id.mediaSize),
                find(rootView, R.id.playIcon),
                find(rootView, R.id.thumbnail));
    }

    /**
     * A view found under the id but of another class fails with ClassCastException at its
     * constructor argument.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
