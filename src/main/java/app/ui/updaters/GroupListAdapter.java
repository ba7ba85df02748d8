/*
 * Supplies the group list's rows; every count and bind reads the groups afresh from the owning
 * GroupListView, so after the channel list changes, a notifyDataSetChanged call is enough for the
 * rows to follow.
 */
package app.ui.updaters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.GroupListView;

import app.model.ChannelGroup;

/**
 * Rows of the group list, one per group of the current channel list.
 */
public final class GroupListAdapter extends RecyclerView.Adapter<GroupHolder> {
    private final GroupListView view;

    public GroupListAdapter(GroupListView view) {
        this.view = view;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here, since RecyclerView adds it itself; the layout's root must
        // be a TextView or the cast fails.
        TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupHolder(row);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.bind((ChannelGroup) GroupListView.groupsOf(view).get(position));
    }

    @Override
    public int getItemCount() {
        return GroupListView.groupsOf(view).size();
    }
}
