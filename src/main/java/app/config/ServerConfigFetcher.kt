package app.config

import android.util.Log
import adapter.AdapterRefresher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.playlist.loader.PlaylistLoader as LoaderPlaylistLoader
import serverconfig.ServerConfigStore
import settings.SettingsKeys
import com.evvitix.webviewtv.core.ServerConfig

class ServerConfigFetcher {

    companion object {
        const val RETRY_PAUSE_MS = 60_000L
    }

    suspend fun fetchConfig() {
        val configFile = ServerConfigStore.configFile
        val updatePeriod = SettingsKeys.configLastUpdate
        // 4 * 3600_000 ms is 4 hours; a fetch within that window is skipped.
        if (System.currentTimeMillis() - updatePeriod.value() <= 4 * 3600_000) {
            Log.i("ServerConfigManager", "Don't need update config.")
            return
        }
        while (true) {
            try {
                val configUrl = "https://raw.githubusercontent.com/example-user/WebViewTvLive/main/data/4/server_config.dat"
                val data = LoaderPlaylistLoader.fetch(configUrl)
                // A missing or unreadable file gives null, so the fetched data counts as changed.
                if (!data.contentEquals(runCatching { configFile.readBytes() }.getOrNull())) {
                    // State is set before the file is written, so a failed parse or cast leaves
                    // the stored file untouched.
                    val newConfig = LoaderPlaylistLoader.parse(data, ServerConfigStore.configType) as ServerConfig
                    ServerConfigStore.configState.value = newConfig
                    configFile.writeBytes(data)
                }
                // The timestamp advances even when the data was unchanged.
                updatePeriod.setValue(System.currentTimeMillis())
                return
            } catch (e: Exception) {
                // Keep retrying only while the config is still out of date
                if (System.currentTimeMillis() - updatePeriod.value() <= 4 * 3600_000) {
                    return
                }
                // fetch has tried GitHub and each of its mirrors: pause before the next round, so
                // that offline this does not spin
                Log.w("ServerConfigManager", "Update config failed.", e)
                delay(RETRY_PAUSE_MS)
            }
        }
    }
}

// Started once by LiveApplication, off the main thread: refreshes the server config when due and
// the webpage adapters when stale.
fun startBackgroundUpdates(): Job = CoroutineScope(Dispatchers.IO).launch {
    launch { ServerConfigFetcher().fetchConfig() }
    launch { AdapterRefresher.refresh(false) }
}
