package app.ui.updaters

import android.view.View
import settings.SettingsKeys

/**
 * Callbacks chosen by kind. Kinds 0 to 11 are the item-select callbacks of the app settings rows
 * (called with the selected index); kind 12 visits the leaf views of the player.
 */
class ViewVisitor(private val kind: Int) : (Int) -> Unit {

    override fun invoke(index: Int) {
        when (kind) {
            // Kinds 0-11: the app settings rows store the selected index in their setting
            // (on/off rows: index 1 is on).
            0 -> SettingsKeys.showFavoritesOnly.value = index == 1
            1 -> SettingsKeys.playlistStyle.value = index
            2 -> SettingsKeys.noImageMode.value = index == 1
            3 -> SettingsKeys.channelKeyReversed.value = index == 1
            4 -> SettingsKeys.leftRightButtonFunction.value = index
            5 -> SettingsKeys.channelSwitchStyle.value = index
            6 -> SettingsKeys.gestureFunction.value = index
            7 -> SettingsKeys.autoFullscreen.value = index == 1
            8 -> SettingsKeys.pipEnabled.value = index == 1
            9 -> SettingsKeys.yspPriority.value = index == 1
            10 -> SettingsKeys.fullscreenCompat.value = index == 1
            11 -> SettingsKeys.useX5.value = index == 1
        }
    }

    fun visit(view: View) {
        when (kind) {
            // The player keeps key focus to itself, so none of its leaves may take it.
            12 -> {
                view.isFocusable = false
                view.isFocusableInTouchMode = false
            }
        }
    }
}
