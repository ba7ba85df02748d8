package app.player.viewmodel;

/**
 * Immutable holder of a page URL and its load progress code (0 to 100).
 */
public final class PlayModeCode {
    public final String url;
    public final int code;

    public PlayModeCode(String url, int code) {
        this.url = url;
        this.code = code;
    }
}
