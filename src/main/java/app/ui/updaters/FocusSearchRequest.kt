package app.ui.updaters

import android.view.View
import com.evvitix.webviewtv.view.FocusableButton
import com.evvitix.webviewtv.view.FocusableImageButton
import com.evvitix.webviewtv.view.FocusableLinearLayout

/**
 * The default focus search of a focusable view: kind 0 for [FocusableButton], 1 for
 * [FocusableImageButton], 2 for [FocusableLinearLayout].
 */
class FocusSearchRequest(private val view: View, private val direction: Int, private val kind: Int) : () -> View? {
    override fun invoke(): View? = when (kind) {
        0 -> FocusableButton.superFocusSearch(view as FocusableButton, direction)
        1 -> FocusableImageButton.superFocusSearch(view as FocusableImageButton, direction)
        else -> FocusableLinearLayout.superFocusSearch(view as FocusableLinearLayout, direction)
    }
}
