/*
 * Holds the global loading state and the Updater listeners told about it. startLoading moves state
 * from 0 or 2 to 1 and registers an InitToken with the WebViewChecker; notifyLoaded sets 3 and
 * notifyFailed sets 2. Each notify method walks the listeners under the LoaderState class lock,
 * skips nulls and posts one event per listener to the main thread through MainThreadDispatcher.
 */
package app.util;

import androidx.lifecycle.u790_2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import app.thread.MainThreadDispatcher;

import events.LoaderEvent;

import updaters.Updater;

import app.webview.WebViewChecker;

public abstract class LoaderState {

    /**
     * Copy-on-write, so iteration sees a snapshot while other threads add or remove listeners.
     */
    public static final CopyOnWriteArraySet<Updater> listeners;
    public static int state = 0;

    static {
        listeners = new CopyOnWriteArraySet<>();
    }

    public static void notifyProgress(final float progress) {
        synchronized (LoaderState.class) {
            final Iterator<Updater> it = listeners.iterator();
            while (it.hasNext()) {
                final Updater next = it.next();
                if (next == null) {
                    continue;
                }
                MainThreadDispatcher.runOnMain(new LoaderEvent(next, progress));
            }
        }
    }

    public static void notifyLoaded() {
        synchronized (LoaderState.class) {
            state = 3;
            final Iterator<Updater> it = listeners.iterator();
            while (it.hasNext()) {
                final Updater next = it.next();
                if (next == null) {
                    continue;
                }
                MainThreadDispatcher.runOnMain(new LoaderEvent(1, next));
            }
        }
    }

    public static void notifyFailed(final Throwable error) {
        synchronized (LoaderState.class) {
            state = 2;
            final Iterator<Updater> it = listeners.iterator();
            while (it.hasNext()) {
                final Updater next = it.next();
                if (next == null) {
                    continue;
                }
                MainThreadDispatcher.runOnMain(new u790_2(next, 6, error));
            }
        }
    }

    public static synchronized void startLoading(final WebViewChecker webViewChecker) {
        try {
            int current = state;
            // Calls while loading (1) or after success (3) do nothing; a failed load (2) may be
            // restarted.
            if (current == 1 || current == 3) {
                return;
            }
            state = 1;
            webViewChecker.register(new InitToken());
        } catch (final Throwable e) {
            notifyFailed(e);
        }
    }
}
