package updaters

import android.graphics.Bitmap
import com.evvitix.webviewtv.view.WebpageView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The page state that [WebpageView.awaitPageLoad] polls: [key] is the url of the last page that
 * finished loading, [value] whether the page being loaded failed. Written on the main thread,
 * read from others.
 */
class PageState(@Volatile var key: String, @Volatile var value: Boolean)

/**
 * Page callbacks of a [WebpageView]: keeps its [WebpageView.pageState] and tells its
 * [WebpageView.onPageFinished] listener.
 */
class PageClient(private val view: WebpageView) : WebViewClient() {

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        view.pageState.value = false // no error yet
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        view.pageState.key = url ?: ""
        view.onPageFinished?.invoke(url ?: "")
    }

    override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // only the page itself counts, not its images or scripts
        if (request?.isForMainFrame == true) view.pageState.value = true
    }

    @Deprecated("Android 5 reports page errors only here")
    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        view.pageState.value = true
    }
}
