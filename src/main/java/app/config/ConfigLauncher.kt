/*
 * Wraps one playlist refresh in a cold flow that emits once the refresh returns.
 */
package app.config

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConfigLauncher {

    fun launch(): Flow<Unit> = flow {
        PlaylistLoader.refresh()
        emit(Unit)
    }
}
