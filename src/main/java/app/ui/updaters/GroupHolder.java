/*
 * Binds one group list row to its group and makes that group current in the playlist view model
 * when the row is clicked or gains focus, so moving along the list with a remote already swaps the
 * channel rows.
 */
package app.ui.updaters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChannelGroup;

import host.ViewModelHost;

/**
 * Row of the group list holding its group. Focusing or clicking the row makes the group current.
 */
public final class GroupHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set by bind and replaced whenever the row is bound again for another position.
     */
    public ChannelGroup group;

    public GroupHolder(TextView itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnFocusChangeListener(this);
    }

    public void bind(ChannelGroup group) {
        this.group = group;
        ((TextView) itemView).setText(group.name);
    }

    @Override
    public void onClick(View v) {
        ViewModelHost.getHostOf(v).getPlaylistViewModel().selectGroup(group);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ViewModelHost.getHostOf(v).getPlaylistViewModel().selectGroup(group);
        }
    }
}
