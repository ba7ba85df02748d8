package com.evvitix.webviewtv.core

/**
 * One channel of the playlist, read by Gson from the playlist data. Equal by name, group and
 * urls; the number is given per group by AppUtils.buildPlaylist and is not compared.
 */
data class Channel(val name: String, val groupName: String, val urls: List<Url>) {
    var number = 0
}
