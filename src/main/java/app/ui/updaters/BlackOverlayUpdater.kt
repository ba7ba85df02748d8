package app.ui.updaters

import androidx.lifecycle.lifecycleScope
import com.evvitix.webviewtv.view.BlackOverlayView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.fetchViewModel
import util.runInViewScope

suspend fun BlackOverlayView.updateBlackOverlay() {
    // eventFlow values are sent with 0, stateFlow values with 1.
    fetchViewModel().fetchRepoCoroutine().eventFlow.collect(BlackOverlayRequest(this, 0))
}

suspend fun BlackOverlayView.updateBlackOverlayFirst() {
    fetchViewModel().fetchRepoCoroutine().stateFlow.collect(BlackOverlayRequest(this, 1))
}

/**
 * Each collect suspends until its flow ends, so sequential calls would never reach the second
 * collector.
 */
suspend fun BlackOverlayView.updateBlackOverlayScoped() {
    // Both collectors run side by side in the view's scope
    runInViewScope(this) {
        launch { updateBlackOverlay() }
        launch { updateBlackOverlayFirst() }
    }
}

// Started from the view's constructor, in the host activity's lifecycle scope.
fun BlackOverlayView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch { updateBlackOverlayScoped() }
