/*
 * Single-method callback taking a success flag and a message string.
 */
package app.core;

public interface ResultCallback {
    void onResult(boolean success, String message);
}
