package app.adapter;

import android.support.v4.media.session.u37f_2;

import com.evvitix.webviewtv.core.WebpageAdapter;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import base.Failure;
import base.ResultUtils;

import function.Lazy;
import function.LazyKt;

import global.AppContext;

import parsing.JsonParser;

import settings.SettingsKeys;

import text.Strings;

public final class WebpageAdapterRepository {

    public static final WebpageAdapterListType adapterListType = new WebpageAdapterListType();

    public static final File cacheFile;
    public static final Lazy adapters;

    static {
        cacheFile = new File(AppContext.app.getFilesDir(), "webpage_adapter.dat");
        try {
            adapters = LazyKt.lazy(findLocalAdapterList());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Falls back to the bundled asset when the cached copy cannot be read.
    private static List<WebpageAdapter> findLocalAdapterList() throws Exception {
        try {
            return (List<WebpageAdapter>) JsonParser.parse(u37f_2.ވ(cacheFile), adapterListType);
        } catch (Exception e) {
            e.getMessage();
            SettingsKeys.adapterLastUpdate.setValue(0L);
            return (List<WebpageAdapter>) JsonParser.parse(AppContext.readBytes(AppContext.app.getAssets().open("webpage_adapter.dat")), adapterListType);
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
            } while (!Strings.contains(str, adapter.getUrl(), false));
            result = adapter;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        if (ResultUtils.exceptionOrNull(result) != null) {
            return new WebpageAdapter("", null, null, false, null, false, null, false, null, false, null, 2046, null);
        }
        return (WebpageAdapter) result;
    }

    // Rethrows checked exceptions unchanged from the static initializer.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
