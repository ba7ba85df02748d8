package app.thread;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadDispatcher {
    /**
     * Bound to the main looper, so posted tasks run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Runs the task right away on the main thread, otherwise posts it there.
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
