/*
 * Keeps the channel list view in step with the list model: startUpdates launches in the host
 * activity's lifecycle scope, then runs the collector inside the view's scope, passing each
 * listFlow value to ViewUpdateRequest(1, view).
 */
package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelListView
import util.fetchViewModel
import util.runInViewScope
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun ChannelListView.updateChannelList() {
    fetchViewModel().fetchListModel().listFlow.collect(ViewUpdateRequest(1, this))
}

suspend fun ChannelListView.updateChannelListScoped() {
    runInViewScope(this) { updateChannelList() }
}

fun ChannelListView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { updateChannelListScoped() }
