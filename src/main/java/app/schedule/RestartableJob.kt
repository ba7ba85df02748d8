package app.schedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A block run in scope, whose running job is cancelled and launched anew on each restart.
 */
class RestartableJob(@JvmField val scope: CoroutineScope, @JvmField val block: suspend () -> Unit) {
    @JvmField
    var job: Job? = null
}
