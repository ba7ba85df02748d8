/*
 * Shows the playlist's channel groups as a selectable list and keeps its selection on the playlist
 * view model's current group. Groups are read fresh on each call from the Playlist held in the
 * channel state, and the current group is matched to a position by name. refreshSelection
 * reselects only when needed: with key navigation when the selected position differs, and in touch
 * mode when no laid-out row holds the current group.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.markers.ControlMarker;
import app.model.ChannelGroup;
import app.model.Playlist;
import app.ui.updaters.GroupHolder;
import app.ui.updaters.GroupListAdapter;
import app.ui.updaters.GroupListLoadCoroutineKt;
import app.ui.updaters.SelectableList;
import app.ui.util.ViewUtils;
import app.viewmodel.ViewModels;
import host.ViewModelHost;

public final class GroupListView extends SelectableList implements ControlMarker {

    public static final ChannelGroup defaultGroup = new ChannelGroup("\u6536\u85cf\u5939");

    public GroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children and content may draw beyond the list's bounds and into its padding instead of
        // being clipped.
        setClipChildren(false);
        setClipToPadding(false);

        setAdapter(new GroupListAdapter(this));

        GroupListLoadCoroutineKt.startUpdates(this);
    }

    private List<ChannelGroup> getGroups() {
        // The state value is cast to Playlist, so the channel state must hold one; its groups list
        // is returned as held.
        return ((Playlist) ViewModelHost.getHostOf(this).getPlaylistViewModel().channelState.getValue()).groups;
    }

    public static final List groupsOf(GroupListView view) {
        return view.getGroups();
    }

    // Selects the current group unless it is already selected, or in touch mode already on screen
    public static final void refreshSelection(GroupListView view) {
        boolean inTouchMode = view.isInTouchMode();
        int i = 0;
        if (!inTouchMode) {
            ChannelGroup current = (ChannelGroup) ViewModels.of(view).playlist().currentGroup.getValue();
            Iterator<ChannelGroup> iterator = view.getGroups().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // A position of -1 means no group has the current name. For example, groups A,
                    // B and C with current B give 1, and if position 1 is already selected the
                    // method returns.
                    i = -1;
                    break;
                }
                if (Intrinsics.areEqual(iterator.next().name, current != null ? current.name : null)) {
                    break;
                }
                i++;
            }
            if (view.getSelectedPosition() == i) {
                return;
            }
        } else if (view.isShown()) {
            // In touch mode the check is whether any laid-out row's holder holds the current
            // group, compared by equals rather than by name; a match returns without selecting.
            ChannelGroup current = (ChannelGroup) ViewModels.of(view).playlist().currentGroup.getValue();
            int childCount = view.getChildCount();
            for (; i < childCount; i++) {
                View child = view.getChildAt(i);
                RecyclerView.ViewHolder holder = view.superViewHolder(child);
                if (Intrinsics.areEqual(((GroupHolder) holder).group, current)) {
                    return;
                }
            }
        }
        // This is reached when the selection differs, when no laid-out row matched, or in touch
        // mode while the list is not shown.
        view.selectCurrentGroup();
    }

    @Override
    public GroupListAdapter getAdapter() {
        return ((GroupListAdapter) super.getAdapter());
    }

    @Override
    public final RecyclerView.ViewHolder getChildViewHolder(View child) {
        return (GroupHolder) super.getChildViewHolder(child);
    }

    public final void selectCurrentGroup() {
        ChannelGroup currentGroup = (ChannelGroup) ViewModels.of(this).playlist().currentGroup.getValue();
        Iterator<ChannelGroup> iterator = getGroups().iterator();
        int positionOfCurrentGroup = 0;
        while (true) {
            if (!iterator.hasNext()) {
                positionOfCurrentGroup = -1;
                break;
            }
            if (Intrinsics.areEqual(iterator.next().name, currentGroup != null ? currentGroup.name : null)) {
                break;
            }
            positionOfCurrentGroup++;
        }
        // The position, which may be -1, is passed as found; selectPositionSafely decides how to
        // treat it.
        ViewUtils.selectPositionSafely(this, positionOfCurrentGroup);
    }

    /**
     * This calls the superclass lookup directly and returns the holder without the override's
     * cast.
     */
    private RecyclerView.ViewHolder superViewHolder(View child) {
        return super.getChildViewHolder(child);
    }

}
