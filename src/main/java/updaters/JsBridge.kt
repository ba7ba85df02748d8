package updaters

import android.webkit.JavascriptInterface
import com.evvitix.webviewtv.view.WebpageView
import settings.SettingsKeys

/**
 * The object that the page scripts (assets/js) call as `main`. The web view calls it on a
 * thread of its own; reports are passed on to the view on the main thread.
 */
class JsBridge(private val view: WebpageView) {

    // Go into the page's fullscreen by itself once the video plays.
    @JavascriptInterface
    fun isAutoFullscreen(): Boolean = SettingsKeys.autoFullscreen.value

    // Fullscreen the video's container instead of the video, for web views whose video
    // fullscreen misbehaves.
    @JavascriptInterface
    fun isFullscreenCompat(): Boolean = SettingsKeys.fullscreenCompat.value

    @JavascriptInterface
    fun onVideoSize(width: Int, height: Int) {
        view.post { view.onVideoSize(width, height) }
    }

    @JavascriptInterface
    fun onPlaying() {
        view.post { view.onVideoPlaying() }
    }
}
