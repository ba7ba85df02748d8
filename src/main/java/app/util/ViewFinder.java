package app.util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.evvitix.webviewtv.core.WebpageAdapter;

import app.adapter.WebpageAdapterRepository;

/**
 * The view lookup of the views that import it from here, and the user agent of an adapter.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static String userAgentOf(WebpageAdapter adapter) {
        return WebpageAdapterRepository.userAgentOf(adapter);
    }
}
