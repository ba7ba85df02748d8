/*
 * Declares an empty interface; implementing it requires providing no methods.
 */
package app.callback;

public interface LoadCallback {
}
