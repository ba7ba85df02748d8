package app.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest

class ConfigRefreshJob {

    // Each refresh request cancels a still running refresh and starts a new one
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun CoroutineScope.refreshConfig() {
        // The shared flow never completes, so this suspends until the calling scope is cancelled.
        PlaylistLoader.refreshRequests.flatMapLatest { ConfigLauncher().launch() }.collect()
    }
}
