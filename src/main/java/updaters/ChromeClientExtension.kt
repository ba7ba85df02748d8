package updaters

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension

/**
 * Chrome callbacks that only the X5 core makes.
 */
class ChromeClientExtension : ProxyWebChromeClientExtension() {

    // A TV has no one to answer the core's "page not responding" prompt: keep the page running,
    // the player's loading time limit covers a page that stays stuck.
    override fun onPageNotResponding(callback: Runnable?): Boolean = true
}
