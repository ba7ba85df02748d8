/*
 * Tracks which channel group of the shared playlist is selected. The selection starts at the first
 * group, or null when there are none. It can only be set to a group present in the current
 * playlist or to null, and selectNext cycles it forward or backward through CalcUtils.cycleIndex.
 */
package app.player.viewmodel;

import androidx.lifecycle.ViewModel;

import app.config.ChannelRepository;
import app.config.PlaylistLoader;
import app.model.ChannelGroup;
import app.model.Playlist;

import java.util.ArrayList;

import calc.CalcUtils;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ChannelListViewModel extends ViewModel {
    public final StateFlow<Playlist> channelState = ChannelRepository.channelState;
    public final MutableStateFlow<ChannelGroup> currentGroup;
    public final StateFlow<Boolean> isUpdating;
    // The current group under the name the channel list's updater reads.
    public final MutableStateFlow<ChannelGroup> listFlow;

    public ChannelListViewModel() {
        ArrayList<ChannelGroup> groups = channelState.getValue().groups;
        this.currentGroup = StateFlowKt.MutableStateFlow(groups.isEmpty() ? null : groups.get(0));
        this.isUpdating = FlowKt.asStateFlow(PlaylistLoader.isUpdating);
        this.listFlow = this.currentGroup;
        ChannelListCoroutineKt.launchGroupKeeper(this);
    }

    public final void selectGroup(ChannelGroup group) {
        // A group missing from the current playlist is silently ignored, while null is always
        // accepted and clears the selection.
        if (group != null && !channelState.getValue().groups.contains(group)) {
            return;
        }
        this.currentGroup.setValue(group);
    }

    public final void switchGroup(boolean isForward) {
        selectNext(isForward);
    }

    public final void selectNext(boolean isForward) {
        ArrayList<ChannelGroup> groups = channelState.getValue().groups;
        // With zero or one group there is nothing to cycle to.
        if (groups.size() <= 1) {
            return;
        }
        // If the current selection is not in the list, indexOf yields -1, and that value goes to
        // cycleIndex unchanged.
        selectGroup(groups.get(CalcUtils.cycleIndex(groups.indexOf(this.currentGroup.getValue()), groups.size(), isForward)));
    }
}
