package app.ui.updaters

import android.view.View
import app.overlay.decodeBitmap
import app.player.viewmodel.ChannelViewModel
import com.evvitix.webviewtv.core.Channel
import com.evvitix.webviewtv.core.ServerConfig
import com.evvitix.webviewtv.view.ChannelSourceListView
import com.evvitix.webviewtv.view.ExitConfirmView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that fills a view from a flow: kind 3 gives [ChannelSourceListView] the selected
 * channel's sources with the current one selected, kind 4 fills the exit panel.
 */
class ViewTask(private val kind: Int, private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                val channel = value as Channel? ?: return
                val list = view as ChannelSourceListView
                val index = ChannelViewModel.savedSourceIndex(channel)
                list.adapter.setChannel(channel, index)
                list.selectedPosition = index
            }
            4 -> {
                // The server config's logo (a data URI), when it has one, replaces the bundled one.
                val logo = (value as ServerConfig?)?.logo
                if (!logo.isNullOrEmpty()) {
                    runCatching { decodeBitmap(logo) }.getOrNull()?.let { (view as ExitConfirmView).views.ivLogo.setImageBitmap(it) }
                }
            }
        }
    }
}
