package updaters

import android.graphics.Bitmap
import android.view.View
import com.evvitix.webviewtv.view.WebpageView
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Chrome callbacks of a [WebpageView]: the load progress, and the page's fullscreen view, which
 * the view puts into its fullscreen container.
 */
class ChromeClient(private val view: WebpageView) : WebChromeClient() {

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        view.onProgressChanged(newProgress)
    }

    override fun onShowCustomView(customView: View, callback: CustomViewCallback) {
        view.enterFullscreen(customView, callback)
    }

    override fun onShowCustomView(customView: View, requestedOrientation: Int, callback: CustomViewCallback) {
        view.enterFullscreen(customView, callback)
    }

    override fun onHideCustomView() {
        view.exitFullscreen()
    }

    // A transparent poster instead of the grey play button shown before a video starts.
    override fun getDefaultVideoPoster(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
