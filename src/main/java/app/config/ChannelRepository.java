package app.config;

import androidx.appcompat.app.u7b1_2;
import androidx.lifecycle.u794_2;
import androidx.lifecycle.u798_2;

import com.evvitix.webviewtv.core.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import channels.BufferSettings;
import channels.ChannelFactory;
import channels.OverflowPolicy;

import collections.CollectionHelpers;

import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;
import coroutine.Interceptor;

import flows.CallbackStream;
import flows.EagerStart;
import flows.MutableState;
import flows.StartPolicies;
import flows.StateFlows;
import flows.ValueStream;

import jobs.CoroutineJob;
import jobs.DispatcherSet;
import jobs.LazyJob;
import jobs.Scopes;
import jobs.StandaloneJob;
import jobs.StartMode;

import lang.Equality;

import app.model.ChannelGroup;
import app.model.Playlist;

import scheduling.SchedulerDispatcher;

import scope.TaskScope;

import settings.SettingsKeys;

import text.StringHelpers;

import app.util.AppUtils;

/**
 * Builds the channel list shown to the user: the loaded playlist plus a "收藏夹" group made from the
 * saved favorites.
 */
public abstract class ChannelRepository {
    public static final u7b1_2 channelState;

    /**
     * Called once in the static block for the initial value, then on every combined emission.
     */
    public static final Playlist loadChannels() {
        Playlist current = (Playlist) PlaylistLoader.playlistState.getValue();

        List allChannels = new ArrayList();
        // Flattens every group into one list, keeping playlist order.
        Iterator groupIterator = current.groups.iterator();
        while (groupIterator.hasNext()) {
            ChannelGroup group = (ChannelGroup) groupIterator.next();
            allChannels.addAll(group.channels);
        }

        // Favorites are stored as "group,name" entries
        List favorites = CollectionHelpers.toList(SettingsKeys.favorites.ސ());
        List filters = new ArrayList(favorites.size());
        Iterator favoriteIterator = favorites.iterator();
        while (favoriteIterator.hasNext()) {
            String it = (String) favoriteIterator.next();
            List fields = StringHelpers.split((CharSequence) it, new String[]{","});
            // Only the first two split fields are used, as group and channel name.
            ChannelFilter filter = new ChannelFilter((String) fields.get(0), (String) fields.get(1));
            filters.add(filter);
        }

        List channels = new ArrayList();
        Iterator channelIterator = allChannels.iterator();
        while (channelIterator.hasNext()) {
            Channel it = (Channel) channelIterator.next();
            // With no favorites saved, no channel is copied.
            if (!filters.isEmpty()) {

                Iterator filterIterator = filters.iterator();

                while (filterIterator.hasNext()) {
                    ChannelFilter filter = (ChannelFilter) filterIterator.next();
                    // A channel needs both group and name to match. The break adds it at most
                    // once, even if several entries match it.
                    if (
                            Equality.areEqual(filter.groupName, it.getGroupName())
                                    && Equality.areEqual(filter.channelName, it.getName())
                    ) {
                        // The copy keeps the name and URLs but is placed in the "收藏夹" group.
                        // Favorites therefore follow playlist order, not the order they were saved
                        // in.
                        channels.add(new Channel(it.getName(), "收藏夹", it.getUrls()));
                        break;
                    }
                }

            }
        }

        List result = channels;
        // Unless only favorites are shown, the favorite copies go in front of the full list. Each
        // favorite then appears twice: in "收藏夹" and in its own group.
        if (!SettingsKeys.showFavoritesOnly.getValue()) {
            ArrayList merged = new ArrayList(allChannels);
            merged.addAll(0, channels);
            result = merged;
        }
        Playlist playlist = AppUtils.toPlaylist(result);
        ArrayList playlistGroups = playlist.groups;
        // Guarantees at least one group, for example when only favorites are shown and none are
        // saved.
        if (playlistGroups.isEmpty()) {
            playlistGroups.add(new ChannelGroup("收藏夹"));
        }
        return playlist;
    }

    static {
        //Flow favoritesChannel

        u7b1_2 favorites = SettingsKeys.favorites;
        u794_2 favoritesSource = new u794_2(favorites, null, 3);
        EmptyExecutionContext emptyContext;
        OverflowPolicy overflow;
        // Turns changes to the favorites setting into a stream of values.
        CallbackStream favoritesChannel = new CallbackStream(favoritesSource,
                emptyContext = EmptyExecutionContext.INSTANCE, -2, overflow = OverflowPolicy.SUSPEND);

        //Flow showFavoritesChannel

        u794_2 showFavoritesSource = new u794_2(SettingsKeys.showFavoritesOnly, null, 1);
        CallbackStream showFavoritesChannel = new CallbackStream(showFavoritesSource, emptyContext, -2, overflow);

        ChannelListInvoker invoker = new ChannelListInvoker(4, null);
        ValueStream[] allFlows = new ValueStream[]{PlaylistLoader.playlistState, favoritesChannel, showFavoritesChannel};
        // Combines the playlist, favorites and favorites-only streams; any emission runs the
        // invoker.
        androidx.appcompat.app.u528_2 combinedFlow = new androidx.appcompat.app.u528_2(allFlows, invoker);

        // Share the combined flow as a state that is started eagerly on a background scope
        TaskScope scope = Scopes.createScope(DispatcherSet.BACKGROUND);
        // Computed synchronously so the state already has a value before the background job emits.
        Playlist initialPlaylist = loadChannels();
        ChannelFactory.INSTANCE.getClass();
        BufferSettings bufferSettings = BufferSettings.INSTANCE;
        androidx.appcompat.app.u528_2 sharingConfig = new androidx.appcompat.app.u528_2(combinedFlow, emptyContext);
        MutableState state = StateFlows.create(initialPlaylist);
        ExecutionContext sharingContext = (ExecutionContext) sharingConfig.ԩ;
        ValueStream upstream = (ValueStream) sharingConfig.Ԩ;
        EagerStart started = StartPolicies.EAGERLY;
        StartMode startMode;
        if (started.equals(started)) {
            startMode = StartMode.DEFAULT;
        } else {
            startMode = StartMode.UNDISPATCHED;
        }
        u798_2 sharingBlock = new u798_2(upstream, state, initialPlaylist, null);
        ExecutionContext context = Scopes.foldCopies(scope.getContext(), sharingContext, true);
        SchedulerDispatcher defaultDispatcher = DispatcherSet.DEFAULT;
        // Adds the default dispatcher when the context has no interceptor of its own.
        if (context != defaultDispatcher && context.get(Interceptor.KEY) == null) {
            context = context.plus(defaultDispatcher);
        }
        CoroutineJob job;
        if (startMode == StartMode.LAZY) {
            job = new LazyJob(context, sharingBlock);
        } else {
            job = new StandaloneJob(context, true);
        }
        // Starts collecting right away, in the class initializer, and keeps the state updated for
        // as long as the scope lives.
        job.start(startMode, job, sharingBlock);
        channelState = new u7b1_2(28, state);
    }
}
