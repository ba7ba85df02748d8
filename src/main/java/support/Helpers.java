package support;

import android.app.Activity;
import android.view.View;

import host.ViewModelHost;

/**
 * The activity that hosts a view, for the gesture handlers that import it from here.
 */
public final class Helpers {
    private Helpers() {
    }

    public static Activity getActivity(View view) {
        return ViewModelHost.getHostOf(view);
    }
}
