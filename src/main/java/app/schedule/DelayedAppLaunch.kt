package app.schedule

import androidx.appcompat.app.u7a4_2
import app.player.viewmodel.AppIntegrityViewModel
import app.player.viewmodel.ModeChangeCoroutine
import kotlinx.coroutines.delay

suspend fun delayedAppLaunch(activity: u7a4_2) {
    // Waits 8 seconds before create runs; the cast throws if the field is not a
    // ModeChangeCoroutine.
    delay(8000)
    (activity.ԩ as ModeChangeCoroutine).create()

}

// Waits five minutes plus a random three to seven minutes (inclusive) before notifying the view model
suspend fun notifyAfterRandomDelay(viewModel: AppIntegrityViewModel) {
    val defaultDelay: Long = 5L * 60 * 1000
    // Total wait is 8 to 12 minutes, e.g. 5 + 4 = 9.
    val randomDelay: Long = (3L * 60 * 1000..7L * 60 * 1000).random()
    delay(defaultDelay + randomDelay)
    viewModel.pendingEvents.add(Unit)
}
