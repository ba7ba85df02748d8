package overlay;

import android.content.Context;

import app.overlay.ViewUtilsKt;

/**
 * Opening a URL in a browser, for the views that import it from here.
 */
public final class Browsers {
    private Browsers() {
    }

    public static void openInBrowser(Context context, String url) {
        ViewUtilsKt.openInBrowser(context, url);
    }
}
