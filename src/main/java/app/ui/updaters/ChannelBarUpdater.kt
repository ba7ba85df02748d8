package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelBarView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.fetchViewModel
import util.runInViewScope

suspend fun ChannelBarView.updateChannelBar() {
    // eventFlow uses 0; the stateFlow collector below uses 1.
    fetchViewModel().fetchRepoCoroutine().eventFlow.collect(ChannelBarRequest(this, 0))
}

suspend fun ChannelBarView.updateChannelBarFirst() {
    fetchViewModel().fetchRepoCoroutine().stateFlow.collect(ChannelBarRequest(this, 1))
}

/**
 * Each collect suspends until its flow ends, so running them in sequence would starve the second.
 */
suspend fun ChannelBarView.updateChannelBarScoped() {
    // Both collectors run side by side in the view's scope
    runInViewScope(this) {
        launch { updateChannelBar() }
        launch { updateChannelBarFirst() }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun ChannelBarView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { updateChannelBarScoped() }
