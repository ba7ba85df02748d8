/*
 * Lists the urls of one channel in a RecyclerView, one ChannelSourceItemView per url. setChannel
 * swaps the channel and the activated index and rebinds every row; a row click goes through
 * choose, which moves the activation and tells the host activity's ChannelViewModel which source
 * to use.
 */
package updaters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.ChannelSourceListView;

import host.ViewModelHost;

/**
 * The sources of the selected channel, the current one activated. Choosing a row plays that
 * source and remembers it for the channel.
 */
public final class ChannelSourceAdapter extends RecyclerView.Adapter<ChannelSourceAdapter.Holder> {

    private final ChannelSourceListView list;
    /**
     * Null until setChannel; the item count is then 0, so binding never reads it.
     */
    private Channel channel;
    private int currentIndex;

    public ChannelSourceAdapter(ChannelSourceListView list) {
        this.list = list;
    }

    public void setChannel(Channel channel, int currentIndex) {
        this.channel = channel;
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    private void choose(int position) {
        // NO_POSITION comes from a click on a row no longer bound to an item.
        if (channel == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        currentIndex = position;
        // Rebinds all rows so the previously activated one is cleared too.
        notifyDataSetChanged();
        ViewModelHost.getHostOf(list).getChannelViewModel().setCurrentSource(channel, position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChannelSourceItemView item = (ChannelSourceItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_source, parent, false);
        Holder holder = new Holder(item);
        // The position is read at click time, since the holder can be rebound to another row.
        item.setOnClickListener(v -> choose(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.item.bind(position, channel.getUrls().get(position).getUrl());
        // Set on every bind, because a reused row keeps the activated state of its last item.
        holder.item.setActivated(position == currentIndex);
    }

    @Override
    public int getItemCount() {
        return channel == null ? 0 : channel.getUrls().size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ChannelSourceItemView item;

        Holder(ChannelSourceItemView item) {
            super(item);
            this.item = item;
        }
    }
}
