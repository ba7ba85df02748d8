package app.ui.updaters

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.overlay.OverlayType
import com.evvitix.webviewtv.view.PlaylistView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import settings.SettingsKeys

/**
 * Coroutine jobs of [PlaylistView]: the updating indicator, the panel's visibility with the list
 * style, and the focus after a group switch.
 */
fun PlaylistView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    val view = this@startUpdates
    val host = ViewModelHost.getHostOf(view)
    // The progress bar shows while the playlist is being updated
    launch {
        host.playlistViewModel.isUpdating.collect {
            view.binding.pbUpdating.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
    // The panel shows while the overlay state is PLAYLIST. Each time it shows, the list style
    // setting picks the group list (1) or the group switch row (any other value).
    launch {
        host.appIntegrityViewModel.mode.collect {
            if (it == OverlayType.PLAYLIST) {
                val groupList = SettingsKeys.playlistStyle.value == 1
                view.binding.rvGroups.visibility = if (groupList) View.VISIBLE else View.GONE
                view.binding.flDivider.visibility = if (groupList) View.VISIBLE else View.GONE
                view.binding.llGroupSwitch.visibility = if (groupList) View.GONE else View.VISIBLE
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }
    // A new current group replaces the channel rows; unless the group list is being browsed,
    // focus stays in the channel list.
    launch {
        host.playlistViewModel.currentGroup.collect {
            if (view.isShown && !view.binding.rvGroups.hasFocus()) {
                view.binding.rvChannels.requestFocus()
            }
        }
    }
}
