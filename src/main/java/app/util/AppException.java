/*
 * Checked exception with a message and optional cause, raised along the WebView install path.
 */
package app.util;

public final class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable e) {
        super(message, e);
    }
}
