package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.GroupSwitchView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows the current group's name between the page buttons of [GroupSwitchView].
 */
fun GroupSwitchView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    ViewModelHost.getHostOf(this@startUpdates).playlistViewModel.currentGroup.collect {
        buttons.tvGroupName.text = it?.name
    }
}
