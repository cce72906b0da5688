/*
 * Gives the views of the send-data screen as public fields. These are the progress bar, the
 * percent and size texts, the recycler view, and the loading, content and cancel layouts. The
 * cancel layout's contents have their own SendCancelContentBinding. The FrameLayout root is
 * available through getRoot. Both inflate overloads end in bind, which finds every id before the
 * constructor runs. A missing id therefore stops the screen from being bound at all.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/activity_send_data.xml, looked up once by id.
 */
public final class ActivitySendDataBinding {
    private final FrameLayout rootView;
    public final SendCancelContentBinding cancelContent;
    public final FrameLayout cancelLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout loadingLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView tvPercent;
    public final TextView tvTotalSize;
    public final TextView tvTransferredSize;

    private ActivitySendDataBinding(FrameLayout rootView,
            SendCancelContentBinding cancelContent,
            FrameLayout cancelLayout,
            LinearLayout contentLayout,
            LinearLayout loadingLayout,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            TextView tvPercent,
            TextView tvTotalSize,
            TextView tvTransferredSize) {
        this.rootView = rootView;
        this.cancelContent = cancelContent;
        this.cancelLayout = cancelLayout;
        this.contentLayout = contentLayout;
        this.loadingLayout = loadingLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.tvPercent = tvPercent;
        this.tvTotalSize = tvTotalSize;
        this.tvTransferredSize = tvTransferredSize;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Used when there is no parent, as with a screen's content view. With a null parent,
     * LayoutInflater turns none of the root's layout_ attributes into LayoutParams.
     */
    public static ActivitySendDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies LayoutParams for the root, and attaching is done by hand. The
     * binding therefore wraps the screen's root, while inflating with true would return the
     * parent.
     */
    public static ActivitySendDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_send_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ActivitySendDataBinding bind(View rootView) {
        // The view found under cancelContent is handed to SendCancelContentBinding.bind, which
        // builds the nested binding from it. The root must be a FrameLayout or this cast throws
        // ClassCastException. Lookups run in argument order, so cancelContent is checked before
        // the views that follow it.
        return new ActivitySendDataBinding((FrameLayout) rootView,
                SendCancelContentBinding.bind(find(rootView, R.id.cancelContent)),
                find(rootView, R.id.cancelLayout),
                find(rootView, R.id.contentLayout),
                find(rootView, R.id.loadingLayout),
                find(rootView, R.id.progressBar),
                find(rootView, R.id.recyclerView),
                find(rootView, R.id.tvPercent),
                find(rootView, R.id.tvTotalSize),
                find(rootView, R.id.tvTransferredSize));
    }

    /**
     * T is inferred from the argument each result fills, so a view of the wrong class under a
     * valid id throws ClassCastException there rather than here.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
