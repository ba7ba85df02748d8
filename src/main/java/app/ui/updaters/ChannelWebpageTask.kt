package app.ui.updaters

import android.util.Rational
import app.player.viewmodel.ChannelViewModel
import com.evvitix.webviewtv.core.Channel
import com.evvitix.webviewtv.view.ChannelWebpageView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of [ChannelWebpageView]: kind 0 loads each selected channel's current source, kind 1
 * takes the video aspect ratio chosen in the channel settings.
 */
class ChannelWebpageTask(private val view: ChannelWebpageView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val channel = value as Channel? ?: return
                if (channel.urls.isEmpty()) return
                view.loadChannel(ChannelViewModel.currentUrl(channel).url, channel.name)
            }
            else -> view.setVideoAspectRatio(value as Rational)
        }
    }
}
