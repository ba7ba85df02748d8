package app.ui.updaters

import android.view.View
import app.databinding.PlayerInfoBinding
import app.player.viewmodel.ChannelViewModel
import app.player.viewmodel.PlayModeCode
import com.evvitix.webviewtv.core.Channel
import com.evvitix.webviewtv.view.ChannelBarView
import kotlinx.coroutines.flow.FlowCollector

/** How long the bar stays up after a channel is shown. */
const val CHANNEL_BAR_SHOW_MILLIS = 5000L

/**
 * Collector of [ChannelBarView]: kind 0 takes the selected channels, kind 1 the page progress.
 */
class ChannelBarRequest(private val view: ChannelBarView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val channel = value as Channel? ?: return
                view.binding.showChannel(channel)
                view.visibility = View.VISIBLE
                // Shown again on every channel, and hidden a while after the last one.
                view.removeCallbacks(view.autoHideRunnable)
                view.postDelayed(view.autoHideRunnable, CHANNEL_BAR_SHOW_MILLIS)
            }
            else -> view.binding.status.text = progressText(value as PlayModeCode)
        }
    }
}

/** Number, name and current source of a channel, with no progress yet. */
fun PlayerInfoBinding.showChannel(channel: Channel) {
    title.text = channel.name
    subtitle.text = channel.urls.getOrNull(ChannelViewModel.savedSourceIndex(channel))?.url
    duration.text = channel.number.toString()
    status.text = null
}

/** "42%" while a page loads; empty for the blank page that comes before each channel. */
fun progressText(progress: PlayModeCode): String =
    if (progress.url == null || progress.url == "about:blank") "" else "${progress.code}%"
