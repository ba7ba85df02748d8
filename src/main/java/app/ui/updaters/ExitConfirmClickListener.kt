package app.ui.updaters

import android.view.View
import app.overlay.OverlayType
import com.evvitix.webviewtv.view.ExitConfirmView
import host.ViewModelHost

/**
 * Buttons of [ExitConfirmView]: kind 0 opens the app settings, kind 1 leaves the app.
 */
class ExitConfirmClickListener(private val view: ExitConfirmView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val host = ViewModelHost.getHostOf(view)
        when (kind) {
            0 -> host.appIntegrityViewModel.mode.value = OverlayType.APP_SETTINGS
            else -> host.finish()
        }
    }
}
