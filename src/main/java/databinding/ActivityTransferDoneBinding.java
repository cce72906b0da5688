/*
 * Holds the transfer-done screen's root LinearLayout and fifteen of its views: icons, row layouts,
 * two buttons and a status text. A screen gets an instance from inflate, which creates the tree,
 * or from bind, which reads an existing one. After that, views are reached only through the public
 * final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/activity_transfer_done.xml, looked up once by id.
 */
public final class ActivityTransferDoneBinding {
    private final LinearLayout rootView;
    public final ImageView appsDoneIcon;
    public final LinearLayout appsLayout;
    public final ImageView appsSkippedIcon;
    public final LinearLayout calendarLayout;
    public final Button closeButton;
    public final ImageView contactsDoneIcon;
    public final LinearLayout contactsLayout;
    public final ImageView contactsSkippedIcon;
    public final LinearLayout audioLayout;
    public final LinearLayout doneLayout;
    public final LinearLayout musicLayout;
    public final LinearLayout videosLayout;
    public final LinearLayout documentsLayout;
    public final Button shareButton;
    public final TextView statusText;

    /**
     * Private, so instances come only from bind, where find throws on a null view; every field is
     * therefore non-null for the life of the binding.
     */
    private ActivityTransferDoneBinding(LinearLayout rootView,
            ImageView appsDoneIcon,
            LinearLayout appsLayout,
            ImageView appsSkippedIcon,
            LinearLayout calendarLayout,
            Button closeButton,
            ImageView contactsDoneIcon,
            LinearLayout contactsLayout,
            ImageView contactsSkippedIcon,
            LinearLayout audioLayout,
            LinearLayout doneLayout,
            LinearLayout musicLayout,
            LinearLayout videosLayout,
            LinearLayout documentsLayout,
            Button shareButton,
            TextView statusText) {
        this.rootView = rootView;
        this.appsDoneIcon = appsDoneIcon;
        this.appsLayout = appsLayout;
        this.appsSkippedIcon = appsSkippedIcon;
        this.calendarLayout = calendarLayout;
        this.closeButton = closeButton;
        this.contactsDoneIcon = contactsDoneIcon;
        this.contactsLayout = contactsLayout;
        this.contactsSkippedIcon = contactsSkippedIcon;
        this.audioLayout = audioLayout;
        this.doneLayout = doneLayout;
        this.musicLayout = musicLayout;
        this.videosLayout = videosLayout;
        this.documentsLayout = documentsLayout;
        this.shareButton = shareButton;
        this.statusText = statusText;
    }

    /**
     * The LinearLayout given to bind; findViewById also matches the root itself, so a field could
     * be this same view if the root carried one of the ids.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTransferDoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTransferDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false keeps the parent's layout parameters on the root without
        // adding it; the explicit addView does that only when asked, and throws
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_transfer_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ActivityTransferDoneBinding bind(View rootView) {
        // The cast needs a LinearLayout root. The ids are found in argument order, and the first
        // that is missing stops the rest from being looked up.
        return new ActivityTransferDoneBinding((LinearLayout) rootView,
                find(rootView, R.id.appsDoneIcon),
                find(rootView, R.id.appsLayout),
                find(rootView, R.id.appsSkippedIcon),
                find(rootView, R.id.calendarLayout),
                find(rootView, R.id.closeButton),
                find(rootView, R.id.contactsDoneIcon),
                find(rootView, R.id.contactsLayout),
                find(rootView, R.id.contactsSkippedIcon),
                find(rootView, R.id.audioLayout),
                find(rootView, R.id.doneLayout),
                find(rootView, R.id.musicLayout),
                find(rootView, R.id.videosLayout),
                find(rootView, R.id.documentsLayout),
                find(rootView, R.id.shareButton),
                find(rootView, R.id.statusText));
    }

    /**
     * Each call's T comes from the matching constructor parameter, so a view whose class differs
     * from the field's type raises ClassCastException at the call in bind.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
