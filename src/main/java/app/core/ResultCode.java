/*
 * Immutable holder for one integer code, fixed at construction.
 */
package app.core;

public final class ResultCode {
    public final int code;

    public ResultCode(int code) {
        this.code = code;
    }
}
