package app.playlist.loader

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import serverconfig.ServerConfigStore
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Reads the app's data files (playlist, server config, webpage adapters) and downloads them.
 */
object PlaylistLoader {

    private val gson = Gson()

    /**
     * One client serves every download. Data files are small: a stalled connection fails soon and
     * the next proxy or a later refresh tries again.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The data is plain UTF-8 JSON, read into [type].
     */
    @JvmStatic
    fun <T> parse(bytes: ByteArray, type: TypeToken<T>): T {
        return gson.fromJson(String(bytes, Charsets.UTF_8), type.type)
    }

    /**
     * Downloads [url] off the main thread and throws on any failure. A GitHub raw URL that fails is
     * tried again through each GitHub proxy of the server config.
     */
    suspend fun fetch(url: String): ByteArray = withContext(Dispatchers.IO) {
        val proxies = if (url.startsWith("https://raw.githubusercontent.com/")) {
            ServerConfigStore.getConfig().githubProxies.orEmpty()
        } else {
            emptyList()
        }
        var failure: IOException? = null
        for (address in listOf(url) + proxies.map { it + url }) {
            try {
                return@withContext download(address)
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure!!
    }

    private fun download(url: String): ByteArray {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body!!.bytes()
        }
    }
}
