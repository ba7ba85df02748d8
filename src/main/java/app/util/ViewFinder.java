package app.util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The view lookup of the views that import it from here.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
