package app.config;

import coroutine.ContinuationSeed;

import functions.QuadFunction;

import app.model.Playlist;

import results.ResultChecks;

import suspending.SuspendBlock;

/**
 * Recomputes the channel list each time any of the combined sources emits.
 */
public final class ChannelListInvoker extends SuspendBlock implements QuadFunction {
    @Override
    public final Object invoke(Object result) {
        // A failed result is rethrown here, before anything is read.
        ResultChecks.throwOnFailure(result);
        String playlistTitle = ((Playlist) PlaylistLoader.playlistState.getValue()).title;
        // The emitted values are not used; loadChannels reads the current playlist and settings
        // itself.
        return ChannelRepository.loadChannels();
    }

    public ChannelListInvoker(int arity, ContinuationSeed completion) {
        super(arity, completion);
    }
}
