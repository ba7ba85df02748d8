package com.evvitix.webviewtv.app;

import android.app.Application;

import app.config.ServerConfigFetcherKt;
import app.context.AppContext;

public final class LiveApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.application = this;
        AppContext.context = this;
        AppContext.app = this;
        // The server config and the webpage adapters refresh off the main thread.
        ServerConfigFetcherKt.startBackgroundUpdates();
    }
}
