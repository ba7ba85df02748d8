package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.AppSettingsView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import serverconfig.ServerConfigStore
import util.runInViewScope

suspend fun AppSettingsView.refreshAppSettings() {
    // Suspends until configState completes or the caller is cancelled.
    ServerConfigStore.configState.collect(ViewUpdateRequest(0, this))
}

suspend fun AppSettingsView.refreshAppSettingsInScope() {
    runInViewScope(this) { refreshAppSettings() }
}

// Started from the view's constructor, in the host activity's lifecycle scope. The panel shows
// while the overlay mode is APP_SETTINGS.
fun AppSettingsView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    launch { refreshAppSettingsInScope() }
    ViewModelHost.getHostOf(this@startUpdates).appIntegrityViewModel.mode.collect(UiStateTask(this@startUpdates, 2))
}
