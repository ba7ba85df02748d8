package app.ui.updaters

import android.graphics.Point
import android.util.Rational
import app.player.viewmodel.ChannelViewModel
import com.evvitix.webviewtv.core.Channel
import com.evvitix.webviewtv.view.ChannelSettingsView
import kotlinx.coroutines.flow.FlowCollector
import updaters.StarClickListener

/**
 * Collector of [ChannelSettingsView]: kind 0 takes the selected channels (favourite star and
 * current source), kind 1 the video size, kind 2 the aspect ratio (which ratio button is active).
 */
class ChannelSettingsTask(private val view: ChannelSettingsView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val channel = value as Channel? ?: return
                view.bindings.fullscreenButton.isActivated = StarClickListener.isFavorite(channel)
                val index = ChannelViewModel.savedSourceIndex(channel)
                // For example "2/3 http://example.com/live": the second of three sources.
                view.bindings.channelNumberView.text = "${index + 1}/${channel.urls.size} ${channel.urls.getOrNull(index)?.url ?: ""}"
            }
            1 -> {
                val size = value as Point
                view.bindings.statusView.text = if (size.x > 0 && size.y > 0) "${size.x}x${size.y}" else "--"
            }
            else -> {
                val ratio = value as Rational
                view.bindings.rbAspectRatio169.isActivated = ratio == Rational(16, 9)
                view.bindings.rbAspectRatio43.isActivated = ratio == Rational(4, 3)
            }
        }
    }
}
