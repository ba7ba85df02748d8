package com.evvitix.webviewtv.app;

import android.app.Application;

import app.context.AppContext;

public final class LiveApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.application = this;
        // server config and webpage adapters, off the main thread
        app.config.ServerConfigFetcherKt.startBackgroundUpdates();
    }
}
