package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ExitConfirmView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.ViewExtensions
import serverconfig.ServerConfigStore

/**
 * Coroutine jobs of [ExitConfirmView]: indices 0 and 1 each collect one flow,
 * any other index runs both through [ViewExtensions.runForView].
 */
class ExitConfirmCoroutine(private val view: ExitConfirmView) {
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            // Index 0 collects the app-wide server config (logo) rather than a flow of the view's
            // owner.
            0 -> ServerConfigStore.configState.collect(ViewTask(4, view))
            // UiStateTask gets 1 here, where ChannelSettingsCoroutine passes 0.
            1 -> ViewExtensions.ownerOf(view).uiModel().
                state.collect(UiStateTask(view, 1))
            else -> ViewExtensions.runForView(view) {
                launch { invoke(0) }
                launch { invoke(1) }
            }
        }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun ExitConfirmView.startUpdates(): Job =
    ViewModelHost.getHostOf(this).lifecycleScope.launch { ExitConfirmCoroutine(this@startUpdates).invoke(2) }
