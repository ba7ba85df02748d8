package app.ui.updaters

import android.view.View
import app.player.viewmodel.PlayModeCode
import com.evvitix.webviewtv.core.Channel
import com.evvitix.webviewtv.view.ChannelLoadingView
import kotlinx.coroutines.flow.FlowCollector
import settings.SettingsKeys

/** Loading time limit used while the max_loading_time setting holds no positive value. */
const val DEFAULT_MAX_LOADING_SECONDS = 20

/**
 * Collector of [ChannelLoadingView]: kind 0 takes the selected channels, kind 1 whether the page's
 * video is shown full screen, kind 2 the page progress.
 */
class ChannelLoadingTask(private val view: ChannelLoadingView, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val channel = value as Channel? ?: return
                view.binding.showChannel(channel)
                view.visibility = View.VISIBLE
                val seconds = SettingsKeys.maxLoadingTime.value.takeIf { it > 0 } ?: DEFAULT_MAX_LOADING_SECONDS
                view.removeCallbacks(view.timeoutRunnable)
                view.postDelayed(view.timeoutRunnable, seconds * 1000L)
            }
            1 -> if (value == true) view.timeoutRunnable.run()
            else -> {
                val progress = value as PlayModeCode
                view.binding.status.text = progressText(progress)
                // The channel's page (not the blank page before it) has finished loading.
                if (progress.code >= 100 && progressText(progress).isNotEmpty()) {
                    view.timeoutRunnable.run()
                }
            }
        }
    }
}
