package app.ui.updaters

import com.evvitix.webviewtv.view.ExitConfirmView
import events.AppEvents
import kotlinx.coroutines.launch
import util.ViewExtensions

/**
 * Coroutine jobs of [ExitConfirmView]: indices 0 and 1 each collect one flow,
 * any other index runs both through [ViewExtensions.runForView].
 */
class ExitConfirmCoroutine(private val view: ExitConfirmView) {
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            // Index 0 collects the app-wide AppEvents.events rather than a flow of the view's
            // owner.
            0 -> AppEvents.events.collect(ViewTask(4, view))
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
