/*
 * Holds the receive screen's root and nine views, one of which is the cancel bar bound as a nested
 * ReceiveCancelBarBinding. A screen gets an instance from inflate, which creates the tree, or from
 * bind, which reads an existing one; either way all lookups happen once, in bind.
 */
package databinding;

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
 * Views of layout/receive_data.xml, looked up once by id.
 */
public final class ReceiveDataBinding {
    private final LinearLayout rootView;
    /**
     * The view with id cancelBar becomes this binding's root, so that view must be a LinearLayout
     * containing cancelButton.
     */
    public final ReceiveCancelBarBinding cancelBar;
    public final FrameLayout cancelOption;
    public final LinearLayout contentView;
    public final LinearLayout loadingView;
    public final TextView percentView;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView sizeView;
    public final TextView totalSizeView;

    /**
     * Private: only bind builds instances, and find throws on any absent view, so no field is ever
     * null.
     */
    private ReceiveDataBinding(LinearLayout rootView,
            ReceiveCancelBarBinding cancelBar,
            FrameLayout cancelOption,
            LinearLayout contentView,
            LinearLayout loadingView,
            TextView percentView,
            ProgressBar progressBar,
            RecyclerView recyclerView,
            TextView sizeView,
            TextView totalSizeView) {
        this.rootView = rootView;
        this.cancelBar = cancelBar;
        this.cancelOption = cancelOption;
        this.contentView = contentView;
        this.loadingView = loadingView;
        this.percentView = percentView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.sizeView = sizeView;
        this.totalSizeView = totalSizeView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ReceiveDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ReceiveDataBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters while attach stays false; addView below attaches
        // only on request and throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.receive_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ReceiveDataBinding bind(View rootView) {
        // The nested bind runs on the found cancelBar view first, so a missing cancelButton inside
        // it fails before the remaining ids are looked up.
        return new ReceiveDataBinding((LinearLayout) rootView,
                ReceiveCancelBarBinding.bind(find(rootView, R.id.cancelBar)),
                find(rootView, R.id.cancelOption),
                find(rootView, R.id.contentView),
                find(rootView, R.id.loadingView),
                find(rootView, R.id.percentView),
                find(rootView, R.id.progressBar),
                find(rootView, R.id.recyclerView),
                find(rootView, R.id.sizeView),
                find(rootView, R.id.totalSizeView));
    }

    /**
     * T follows the constructor parameter type, so a matching id with the wrong view class fails
     * with ClassCastException in bind.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
