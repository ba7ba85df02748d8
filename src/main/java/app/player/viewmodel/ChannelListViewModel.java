package app.player.viewmodel;

import androidx.appcompat.app.DerivedFlow;
import androidx.lifecycle.ChannelListCoroutine;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.config.ChannelRepository;
import app.config.PlaylistLoader;
import app.model.ChannelGroup;
import app.model.Playlist;

import java.util.ArrayList;

import flows.Flows;
import flows.MutableObservableValue;
import flows.ObservableValue;

import nav.ViewFinder;

import tasks.CoroutineLauncher;

import util.Lists;

public final class ChannelListViewModel extends ViewModel {
    public final DerivedFlow channelState = ChannelRepository.channels;
    public final MutableObservableValue selectedChannel;
    public final DerivedFlow selectedGroup;

    public ChannelListViewModel() {
        ArrayList groups = ((Playlist) ((ObservableValue) channelState.source).getValue()).groups;
        // Starts on the first group, or on null when the playlist is empty.
        this.selectedChannel = Flows.stateFlow(groups.isEmpty() ? null : (ChannelGroup) Lists.first(groups));
        MutableObservableValue loadingFlag = PlaylistLoader.loadingFlag;
        this.selectedGroup = new DerivedFlow(28, loadingFlag);
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new ChannelListCoroutine(this, null, 11), 3);
    }

    public final void selectChannel(ChannelGroup channel) {
        // A non-null group that is not in the current playlist is ignored. Null is accepted and
        // clears the selection.
        if (channel != null && !((Playlist) ((ObservableValue) channelState.source).getValue()).groups.contains(channel)) {
            return;
        }
        this.selectedChannel.setValue(channel);
    }

    public final void selectNext(boolean isForward) {
        ArrayList groups = ((Playlist) ((ObservableValue) channelState.source).getValue()).groups;
        // With zero or one group there is nothing to move to.
        if (groups.size() <= 1) {
            return;
        }
        // If the current selection is not in the list, indexOf yields -1, and that value goes to
        // nextIndex unchanged.
        selectChannel((ChannelGroup) groups.get(ViewFinder.nextIndex(groups.indexOf(this.selectedChannel.getValue()), groups.size(), isForward)));
    }
}
