package app.ui.updaters

import android.view.View
import app.overlay.OverlayType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the overlay mode for an overlay panel: kind 0 shows the channel settings panel
 * while the mode is [OverlayType.CHANNEL_SETTINGS], kind 1 the exit panel, kind 2 the app settings.
 */
class UiStateTask(private val view: View, private val kind: Int) : FlowCollector<OverlayType> {
    override suspend fun emit(value: OverlayType) {
        when (kind) {
            0 -> view.visibility = if (value == OverlayType.CHANNEL_SETTINGS) View.VISIBLE else View.GONE
            1 -> view.visibility = if (value == OverlayType.EXIT_CONFIRM) View.VISIBLE else View.GONE
            2 -> view.visibility = if (value == OverlayType.APP_SETTINGS) View.VISIBLE else View.GONE
        }
    }
}
