package app.config;

import java.io.FileNotFoundException;

import suspending.SuspendContinuation;

/**
 * Holds the loader so that a resume calls back into downloadPlaylist on the same instance.
 */
public final class ConfigLoadContinuation extends SuspendContinuation {
    public final PlaylistLoader loader;
    public int label;
    public Object result;

    public ConfigLoadContinuation(PlaylistLoader loader, SuspendContinuation continuation) {
        super(continuation);
        this.loader = loader;
    }

    @Override
    public final Object invoke(Object value) throws FileNotFoundException {
        this.result = value;
        // -2147483648 is Integer.MIN_VALUE, so only the sign bit is set.
        this.label |= -2147483648;
        return this.loader.downloadPlaylist(this);
    }
}
