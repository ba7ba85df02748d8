package app.ui.updaters

import android.view.View
import app.player.viewmodel.PlayModeCode
import com.evvitix.webviewtv.view.BlackOverlayView
import kotlinx.coroutines.flow.FlowCollector
import settings.SettingsKeys

/**
 * Collector of [BlackOverlayView]: kind 0 takes the selected channels, kind 1 the page progress.
 * With channel switch style 1 the screen turns black on each switch, so that neither the last
 * channel nor the blank page loaded before the next one shows, until the next page starts loading.
 */
class BlackOverlayRequest(private val view: BlackOverlayView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> if (value != null && SettingsKeys.channelSwitchStyle.value == 1) view.visibility = View.VISIBLE
            else -> if (progressText(value as PlayModeCode).isNotEmpty()) view.visibility = View.GONE
        }
    }
}
