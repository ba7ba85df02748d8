/*
 * Runnable whose mode picks a startup step. Mode 0 installs the WebView with the checker's context
 * and package info on the running thread, then reports full progress and loaded to LoaderState, or
 * the AppException as a failure. Mode 1 posts a fresh mode-0 task to the main thread, where
 * replaceWebViewProvider must run; other modes report the checker's stored error.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.thread.MainThreadDispatcher;

import app.webview.WebViewChecker;

public final class StartupTask implements Runnable {

    public final int mode;
    public final WebViewChecker source;

    public StartupTask(WebViewChecker webViewChecker, InitToken initToken, int mode) {
        this.mode = mode;
        this.source = webViewChecker;
    }

    public StartupTask(WebViewChecker webViewChecker) {
        mode = 0;
        source = webViewChecker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                WebViewChecker webViewChecker = source;
                try {
                    // False only for a null source, which skips installation yet still reports
                    // progress and loaded.
                    if (webViewChecker instanceof WebViewChecker) {
                        final Context context = webViewChecker.appContext;
                        final PackageInfo packageInfo;
                        synchronized (webViewChecker) {
                            packageInfo = webViewChecker.packageInfo;
                        }
                        AppUtils.installWebView(context, packageInfo);
                    }
                    LoaderState.notifyProgress(1.0f);
                    LoaderState.notifyLoaded();
                } catch (AppException e) {
                    LoaderState.notifyFailed(e);
                }
                break;
            case 1:
                WebViewChecker checker = source;
                MainThreadDispatcher.runOnMain(new StartupTask(checker));
                break;
            default:
                Throwable error = source.error;
                LoaderState.notifyFailed(error);
                break;
        }
    }

}
