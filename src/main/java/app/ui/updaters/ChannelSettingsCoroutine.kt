package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelSettingsView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.ViewExtensions

/**
 * Coroutine jobs of [ChannelSettingsView]: indices 0 to 3 each collect one flow,
 * any other index runs all four through [ViewExtensions.runForView].
 */
class ChannelSettingsCoroutine(private val view: ChannelSettingsView) {
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            0 -> ViewExtensions.ownerOf(view).channelModel().
                channel.collect(ChannelSettingsTask(view, 0))
            1 -> ViewExtensions.ownerOf(view).channelModel().
                settingsEvent.collect(ChannelSettingsTask(view, 1))
            2 -> ViewExtensions.ownerOf(view).channelModel().
                pageEvent.collect(ChannelSettingsTask(view, 2))
            // The second argument of UiStateTask is not the case index: it is 0 here, while
            // ExitConfirmCoroutine passes 1.
            3 -> ViewExtensions.ownerOf(view).uiModel().
                state.collect(UiStateTask(view, 0))
            else -> ViewExtensions.runForView(view) {
                // Separate launches let all four collect at once, since each collect suspends
                // until its flow completes.
                launch { invoke(0) }
                launch { invoke(1) }
                launch { invoke(2) }
                launch { invoke(3) }
            }
        }
    }
}

/**
 * Starts all four jobs in the host activity's lifecycle scope; called from the view's constructor.
 */
fun ChannelSettingsView.startUpdates(): Job =
    ViewModelHost.getHostOf(this).lifecycleScope.launch { ChannelSettingsCoroutine(this@startUpdates).invoke(4) }
