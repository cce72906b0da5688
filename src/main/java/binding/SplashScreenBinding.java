/*
 * Holds typed references to the splash layout's start button, progress bar and banner frame.
 * inflate builds the view tree and passes it to bind, which casts the root and resolves the three
 * children through find. bind also accepts a tree that was inflated elsewhere.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melsaren.switchmobile.fast.xsharefiles.R;

/**
 * Views of layout/splash_screen.xml, looked up once by id.
 */
public final class SplashScreenBinding {
    private final LinearLayout rootView;
    public final Button btnStart;
    public final ProgressBar progressBar;
    public final FrameLayout splashBanner;

    private SplashScreenBinding(LinearLayout rootView,
            Button btnStart,
            ProgressBar progressBar,
            FrameLayout splashBanner) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.progressBar = progressBar;
        this.splashBanner = splashBanner;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards keeps the returned view as the layout root
        // rather than the parent, which bind's LinearLayout cast needs. When attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.splash_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the id when a view is missing from rootView.
     */
    public static SplashScreenBinding bind(View rootView) {
        return new SplashScreenBinding((LinearLayout) rootView,
                find(rootView, R.id.btnStart),
                find(rootView, R.id.progressBar),
                find(rootView, R.id.splashBanner));
    }

    private static <T extends View> T find(View rootView, int id) {
        // The element type comes from the caller's target, so a view of the wrong class fails as a
        // ClassCastException where the result is used.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
