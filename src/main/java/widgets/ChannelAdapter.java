/*
 * Shows one ChannelGroup's channels as RecyclerView rows. Both the row count and each bound row
 * read group.channels, or an empty list when group is null. Each row's holder keeps the Channel it
 * last showed. Clicking a row reports that channel to the host's channel view model, then sets the
 * overlay mode to STANDARD.
 */
package widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.view.ChannelListView;

import java.util.Collections;
import java.util.List;

import app.databinding.ChannelItemBinding;
import app.model.ChannelGroup;
import app.overlay.OverlayType;

import host.ViewModelHost;

/**
 * Rows of one group's channels, each showing number and name. Clicking a row plays its channel
 * and closes the panel.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {
    /** The group shown; null shows no rows. */
    public final ChannelGroup group;

    public ChannelAdapter(ChannelListView view, ChannelGroup group) {
        this.group = group;
    }

    /**
     * Both getItemCount and onBindViewHolder go through here, so a null group gives zero rows
     * instead of a NullPointerException.
     */
    private List<Channel> channels() {
        return group != null ? group.channels : Collections.<Channel>emptyList();
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(ChannelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        Channel channel = channels().get(position);
        // Kept on the holder so the click handler knows which channel this recycled row shows now.
        holder.channel = channel;
        holder.binding.title.setText(channel.getName());
        // The number is an int, so it is turned into text first; passed directly, setText would
        // read it as a string resource id.
        holder.binding.subtitle.setText(String.valueOf(channel.getNumber()));
    }

    @Override
    public int getItemCount() {
        return channels().size();
    }

    /** One channel row. */
    public static final class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ChannelItemBinding binding;
        public Channel channel;

        public ChannelHolder(ChannelItemBinding binding) {
            super(binding.root);
            this.binding = binding;
            binding.root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The host activity is found from the clicked view, so the holder needs no reference
            // to the adapter or the activity.
            MainActivity host = ViewModelHost.getHostOf(v);
            host.getChannelViewModel().reportChannelChange(channel);
            host.getAppIntegrityViewModel().mode.setValue(OverlayType.STANDARD);
        }
    }
}
