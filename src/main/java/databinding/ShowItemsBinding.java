/*
 * Holds the item-list screen's root LinearLayout and five views: a button, a progress bar, a list,
 * a select-all box and a banner container. inflate builds the tree and passes it to bind, which
 * finds each id below the root once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/show_items.xml, looked up once by id.
 */
public final class ShowItemsBinding {
    private final LinearLayout rootView;
    public final Button bottomButt;
    public final ProgressBar imagesPB;
    public final RecyclerView selRecyclerView;
    public final CheckBox selectAll;
    public final FrameLayout showItemsTopBanner;

    /**
     * Only bind calls this, after find has rejected any null view, so every field is set.
     */
    private ShowItemsBinding(LinearLayout rootView,
            Button bottomButt,
            ProgressBar imagesPB,
            RecyclerView selRecyclerView,
            CheckBox selectAll,
            FrameLayout showItemsTopBanner) {
        this.rootView = rootView;
        this.bottomButt = bottomButt;
        this.imagesPB = imagesPB;
        this.selRecyclerView = selRecyclerView;
        this.selectAll = selectAll;
        this.showItemsTopBanner = showItemsTopBanner;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ShowItemsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShowItemsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent shapes the root's layout parameters without attaching it; addView then
        // attaches only on request, with a null parent giving NullPointerException.
        View root = inflater.inflate(R.layout.show_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ShowItemsBinding bind(View rootView) {
        // A root other than LinearLayout throws ClassCastException; the first absent id stops the
        // lookups.
        return new ShowItemsBinding((LinearLayout) rootView,
                find(rootView, R.id.bottomButt),
                find(rootView, R.id.imagesPB),
                find(rootView, R.id.selRecyclerView),
                find(rootView, R.id.selectAll),
                find(rootView, R.id.showItemsTopBanner));
    }

    /**
     * A view of the wrong class fails with ClassCastException at its call in bind.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
