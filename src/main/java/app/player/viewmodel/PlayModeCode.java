package app.player.viewmodel;

/**
 * Immutable holder of one integer code.
 */
public final class PlayModeCode {
    public final int code;

    public PlayModeCode(String url, int code) {
        this.code = code;
    }
}
