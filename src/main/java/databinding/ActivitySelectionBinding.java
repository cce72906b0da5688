/*
 * Holds the selection screen's root LinearLayout and seven of its child views in final fields.
 * Either inflate builds the view tree and passes it to bind, or bind takes a tree the caller
 * already has and looks up every id below its root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/activity_selection.xml, looked up once by id.
 */
public final class ActivitySelectionBinding {
    private final LinearLayout rootView;
    public final RecyclerView categoryRecycler;
    public final LinearLayout contentLayout;
    public final LinearLayout loadingLayout;
    public final TextView loadingText;
    public final CheckBox selectAllCheckBox;
    public final FrameLayout selectionTopBanner;
    public final Button sendButton;

    private ActivitySelectionBinding(LinearLayout rootView,
            RecyclerView categoryRecycler,
            LinearLayout contentLayout,
            LinearLayout loadingLayout,
            TextView loadingText,
            CheckBox selectAllCheckBox,
            FrameLayout selectionTopBanner,
            Button sendButton) {
        this.rootView = rootView;
        this.categoryRecycler = categoryRecycler;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.loadingText = loadingText;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectionTopBanner = selectionTopBanner;
        this.sendButton = sendButton;
    }

    /**
     * Returns the same LinearLayout that bind received, so the root and all fields come from one
     * tree.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout parameters are resolved against it, but
        // attaching waits for addView below; with attachToParent true and a null parent, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ActivitySelectionBinding bind(View rootView) {
        // The root must itself be a LinearLayout or the cast throws ClassCastException; arguments
        // run left to right, so only the first missing id is reported.
        return new ActivitySelectionBinding((LinearLayout) rootView,
                find(rootView, R.id.categoryRecycler),
                find(rootView, R.id.contentLayout),
                find(rootView, R.id.loadingLayout),
                find(rootView, R.id.loadingText),
                find(rootView, R.id.selectAllCheckBox),
                find(rootView, R.id.selectionTopBanner),
                find(rootView, R.id.sendButton));
    }

    /**
     * T is inferred from the constructor parameter each call fills, so a view with the right id
     * but the wrong class fails with ClassCastException in bind, not here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
