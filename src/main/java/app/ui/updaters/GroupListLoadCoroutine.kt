package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.GroupListView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Coroutine jobs of [GroupListView]: a new channel list redraws the rows, and the selection
 * follows the current group.
 */
fun GroupListView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    val view = this@startUpdates
    val viewModel = ViewModelHost.getHostOf(view).playlistViewModel
    launch {
        viewModel.channelState.collect {
            view.adapter?.notifyDataSetChanged()
            GroupListView.refreshSelection(view)
        }
    }
    launch { viewModel.currentGroup.collect { GroupListView.refreshSelection(view) } }
}
