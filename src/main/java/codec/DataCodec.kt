package codec

import app.playlist.loader.PlaylistLoader
import com.google.gson.reflect.TypeToken

/**
 * The data files' one parse function, for the stores that import it from here.
 */
object DataCodec {
    @JvmStatic
    fun <T> decode(bytes: ByteArray, type: TypeToken<T>): T = PlaylistLoader.parse(bytes, type)
}
