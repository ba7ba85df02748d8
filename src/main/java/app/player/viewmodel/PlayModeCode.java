package app.player.viewmodel;

/**
 * Immutable holder of one integer code.
 */
public final class PlayModeCode {
    public final String url;
    public final int code;

    public PlayModeCode(String url, int code) {
        this.url = url;
        this.code = code;
    }
}
