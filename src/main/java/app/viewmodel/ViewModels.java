package app.viewmodel;

import android.view.View;

import com.evvitix.webviewtv.activity.MainActivity;

import host.ViewModelHost;

/**
 * The view models of the activity that hosts a view, for the views that import it from here.
 */
public final class ViewModels {
    private ViewModels() {
    }

    public static MainActivity of(View view) {
        return ViewModelHost.getHostOf(view);
    }
}
