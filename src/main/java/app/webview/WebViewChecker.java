/*
 * Checks whether the system WebView package is installed and reports the result to registered
 * InitToken listeners on the main thread. The first addListener call queues its token and runs the
 * lookup synchronously. Success sets ready and failure records the error, and each path dispatches
 * to the waiting tokens and then clears them. Ready and error are final and exclusive, so a token
 * added afterwards gets a NotifyTask posted directly, with 1 for ready or 2 for failure.
 */
package app.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.u787_2;
import androidx.lifecycle.u790_2;

import com.evvitix.webviewtv.app.LiveApplication;

import java.util.HashSet;

import app.thread.MainThreadDispatcher;
import app.util.InitToken;
import util.NotifyTask;

public final class WebViewChecker {
    public final Context appContext;
    public final String webViewPackage;
    public final HashSet<InitToken> listeners = new HashSet<>();
    public PackageInfo packageInfo;
    public boolean ready;
    public Throwable error;
    /**
     * Keeps repeated addListener calls from starting a second lookup while one is pending; it is
     * reset when either outcome is reached.
     */
    public boolean checking;

    public WebViewChecker(LiveApplication application) {
        appContext = application.getApplicationContext();
        webViewPackage = "com.android.webview";
    }

    public void checkPackage() {
        try {
            PackageManager packageManager = appContext.getPackageManager();
            packageInfo = packageManager.getPackageInfo(webViewPackage, 0);
            // A null result is treated like a missing package, so both cases reach onError.
            if (packageInfo == null)
                throw new PackageManager.NameNotFoundException("Package " + webViewPackage + " doesn't exist");
            // notifySuccess dispatches to the listeners before onReady dispatches to them again
            // and clears them, so each waiting token gets two tasks.
            notifySuccess();
            onReady();
        } catch (PackageManager.NameNotFoundException e) {
            onError(e);
        }
    }

    public synchronized void notifySuccess() {
        if (!isReady() && error == null) {
            for (InitToken listener : listeners) {
                MainThreadDispatcher.runOnMain(new u790_2(this, 7, listener));
            }
        }
    }

    public synchronized void onError(Throwable e) {
        if (isReady() || error != null) return;
        error = e;
        checking = false;
        for (InitToken listener : listeners) {
            MainThreadDispatcher.runOnMain(new u787_2(this, listener, e));
        }
        // The set is cleared after dispatch so no token is notified twice for this outcome; each
        // task already holds its own token.
        listeners.clear();
    }

    public synchronized void onReady() {
        if (ready || error != null) return;
        ready = true;
        checking = false;
        for (InitToken listener : listeners) {
            MainThreadDispatcher.runOnMain(new u787_2(this, 2, listener));
        }
        listeners.clear();
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void register(InitToken token) {
        addListener(token);
    }

    /**
     * Runs the lookup on the caller's thread while holding this lock; the nested synchronized
     * calls re-enter the same lock. Any exception other than a missing package is caught here and
     * recorded as the error.
     */
    public synchronized void addListener(InitToken token) {
        if (isReady()) {
            MainThreadDispatcher.runOnMain(new NotifyTask(this, token, 1));
            return;
        }
        if (error != null) {
            MainThreadDispatcher.runOnMain(new NotifyTask(this, token, 2));
            return;
        }
        // Because this is a HashSet, adding an equal token twice keeps only one entry.
        listeners.add(token);
        if (!checking) {
            checking = true;
            try {
                checkPackage();
            } catch (Throwable e) {
                onError(e);
            }
        }
    }
}
