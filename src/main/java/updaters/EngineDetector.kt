package updaters

import android.content.Context
import androidx.webkit.WebViewCompat
import app.schedule.WebViewInfo
import com.evvitix.webviewtv.view.WebpageView

/**
 * Tells which system web view runs, by its package, and its major version.
 */
object EngineDetector {

    // e.g. package com.google.android.webview 120.0.6099.43 gives ("GW", 120); an unlisted or
    // unknown package gives ("UKN", 0), a version that does not parse 0.
    @JvmStatic
    fun detect(context: Context): WebViewInfo {
        val info = runCatching { WebViewCompat.getCurrentWebViewPackage(context) }.getOrNull()
        val name = WebpageView.ENGINE_LABELS[info?.packageName] ?: return WebViewInfo("UKN", 0)
        val version = info?.versionName?.substringBefore('.')?.toIntOrNull() ?: 0
        return WebViewInfo(name, version)
    }
}
