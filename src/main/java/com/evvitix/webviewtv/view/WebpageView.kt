package com.evvitix.webviewtv.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Rational
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.markers.PlaybackMarker
import app.schedule.WebViewInfo
import updaters.ChromeClient
import updaters.ChromeClientExtension
import updaters.EngineDetector
import updaters.JsBridge
import updaters.PageClient
import updaters.SystemChromeClient
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.delay
import calc.CalcUtils
import updaters.PageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class WebpageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, @Suppress("UNUSED_PARAMETER") defStyle: Int = 0
) : WebView(context, attrs, 0) {

    private var playbackMarker: PlaybackMarker? = null

    // the load still waiting for about:blank (see [loadAfterBlank])
    @JvmField
    var pendingLoad: Job? = null

    var userAgent: String? = null

    // page

    var loadedUrl = ""
    var pendingUrl = ""

    val pageState = PageState("", false)

    val extraHeaders = linkedMapOf("sec-ch-ua" to "", "sec-ch-ua-platform" to "", "sec-ch-ua-mobile" to "")

    var onPageFinished: ((String) -> Unit)? = null

    // video

    var aspectRatio = ChannelPlayerView.ASPECT_RATIO_16_9
        set(value) {
            field = value
            fullscreenView?.layoutParams = fullscreenLayoutParams()
        }

    private var fullscreenView: View? = null
        set(value) {
            field = value
            onWindowFocus(value != null)
        }

    private var customViewCallback: CustomViewCallback? = null

    private var fullscreenContainer: FrameLayout? = null

    // helper

    private val layoutUpdater = Runnable { fullscreenView?.layoutParams = fullscreenLayoutParams() }

    companion object {
        // WebView provider package -> short label.
        @JvmField
        val ENGINE_LABELS = mapOf(
            "com.android.webview" to "AW",
            "com.google.android.webview" to "GW", // google webview
            "com.google.android.webview.beta" to "GW",
            "com.google.android.webview.dev" to "GW",
            "com.google.android.webview.canary" to "GW",
            "com.huawei.webview" to "HWW", // huawei webview
            "com.hihonor.webview" to "HNW", // honor webview
            "com.amazon.webview.chromium" to "AMW", // amazon webview
            "com.android.chrome" to "CHROME" // chrome
        )
    }

    init {
        setBackgroundColor(Color.BLACK)

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(true)
            displayZoomControls = true
            mixedContentMode = 0 // always allow mixed content
        }

        webViewClient = PageClient(this)
        webChromeClient = ChromeClient(this)
        // the X5 SDK's system web view fallback passes on no page fullscreen: take it from the system web view
        if (x5WebViewExtension == null) (view as? android.webkit.WebView)?.webChromeClient = SystemChromeClient(this, webChromeClient)
        setWebChromeClientExtension(ChromeClientExtension())

        // bridge exposed to page scripts as "main"
        addJavascriptInterface(JsBridge(this), "main")
    }

    fun setApp(app: PlaybackMarker) {
        playbackMarker = app
    }

    fun setVideoAspectRatio(ratio: Rational) {
        aspectRatio = ratio
    }

    fun setFullscreenContainer(container: FrameLayout) {
        fullscreenContainer = container
    }

    // Called when a fullscreen view is shown (true) or hidden (false).
    open fun onWindowFocus(hasFocus: Boolean) {
    }

    // Called when the page script reports the size of the page's video.
    open fun onVideoSize(width: Int, height: Int) {
    }

    // Called when the page script reports that the page's video plays.
    open fun onVideoPlaying() {
    }

    // about url

    /*
        Loads about:blank, then waits while it has not loaded or failed and [url] is
        still the current one; after that waits up to one more second, stopping early
        when another url is loaded.
     */
    suspend fun awaitPageLoad(url: String) {

        super.loadUrl("about:blank", extraHeaders)

        // wait for the blank page or an error
        while (pageState.key != "about:blank" && !pageState.value && url == loadedUrl) delay(50)
        if (url != loadedUrl) return

        // wait timeout
        val timeout = SystemClock.uptimeMillis() + 1000
        while (true) {
            if (SystemClock.uptimeMillis() >= timeout) return
            if (url != loadedUrl) return
            delay(50)
        }
    }

    // Loads [url] on the main thread after about:blank (see [awaitPageLoad]), unless another url
    // is loaded meanwhile.
    fun loadAfterBlank(url: String): Job = CoroutineScope(Dispatchers.Main).launch {
        awaitPageLoad(url)
        if (url == loadedUrl) loadUrl(url)
    }.also { pendingLoad = it }

    // Cancels the load still waiting for about:blank, whose url is no longer the current one.
    fun flushPendingLoad() {
        pendingLoad?.cancel()
        pendingLoad = null
    }

    override fun getUrl(): String? {
        if (Looper.myLooper() == Looper.getMainLooper()) return super.getUrl()
        return pageState.key
    }

    open fun getWebViewInfo(): WebViewInfo {
        var info = EngineDetector.detect(context)
        val name = info.name
        if (name != "UKN" && info.version == 0) {
            // fall back to the Chrome version in the user agent
            val userAgentString = settings.userAgentString
            var version = 0
            if (userAgentString != null) {
                version = runCatching {
                    Regex("Chrome/(\\d+)").find(userAgentString)!!.groupValues[1].toInt()
                }.getOrDefault(0)
            }
            info = WebViewInfo(name, version)
        }
        return info
    }

    open fun onLoadUrl(url: String) {
        userAgent?.let { settings.userAgentString = it } // reset each load
    }

    final override fun loadUrl(url: String) {
        loadedUrl = url

        if (fullscreenView != null) exitFullscreen()

        // clear pending url
        pendingUrl = ""

        onLoadUrl(url)

        super.loadUrl(url, extraHeaders)
    }

    final override fun reload() {
        pendingUrl = ""
        super.reload()
    }

    final override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.view.requestFocus(direction, previouslyFocusedRect)
    }

    // video aspect ratio

    private fun fullscreenLayoutParams(): FrameLayout.LayoutParams {
        val parent = parent as ViewGroup
        val size = CalcUtils.resizeToRationalAspectRatioInView(aspectRatio, parent.width, parent.height)
        return FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER)
    }

    // Reads a JS asset and runs it in the page.
    private fun evaluateAsset(path: String) {
        val js = context.assets.open(path).bufferedReader().use { it.readText() }
        evaluateJavascript(js, null)
    }

    // Passes a key event to the inner view of the x5 WebView.
    fun dispatchKeyToView(event: KeyEvent) {
        view.dispatchKeyEvent(event)
    }

    // Re-runs the layout update after the layout params change.
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        post(layoutUpdater)
    }

    fun exitFullscreen() {
        val view = fullscreenView ?: return
        (fullscreenContainer)?.removeView(view)
        fullscreenView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        setVisibility(VISIBLE)
    }

    open fun onProgressChanged(newProgress: Int) {
        var zoomSteps = 0
        while (canZoomOut() && zoomSteps < 3) {
            zoomOut()
            zoomSteps++
        }
        // Inject the scripts once the page has fully loaded.
        if (newProgress == 100 && playbackMarker != null) {
            evaluateAsset("js/remove_controls.js")
            evaluateAsset("js/base.js")
            evaluateAsset("js/platform_x5.js")
            evaluateAsset("js/main.js")
        }
    }

    // callback

    fun enterFullscreen(view: View, callback: CustomViewCallback) {
        if (fullscreenView != null) return callback.onCustomViewHidden()

        fullscreenView = view
        customViewCallback = callback
        (fullscreenContainer)?.addView(view, fullscreenLayoutParams())

        setVisibility(GONE)
    }

    fun setUserAgentString(ua: String) {
        settings.userAgentString = ua
    }

    fun setImageEnabled(enabled: Boolean) {
        settings.loadsImagesAutomatically = enabled
        settings.blockNetworkImage = !enabled
        try { // picture mode on the x5 core, best effort
            settingsExtension?.setPicModel(if (enabled) 1 else 2)
        } catch (t: Throwable) {}
    }

    fun setDisplayZoomControlsEnabled(enabled: Boolean) {
        settings.displayZoomControls = enabled
    }

    fun setMediaPlaybackRequiresUserGestureEnabled(enabled: Boolean) {
        settings.mediaPlaybackRequiresUserGesture = enabled
        // the x5 core takes this flag through a misc method
        x5WebViewExtension?.invokeMiscMethod(
            "setVideoPlaybackRequiresUserGesture",
            Bundle().apply { putBoolean("require", enabled) }
        )
    }

}
