package app.context;

import com.evvitix.webviewtv.app.LiveApplication;

/**
 * The one holder of the application context, set by LiveApplication.onCreate.
 */
public final class AppContext {
    public static LiveApplication application;
    // The same context under the names its readers use; all three are set together.
    public static LiveApplication context;
    public static LiveApplication app;

    /**
     * Leaves the window's system bars as they are when set.
     */
    public static boolean immersiveOff;

    private AppContext() {
    }
}
