/*
 * Gives the views of one row_apps row as public fields: icon, name, size and checkbox. The
 * LinearLayout root is available through getRoot. inflate creates the row and passes it to bind.
 * Every view is found once in bind, and a single missing id stops the binding from being built.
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
 * Views of layout/row_apps.xml, looked up once by id.
 */
public final class RowAppsBinding {
    private final LinearLayout rootView;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appSize;
    public final CheckBox checkbox;

    private RowAppsBinding(LinearLayout rootView,
            ImageView appIcon,
            TextView appName,
            TextView appSize,
            CheckBox checkbox) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appSize = appSize;
        this.checkbox = checkbox;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is given to the inflater only so the root gets LayoutParams matching it. The root
     * is added afterwards by hand, so the binding always wraps the row's root, never the parent.
     */
    public static RowAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static RowAppsBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException here. Lookups run in
        // argument order, so appIcon is reported first when several ids are absent.
        return new RowAppsBinding((LinearLayout) rootView,
                find(rootView, R.id.appIcon),
                find(rootView, R.id.appName),
                find(rootView, R.id.appSize),
                find(rootView, R.id.checkbox));
    }

    /**
     * A view found under the id but of the wrong class fails with ClassCastException where the
     * result fills its typed constructor argument.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
