package updaters

import android.graphics.Bitmap
import android.view.View
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Without the X5 core the X5 SDK runs the system web view, but its chrome client there passes no
 * page fullscreen to the X5 one. Set on the system web view in its place, this passes what
 * [ChromeClient] handles: progress, fullscreen view, video poster.
 */
class SystemChromeClient(private val view: WebView, private val client: WebChromeClient) : android.webkit.WebChromeClient() {

    override fun onProgressChanged(webView: android.webkit.WebView?, newProgress: Int) {
        client.onProgressChanged(view, newProgress)
    }

    override fun onShowCustomView(customView: View, callback: CustomViewCallback) {
        client.onShowCustomView(customView, IX5WebChromeClient.CustomViewCallback { callback.onCustomViewHidden() })
    }

    override fun onHideCustomView() {
        client.onHideCustomView()
    }

    override fun getDefaultVideoPoster(): Bitmap? = client.defaultVideoPoster
}
