/*
 * Holds the current playlist as shared state and keeps it up to date. On first access it reads the
 * saved playlist file, falling back to the bundled asset or an empty result. It then starts a
 * background collector and queues one refresh request. Requests pass through refreshRequests to
 * that collector, which calls refresh. refresh checks the update period and downloads with
 * retries, replacing the playlist and the file only when the downloaded bytes differ.
 */
package app.config

import app.build.BuildTime
import app.context.AppContext
import app.model.Playlist
import app.playlist.loader.PlaylistLoader as LoaderPlaylistLoader
import settings.SettingsKeys
import app.util.AppUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object PlaylistLoader {

    /**
     * The argument is the replay count, so the request emitted in init still reaches the collector
     * if it subscribes afterwards.
     */
    val refreshRequests = MutableSharedFlow<Unit>(4)

    @JvmField
    val isUpdating = MutableStateFlow(false)

    val playlistType = ChannelListType()

    val playlistFile = File(AppContext.context.filesDir, "playlist.dat")

    /**
     * The initial value is read when the object is first touched, on whatever thread touches it
     * first.
     */
    @JvmField
    val playlist = MutableStateFlow(
        localPlaylist(System.currentTimeMillis())
    )

    // The same playlist and loader under the names their callers use.
    @JvmField
    val playlistState = playlist

    @JvmField
    val instance = this

    fun localPlaylist(now: Long): Playlist =
        try {
            val data = playlistFile.readBytes()
            // A missing or unreadable file, a parse error or a null from buildPlaylist (through
            // !!) all land in the fallback below.
            AppUtils.buildPlaylist(LoaderPlaylistLoader.parse(data, playlistType))!!
        } catch (e: Exception) {
            // The bundled playlist is only used within 120 days after the build
            if (now - BuildTime.timestamp <= 120 * 86_400_000L) {
                AppUtils.toPlaylist(LoaderPlaylistLoader.parse(AppContext.context.assets.open("china_mainland.dat").use { it.readBytes() }, playlistType))
            } else {
                AppUtils.toPlaylist(null)
            }
        }

    init {
        CoroutineScope(Dispatchers.IO).launch {
            ConfigRefreshJob().run { refreshConfig() }
        }
        requestUpdate(false)
    }

    @JvmStatic
    fun getPlaylistUrl(): String {
        return SettingsKeys.playlistUrl.value().ifEmpty {
            "https://raw.githubusercontent.com/example-user/WebViewTvLive/main/data/4/china_mainland.dat"
        }
    }

    fun needUpdate(): Boolean {
        val updatePeriod = SettingsKeys.playlistLastUpdate
        // The period setting is in days: with a period of 1, an update is due more than 86,400,000
        // ms after the last one, and a stored 0 makes it due at once.
        return System.currentTimeMillis() - updatePeriod.value() > SettingsKeys.playlistUpdatePeriod.value() * 86_400_000L
    }

    @JvmStatic
    fun forceRefresh(immediate: Boolean) = requestUpdate(immediate)

    @JvmStatic
    fun requestUpdate(immediate: Boolean) {
        if (immediate) {
            // Resetting the timestamp to 0 makes needUpdate true, so the next refresh downloads
            // whatever the period is.
            SettingsKeys.playlistLastUpdate.setValue(0L)
        }
        refreshRequests.tryEmit(Unit)
    }

    suspend fun refresh() {
        if (!needUpdate()) {
            return
        }
        isUpdating.value = true
        while (true) {
            try {
                downloadPlaylist()
                SettingsKeys.playlistLastUpdate.setValue(System.currentTimeMillis())
                break
            } catch (e: Exception) {
                // Retries once a minute, but only while the playlist is still due.
                if (!needUpdate()) {
                    break
                }
                delay(60_000)
            }
        }
        isUpdating.value = false
    }

    suspend fun downloadPlaylist() {
        val data = LoaderPlaylistLoader.fetch(getPlaylistUrl())
        // Identical bytes skip parsing and writing; a missing file reads as null and counts as
        // changed.
        if (!data.contentEquals(runCatching { playlistFile.readBytes() }.getOrNull())) {
            val newPlaylist = LoaderPlaylistLoader.parse(data, playlistType)
            // A rejected playlist throws into the retry loop before the file is overwritten, so
            // the saved copy stays as it was.
            playlist.value = AppUtils.buildPlaylist(newPlaylist) ?: error("Playlist rejected")
            playlistFile.writeBytes(data)
        }
    }
}
