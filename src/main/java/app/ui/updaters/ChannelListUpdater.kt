package app.ui.updaters

import com.evvitix.webviewtv.view.ChannelListView
import util.fetchViewModel
import util.runInViewScope

suspend fun ChannelListView.updateChannelList() {
    // Suspends until listFlow completes or the caller is cancelled.
    fetchViewModel().fetchListModel().listFlow.collect(ViewUpdateRequest(1, this))
}

suspend fun ChannelListView.updateChannelListScoped() {
    runInViewScope(this) { updateChannelList() }
}
