package app.ui.updaters

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.overlay.OverlayType
import com.evvitix.webviewtv.view.ChannelNumberView
import host.ViewModelHost
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows the number entry while the overlay mode is CHANNEL_NUMBER and hides it otherwise. The
 * visibility is set only when it changes, since showing the view clears the typed digits.
 */
fun ChannelNumberView.startUpdates(): Job = ViewModelHost.getHostOf(this).lifecycleScope.launch {
    ViewModelHost.getHostOf(this@startUpdates).appIntegrityViewModel.mode.collect { mode ->
        val shown = if (mode == OverlayType.CHANNEL_NUMBER) View.VISIBLE else View.GONE
        if (visibility != shown) visibility = shown
    }
}
