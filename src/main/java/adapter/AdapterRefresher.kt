package adapter

import android.util.Log
import app.adapter.WebpageAdapterRepository
import app.playlist.loader.PlaylistLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.SettingsKeys

/**
 * Downloads the webpage adapters from the adapter URL setting, saves them and makes them current.
 */
object AdapterRefresher {

    // A list older than a day is stale.
    const val UPDATE_PERIOD_MS = 24 * 3600_000L

    // Runs when [force]d or stale, and only when an adapter URL is set; a failed download keeps
    // the current list.
    suspend fun refresh(force: Boolean) {
        val url = SettingsKeys.adapterUrl.value
        if (url.isNullOrEmpty()) return
        if (!force && System.currentTimeMillis() - SettingsKeys.adapterLastUpdate.value <= UPDATE_PERIOD_MS) return
        try {
            val data = PlaylistLoader.fetch(url)
            val adapters = PlaylistLoader.parse(data, WebpageAdapterRepository.adapterListType)
            WebpageAdapterRepository.cacheFile.writeBytes(data)
            WebpageAdapterRepository.adapters.value = adapters
            SettingsKeys.adapterLastUpdate.value = System.currentTimeMillis()
        } catch (e: Exception) {
            Log.w("AdapterRefresher", "Update adapters from $url failed.", e)
        }
    }

    // Runs [refresh] off the main thread.
    @JvmStatic
    fun launchRefresh(force: Boolean): Job = CoroutineScope(Dispatchers.IO).launch { refresh(force) }
}
