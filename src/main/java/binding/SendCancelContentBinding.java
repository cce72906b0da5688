package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    public static SendCancelContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SendCancelContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.send_cancel_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static SendCancelContentBinding bind(View rootView) {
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
