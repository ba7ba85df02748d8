package app.ui.updaters

import com.evvitix.webviewtv.view.ChannelSourceListView
import util.ViewExtensions

/**
 * Coroutine jobs of [ChannelSourceListView]: index 0 collects the channel flow,
 * any other index runs that job through [ViewExtensions.runForView].
 */
class ChannelSourceListCoroutine(private val view: ChannelSourceListView) {
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            0 -> ViewExtensions.ownerOf(view).channelModel().
                channel.collect(ViewTask(3, view))
            else -> ViewExtensions.runForView(view) { invoke(0) }
        }
    }
}
