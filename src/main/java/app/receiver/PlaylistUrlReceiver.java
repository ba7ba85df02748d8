package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import adapter.AdapterRefresher;
import app.adapter.WebpageAdapterRepository;

import compare.Equality;

import coroutine.Coroutines;
import coroutine.Dispatchers;

import playlist.PlaylistLoader;

import settings.SettingsKeys;

import text.StringChecks;

public final class PlaylistUrlReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        String url = intent != null ? intent.getStringExtra("url") : null;
        if (url == null || (!StringChecks.startsWith(url, "http://", false) && !StringChecks.startsWith(url, "https://", false))) {
            return;
        }
        if (Equality.areEqual(action, "com.evvitix.webviewtv.action.SET_PLAYLIST_URL")) {
            PlaylistLoader loader = PlaylistLoader.INSTANCE;
            SettingsKeys.playlistUrl.setValue(url);
            PlaylistLoader.forceRefresh(true);
        } else if (Equality.areEqual(action, "com.evvitix.webviewtv.action.SET_ADAPTER_URL")) {
            File file = WebpageAdapterRepository.cacheFile;
            SettingsKeys.adapterUrl.setValue(url);
            Coroutines.launch(Coroutines.scope(Dispatchers.IO), null, new AdapterRefresher(true, null), 3);
        }
    }
}
