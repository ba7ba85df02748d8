package app.ui.updaters

import android.view.View
import app.model.ChannelGroup
import com.evvitix.webviewtv.core.ServerConfig
import com.evvitix.webviewtv.view.AppSettingsView
import com.evvitix.webviewtv.view.ChannelListView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that refreshes a view from a flow: kind 0 shows the server config in
 * [AppSettingsView], kind 1 shows the current group in [ChannelListView].
 */
class ViewUpdateRequest(private val kind: Int, private val view: View) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (view as AppSettingsView).showServerInfo(value as ServerConfig)
            1 -> {
                (view as ChannelListView).setGroup(value as ChannelGroup?)
                view.scrollToCurrentChannel()
            }
        }
    }
}
