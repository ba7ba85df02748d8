package app.ui.updaters

import com.evvitix.webviewtv.view.AppSettingsView
import serverconfig.ServerConfigStore
import util.runInViewScope

suspend fun AppSettingsView.refreshAppSettings() {
    // Suspends until configState completes or the caller is cancelled.
    ServerConfigStore.configState.collect(ViewUpdateRequest(0, this))
}

suspend fun AppSettingsView.refreshAppSettingsInScope() {
    runInViewScope(this) { refreshAppSettings() }
}
