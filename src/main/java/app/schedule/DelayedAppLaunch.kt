@file:JvmName("DelayedAppLaunch")

package app.schedule

import androidx.lifecycle.viewModelScope
import app.player.viewmodel.AppIntegrityViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun delayedAppLaunch(job: RestartableJob) {
    // Waits 8 seconds before the job's block runs.
    delay(8000)
    job.block()

}

// Waits five minutes plus a random three to seven minutes (inclusive) before notifying the view model
suspend fun notifyAfterRandomDelay(viewModel: AppIntegrityViewModel) {
    val defaultDelay: Long = 5L * 60 * 1000
    // Total wait is 8 to 12 minutes, e.g. 5 + 4 = 9.
    val randomDelay: Long = (3L * 60 * 1000..7L * 60 * 1000).random()
    delay(defaultDelay + randomDelay)
    viewModel.pendingEvents.tryEmit(Unit)
}

fun launchDelayedAppLaunch(job: RestartableJob): Job = job.scope.launch { delayedAppLaunch(job) }

fun launchNotifyAfterRandomDelay(viewModel: AppIntegrityViewModel): Job =
    viewModel.viewModelScope.launch { notifyAfterRandomDelay(viewModel) }
