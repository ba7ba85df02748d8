/*
 * Serves as the four-argument transform that ChannelRepository passes to combine, so the channel
 * playlist is rebuilt whenever the loaded playlist or either favorites setting emits. The emitted
 * values themselves are not read; loadChannels reads the current playlist state and settings
 * instead.
 */
package app.config;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function4;

import app.model.Playlist;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ChannelListInvoker extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result is a failure, which the Unit passed in by invoke never
        // is.
        ResultKt.throwOnFailure(result);
        String playlistTitle = ((Playlist) PlaylistLoader.playlistState.getValue()).title;
        return ChannelRepository.loadChannels();
    }

    @Override
    public final Object invoke(Object playlist, Object favorites, Object favoritesOnly, Object completion) {
        // combine calls this for each emission; the run is bound to the caller's continuation.
        return new ChannelListInvoker(4, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    public ChannelListInvoker(int arity, Continuation completion) {
        super(arity, completion);
    }
}
