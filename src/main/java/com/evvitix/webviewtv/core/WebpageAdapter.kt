package com.evvitix.webviewtv.core

/**
 * How pages whose address contains [url] are opened: [userAgent] when given, else one of the
 * server config's user agents, the mobile one when [mobile] is set.
 */
data class WebpageAdapter @JvmOverloads constructor(
    val url: String = "",
    val userAgent: String? = null,
    val mobile: Boolean = false,
)
