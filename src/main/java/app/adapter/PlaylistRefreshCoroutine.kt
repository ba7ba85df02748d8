package app.adapter

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.PlaylistView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Brings the panel's focus into its lists. On show ([reselect] true) the playing channel's group
 * becomes current and the playing channel is selected first; on a key while nothing inside has
 * focus (false) the current selection keeps its place.
 */
fun PlaylistView.startRefresh(reselect: Boolean): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    val view = this@startRefresh
    val host = ViewModelHost.getHostOf(view)
    if (reselect) {
        val channel = host.channelViewModel.peekLatestChannel()
        val viewModel = host.playlistViewModel
        val group = viewModel.channelState.value.groups.firstOrNull { it.name == channel?.groupName }
        if (group != null) {
            viewModel.selectGroup(group)
        }
        // Lets the lists take the new group before selecting in them
        yield()
        view.binding.rvGroups.selectCurrentGroup()
        view.binding.rvChannels.scrollToCurrentChannel()
    }
    val channels = view.binding.rvChannels
    if ((channels.adapter?.itemCount ?: 0) > 0 || view.binding.rvGroups.visibility != View.VISIBLE) {
        channels.requestFocus()
    } else {
        view.binding.rvGroups.requestFocus()
    }
}
