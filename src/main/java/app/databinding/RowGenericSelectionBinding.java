/*
 * Gives the views of one row_generic_selection row as public fields: checkbox, icon, name and
 * size. The LinearLayout root is available through getRoot. inflate creates the row and passes it
 * to bind. bind resolves all four ids before anything is built, so a layout lacking one of them
 * fails at bind and never yields a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/row_generic_selection.xml, looked up once by id.
 */
public final class RowGenericSelectionBinding {
    private final LinearLayout rootView;
    public final CheckBox checkbox;
    public final ImageView fileIcon;
    public final TextView fileName;
    public final TextView fileSize;

    private RowGenericSelectionBinding(LinearLayout rootView,
            CheckBox checkbox,
            ImageView fileIcon,
            TextView fileName,
            TextView fileSize) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.fileIcon = fileIcon;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed so the root's layout_ attributes are read against it, but attaching
     * happens separately. This way the returned binding wraps the row's own root and not the
     * parent.
     */
    public static RowGenericSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_generic_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static RowGenericSelectionBinding bind(View rootView) {
        // A root other than a LinearLayout throws ClassCastException. Arguments are evaluated in
        // order, so with checkbox and fileSize both absent the message names checkbox.
        return new RowGenericSelectionBinding((LinearLayout) rootView,
                find(rootView, R.id.checkbox),
                find(rootView, R.id.fileIcon),
                find(rootView, R.id.fileName),
                find(rootView, R.id.fileSize));
    }

    /**
     * The cast to T is checked where the result fills its constructor argument, so a view of the
     * wrong class fails there with ClassCastException.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
