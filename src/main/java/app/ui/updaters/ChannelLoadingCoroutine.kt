package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelLoadingView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.ViewExtensions

/**
 * Coroutine jobs of [ChannelLoadingView]: indices 0 to 2 each collect one flow,
 * any other index runs all three through [ViewExtensions.runForView].
 */
class ChannelLoadingCoroutine(private val view: ChannelLoadingView) {
    /**
     * Negative indices also fall to the else branch, which starts all three jobs.
     */
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            0 -> ViewExtensions.ownerOf(view).channelModel().
                channel.collect(ChannelLoadingTask(view, 0))
            1 -> ViewExtensions.ownerOf(view).channelModel().
                loadingEvent.collect(ChannelLoadingTask(view, 1))
            2 -> ViewExtensions.ownerOf(view).channelModel().
                loadingUpdate.collect(ChannelLoadingTask(view, 2))
            else -> ViewExtensions.runForView(view) {
                // Each collect gets its own coroutine, because called in turn, a later flow stays
                // uncollected until the earlier one completes.
                launch { invoke(0) }
                launch { invoke(1) }
                launch { invoke(2) }
            }
        }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun ChannelLoadingView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { ChannelLoadingCoroutine(this@startUpdates)(3) }
