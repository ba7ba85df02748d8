package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelSourceListView
import util.ViewExtensions
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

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

/**
 * Starts the job in the host activity's lifecycle scope; called from the view's constructor.
 */
fun ChannelSourceListView.startUpdates(): Job =
    ViewModelHost.getHostOf(this).lifecycleScope.launch { ChannelSourceListCoroutine(this@startUpdates).invoke(1) }
