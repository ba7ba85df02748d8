package host;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.evvitix.webviewtv.activity.MainActivity;

/**
 * Finds the activity that hosts a view, and with it the activity's view models.
 */
public final class ViewModelHost {
    private ViewModelHost() {
    }

    public static MainActivity getHostOf(View view) {
        Context context = view.getContext();
        while (!(context instanceof MainActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (MainActivity) context;
    }
}
