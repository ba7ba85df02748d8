package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.ChannelListView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun ChannelListView.updateChannelList() {
    // Suspends until listFlow completes or the caller is cancelled.
    ViewModelHost.getHostOf(this).playlistViewModel.selectedChannel.collect { setGroup(it); scrollToCurrentChannel() }
}

suspend fun ChannelListView.updateChannelListScoped() {
    coroutineScope { updateChannelList() }
}

fun ChannelListView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { updateChannelListScoped() }
