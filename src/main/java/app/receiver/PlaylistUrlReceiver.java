package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import adapter.AdapterRefresher;
import app.adapter.WebpageAdapterRepository;

import kotlin.jvm.internal.Intrinsics;

import app.config.PlaylistLoader;

import settings.SettingsKeys;

import kotlin.text.StringsKt;

public final class PlaylistUrlReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        String url = intent != null ? intent.getStringExtra("url") : null;
        if (url == null || (!StringsKt.startsWith(url, "http://", false) && !StringsKt.startsWith(url, "https://", false))) {
            return;
        }
        if (Intrinsics.areEqual(action, "com.evvitix.webviewtv.action.SET_PLAYLIST_URL")) {
            PlaylistLoader loader = PlaylistLoader.INSTANCE;
            SettingsKeys.playlistUrl.setValue(url);
            PlaylistLoader.forceRefresh(true);
        } else if (Intrinsics.areEqual(action, "com.evvitix.webviewtv.action.SET_ADAPTER_URL")) {
            // Reading cacheFile makes sure WebpageAdapterRepository's static setup, which loads
            // the local adapter list, has run before the refresh.
            File file = WebpageAdapterRepository.cacheFile;
            SettingsKeys.adapterUrl.setValue(url);
            AdapterRefresher.launchRefresh(true);
        }
    }
}
