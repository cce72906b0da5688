/*
 * Gives the views of one row_contacts row as public fields: checkbox, picture, name and number.
 * The LinearLayout root is available through getRoot. inflate creates the row and passes it to
 * bind. bind looks up all four ids before the private constructor runs, so each field of a built
 * binding refers to a real view.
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
 * Views of layout/row_contacts.xml, looked up once by id.
 */
public final class RowContactsBinding {
    private final LinearLayout rootView;
    public final CheckBox checkbox;
    public final ImageView contactImage;
    public final TextView contactName;
    public final TextView contactNumber;

    private RowContactsBinding(LinearLayout rootView,
            CheckBox checkbox,
            ImageView contactImage,
            TextView contactName,
            TextView contactNumber) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.contactImage = contactImage;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating against the parent but without attaching gives the root LayoutParams of the
     * parent's type. The manual addView then attaches it, so the returned binding still wraps the
     * row's root rather than the parent.
     */
    public static RowContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static RowContactsBinding bind(View rootView) {
        // The root has to be a LinearLayout, or the cast throws ClassCastException. Ids are looked
        // up left to right, so checkbox is the one named when every view is missing.
        return new RowContactsBinding((LinearLayout) rootView,
                find(rootView, R.id.checkbox),
                find(rootView, R.id.contactImage),
                find(rootView, R.id.contactName),
                find(rootView, R.id.contactNumber));
    }

    /**
     * T comes from the constructor parameter being filled, so a view with the right id but another
     * class fails at that argument with ClassCastException.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
