/*
 * Builds the channel playlist with a favorites group in front. loadChannels flattens every group,
 * turns each stored favorite into a ChannelFilter, and copies the matching channels under the
 * favorites label. It then returns only those copies or puts them before the full list, depending
 * on showFavoritesOnly. The static block reruns loadChannels through ChannelListInvoker whenever
 * the loaded playlist or either favorites setting changes, and publishes the result as
 * channelState. PlaylistLoader.playlistState must already hold a playlist when this class
 * initializes.
 */
package app.config;

import com.evvitix.webviewtv.core.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.Intrinsics;

import app.model.ChannelGroup;
import app.model.Playlist;

import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineScope;

import settings.SettingsFlowBlock;
import settings.SettingsKeys;

import kotlin.text.StringsKt;

import app.util.AppUtils;

public abstract class ChannelRepository {
    /**
     * Holds the latest result of loadChannels, updated from the IO dispatcher.
     */
    public static final StateFlow<Playlist> channelState;

    public static final Playlist loadChannels() {
        Playlist current = (Playlist) PlaylistLoader.playlistState.getValue();

        List allChannels = new ArrayList();
        Iterator groupIterator = current.groups.iterator();
        while (groupIterator.hasNext()) {
            ChannelGroup group = (ChannelGroup) groupIterator.next();
            allChannels.addAll(group.channels);
        }

        // Favorites are stored as "group,name" entries
        List favorites = CollectionsKt.toList(SettingsKeys.favorites.getValue());
        List filters = new ArrayList(favorites.size());
        Iterator favoriteIterator = favorites.iterator();
        while (favoriteIterator.hasNext()) {
            String it = (String) favoriteIterator.next();
            // With limit 0 the entry is split on every comma, and only the first two fields are
            // read. An entry therefore needs at least one comma, or get(1) throws
            // IndexOutOfBoundsException. For example, News,CCTV1 gives group News and name CCTV1.
            List fields = StringsKt.split(it, new String[]{","}, false, 0);
            ChannelFilter filter = new ChannelFilter((String) fields.get(0), (String) fields.get(1));
            filters.add(filter);
        }

        List channels = new ArrayList();
        Iterator channelIterator = allChannels.iterator();
        while (channelIterator.hasNext()) {
            Channel it = (Channel) channelIterator.next();
            // Only the first matching filter counts, so duplicate favorite entries still yield one
            // copy of the channel.
            if (!filters.isEmpty()) {

                Iterator filterIterator = filters.iterator();

                while (filterIterator.hasNext()) {
                    ChannelFilter filter = (ChannelFilter) filterIterator.next();
                    if (
                            Intrinsics.areEqual(filter.groupName, it.getGroupName())
                                    && Intrinsics.areEqual(filter.channelName, it.getName())
                    ) {
                        // The copy keeps the channel's name and URLs but carries the favorites
                        // group name instead of its source group.
                        channels.add(new Channel(it.getName(), "收藏夹", it.getUrls()));
                        break;
                    }
                }

            }
        }

        List result = channels;
        // Example: favorites {News,CCTV1} with group News holding CCTV1 and CCTV2. With
        // showFavoritesOnly on, the result is [favorite CCTV1]; with it off, the result is
        // [favorite CCTV1, CCTV1, CCTV2], with the favorites placed first.
        if (!SettingsKeys.showFavoritesOnly.getValue()) {
            ArrayList merged = new ArrayList(allChannels);
            merged.addAll(0, channels);
            result = merged;
        }
        Playlist playlist = AppUtils.toPlaylist(result);
        ArrayList playlistGroups = playlist.groups;
        // Only-favorites mode with no matches leaves an empty list; in that case an empty
        // favorites group is added if the playlist has no groups.
        if (playlistGroups.isEmpty()) {
            playlistGroups.add(new ChannelGroup("收藏夹"));
        }
        return playlist;
    }

    static {
        //Flow favoritesChannel

        SettingsFlowBlock favoritesSource = new SettingsFlowBlock(SettingsKeys.favorites, 2);
        Flow favoritesChannel = FlowKt.callbackFlow(favoritesSource);

        //Flow showFavoritesChannel

        SettingsFlowBlock showFavoritesSource = new SettingsFlowBlock(SettingsKeys.showFavoritesOnly, 0);
        Flow showFavoritesChannel = FlowKt.callbackFlow(showFavoritesSource);

        ChannelListInvoker invoker = new ChannelListInvoker(4, null);
        Flow combinedFlow = FlowKt.combine(PlaylistLoader.playlist, favoritesChannel, showFavoritesChannel, invoker);

        // Share the combined flow as a state that is started eagerly on a background scope
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // Computed here so channelState has a value before the first combined emission. Eagerly
        // starts collecting without waiting for a subscriber.
        Playlist initialPlaylist = loadChannels();
        SharingStarted started = SharingStarted.Companion.getEagerly();
        channelState = FlowKt.stateIn(combinedFlow, scope, started, initialPlaylist);
    }
}
