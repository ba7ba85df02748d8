/*
 * Empty marker; LoaderState.startLoading passes a fresh instance to WebViewChecker.register.
 */
package app.util;

public final class InitToken {
}
