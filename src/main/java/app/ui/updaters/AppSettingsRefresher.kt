package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.AppSettingsView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import serverconfig.ServerConfigStore

suspend fun AppSettingsView.refreshAppSettings() {
    // Suspends until configState completes or the caller is cancelled.
    ServerConfigStore.configState.collect(ViewUpdateRequest(0, this))
}

suspend fun AppSettingsView.refreshAppSettingsInScope() {
    coroutineScope {
        launch { refreshAppSettings() }
        // The panel shows while the overlay mode is APP_SETTINGS.
        launch {
            ViewModelHost.getHostOf(this@refreshAppSettingsInScope).appIntegrityViewModel.
                mode.collect(UiStateTask(this@refreshAppSettingsInScope, 2))
        }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun AppSettingsView.startUpdates(): Job =
    ViewModelHost.getHostOf(this).lifecycleScope.launch { refreshAppSettingsInScope() }
