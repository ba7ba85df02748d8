package app.ui.updaters

import com.evvitix.webviewtv.view.ChannelWebpageView
import androidx.lifecycle.lifecycleScope
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.ViewExtensions

/**
 * Coroutine jobs of [ChannelWebpageView]: indices 0 and 1 each collect one flow,
 * any other index runs both through [ViewExtensions.runForView].
 */
class ChannelWebpageCoroutine(private val view: ChannelWebpageView) {
    suspend operator fun invoke(caseIndex: Int) {
        when(caseIndex) {
            0 -> ViewExtensions.ownerOf(view).channelModel().
                channel.collect(ChannelWebpageTask(view, 0))
            1 -> ViewExtensions.ownerOf(view).channelModel().
                pageEvent.collect(ChannelWebpageTask(view, 1))
            else -> ViewExtensions.runForView(view) {
                // Each collect suspends until its flow completes, so both get their own coroutine.
                // Any index but 0 or 1 lands here.
                launch { invoke(0) }
                launch { invoke(1) }
            }
        }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun ChannelWebpageView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { ChannelWebpageCoroutine(this@startUpdates)(2) }
