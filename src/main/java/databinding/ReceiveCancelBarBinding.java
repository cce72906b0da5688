/*
 * Binds the cancel bar's root and its one button. There is no inflate here: the bar is bound from
 * a view already in a tree, as ReceiveDataBinding does with its cancelBar.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/receive_cancel_bar.xml, looked up once by id.
 */
public final class ReceiveCancelBarBinding {
    private final LinearLayout rootView;
    public final Button cancelButton;

    private ReceiveCancelBarBinding(LinearLayout rootView, Button cancelButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static ReceiveCancelBarBinding bind(View rootView) {
        // The view passed must be a LinearLayout, and cancelButton is searched for only below it.
        return new ReceiveCancelBarBinding((LinearLayout) rootView,
                find(rootView, R.id.cancelButton));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
