/*
 * Wraps an inflated layout whose root is a LinearLayout and resolves its OK button once, so
 * callers keep a typed reference. bind casts the root and fetches each required child through
 * find, which fails at once with the resource name when the id is absent.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/send_cancel_content.xml, looked up once by id.
 */
public final class SendCancelContentBinding {
    private final LinearLayout rootView;
    public final Button btnOk;

    private SendCancelContentBinding(LinearLayout rootView, Button btnOk) {
        this.rootView = rootView;
        this.btnOk = btnOk;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static SendCancelContentBinding bind(View rootView) {
        // The cast is evaluated before the child lookup, so a root that is not a LinearLayout
        // throws ClassCastException before find runs.
        return new SendCancelContentBinding((LinearLayout) rootView,
                find(rootView, R.id.btnOk));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
