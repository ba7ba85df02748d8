/*
 * Declares an empty interface that asks implementers for no methods.
 */
package app.callback;

public interface ErrorCallback {
}
