/*
 * Gives the views of one item_category row as public fields, with the LinearLayout root available
 * through getRoot. inflate builds the view tree and passes it to bind. bind finds every id through
 * find and hands the results to the private constructor, so a binding is made only when all seven
 * views exist.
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
 * Views of layout/item_category.xml, looked up once by id.
 */
public final class ItemCategoryBinding {
    private final LinearLayout rootView;
    public final CheckBox checkBox;
    public final TextView countText;
    public final TextView detailText;
    public final ImageView iconView;
    public final LinearLayout itemLayout;
    public final TextView nameText;
    public final TextView sizeText;

    private ItemCategoryBinding(LinearLayout rootView,
            CheckBox checkBox,
            TextView countText,
            TextView detailText,
            ImageView iconView,
            LinearLayout itemLayout,
            TextView nameText,
            TextView sizeText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.countText = countText;
        this.detailText = detailText;
        this.iconView = iconView;
        this.itemLayout = itemLayout;
        this.nameText = nameText;
        this.sizeText = sizeText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed even when not attaching, so the root's layout_ attributes become
     * LayoutParams of the parent's type. The root is then added by hand, so the binding wraps the
     * inflated root rather than the parent that inflating with true would return.
     */
    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ItemCategoryBinding bind(View rootView) {
        // The root must itself be a LinearLayout, or this cast throws ClassCastException.
        // Arguments run left to right, so with several ids absent the exception names the first in
        // this order, e.g. checkBox before countText.
        return new ItemCategoryBinding((LinearLayout) rootView,
                find(rootView, R.id.checkBox),
                find(rootView, R.id.countText),
                find(rootView, R.id.detailText),
                find(rootView, R.id.iconView),
                find(rootView, R.id.itemLayout),
                find(rootView, R.id.nameText),
                find(rootView, R.id.sizeText));
    }

    /**
     * T is inferred from the constructor parameter each result fills, so a view of another class
     * under the id fails with ClassCastException at that argument.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
