/*
 * A SelectableList whose adapter is always a ChannelAdapter, started without a group. Changing the
 * group swaps in a new adapter rather than changing the old one. scrollToCurrentChannel selects
 * the player's current channel within the shown group, and ChannelListUpdaterKt drives further
 * updates from construction.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.core.Channel;

import java.util.List;

import app.markers.ControlMarker;

import app.ui.updaters.ChannelListUpdaterKt;

import host.ViewModelHost;

import app.model.ChannelGroup;

import app.ui.util.ViewUtils;

import widgets.ChannelAdapter;
import app.ui.updaters.SelectableList;

public final class ChannelListView extends SelectableList implements ControlMarker {
    public static final int DEFAULT_FLAGS = 0;

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turning off clipping lets children draw past the list's padding and bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setAdapter(new ChannelAdapter(this, null));
        ChannelListUpdaterKt.startUpdates(this);
    }

    @Override
    public ChannelAdapter getAdapter() {
        RecyclerView.Adapter adapter = super.getAdapter();
        // The cast holds because every adapter this class sets is a ChannelAdapter.
        return (ChannelAdapter) adapter;
    }

    public final ChannelGroup getGroup() {
        return getAdapter().group;
    }

    public final void setGroup(ChannelGroup group) {
        setAdapter(new ChannelAdapter(this, group));
    }

    /**
     * Returns false when there is no current channel, no group, or an empty group. A channel
     * absent from the group has indexOf -1 and falls back to position 0.
     */
    public final boolean scrollToCurrentChannel() {
        Channel currentChannel = ViewModelHost.getHostOf(this).player().currentChannel();
        if (currentChannel != null) {
            ChannelGroup group = getAdapter().group;
            if (group != null) {
                List channels = group.channels;
                if (!channels.isEmpty()) {
                    int position = channels.indexOf(currentChannel);
                    ViewUtils.selectPositionSafely(this, position >= 0 ? position : 0);
                    return true;
                }
            }
        }
        return false;
    }
}
