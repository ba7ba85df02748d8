package app.adapter;

import app.context.AppContext;

import com.evvitix.webviewtv.core.ServerConfig;
import com.evvitix.webviewtv.core.WebpageAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import app.playlist.loader.PlaylistLoader;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import settings.SettingsKeys;

import serverconfig.ServerConfigStore;

public final class WebpageAdapterRepository {

    public static final WebpageAdapterListType adapterListType = new WebpageAdapterListType();

    public static final File cacheFile;
    // The cache file under the name ChannelWebpageView reads.
    public static final File directory;
    public static final MutableStateFlow<List<WebpageAdapter>> adapters;

    static {
        cacheFile = new File(AppContext.app.getFilesDir(), "webpage_adapter.dat");
        directory = cacheFile;
        try {
            adapters = StateFlowKt.MutableStateFlow(findLocalAdapterList());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Falls back to the bundled asset when the cached copy cannot be read.
    private static List<WebpageAdapter> findLocalAdapterList() throws Exception {
        try {
            return (List<WebpageAdapter>) PlaylistLoader.parse(FilesKt.readBytes(cacheFile), adapterListType);
        } catch (Exception e) {
            e.getMessage();
            SettingsKeys.adapterLastUpdate.setValue(0L);
            try (InputStream bundled = AppContext.application.getAssets().open("webpage_adapter.dat")) {
                return (List<WebpageAdapter>) PlaylistLoader.parse(ByteStreamsKt.readBytes(bundled), adapterListType);
            }
        }
    }

    // Returns an empty adapter when no entry matches the url.
    public static WebpageAdapter findAdapterByUrl(String str) {
        Object result;
        try {
            Iterator<WebpageAdapter> iterator = ((List<WebpageAdapter>) adapters.getValue()).iterator();
            WebpageAdapter adapter;
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                adapter = iterator.next();
            } while (!StringsKt.contains(str, adapter.getUrl(), false));
            result = adapter;
        } catch (Throwable th) {
            result = null;
        }
        if (result == null) {
            return new WebpageAdapter("");
        }
        return (WebpageAdapter) result;
    }

    // The user agent that pages of this adapter load with: its own, else the server config's mobile
    // or PC one, else "" (the web view's default).
    public static String userAgentOf(WebpageAdapter adapter) {
        if (adapter.getUserAgent() != null) {
            return adapter.getUserAgent();
        }
        ServerConfig config = ServerConfigStore.getConfig();
        String userAgent = adapter.getMobile() ? config.getMobileUserAgent() : config.getPcUserAgent();
        return userAgent != null ? userAgent : "";
    }

    // Rethrows checked exceptions unchanged from the static initializer.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
