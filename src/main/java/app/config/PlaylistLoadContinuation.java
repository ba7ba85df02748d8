/*
 * Resumes PlaylistLoader.refresh on the shared instance after storing the resumed result. The top
 * bit set on label marks the re-entry as a resumption rather than a fresh call.
 */
package app.config;

import coroutine.ContinuationSeed;

import suspending.SuspendContinuation;

public final class PlaylistLoadContinuation extends SuspendContinuation {
    public int label;
    public Object result;

    @Override
    public final Object invoke(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        PlaylistLoader loader = PlaylistLoader.instance;
        return loader.refresh(this);
    }

    public PlaylistLoadContinuation(ContinuationSeed $completion) {
        super($completion);
    }
}
