package com.evvitix.webviewtv.core

/** One source of a channel: the address of the web page that plays it. */
data class Url(val url: String)
