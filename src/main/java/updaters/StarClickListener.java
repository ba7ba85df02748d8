package updaters;

import android.view.View;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.view.ChannelSettingsView;

import java.util.HashSet;
import java.util.Set;

import app.databinding.PlayerControlsBinding;
import host.ViewModelHost;
import settings.SettingsKeys;

/**
 * The star button: adds the selected channel to the favorites, or removes it, and shows the new
 * state on the button. Favorites are stored as "group,name" entries.
 */
public final class StarClickListener implements View.OnClickListener {

    /** The group that holds the copies of the favorite channels. */
    public static final String FAVORITES_GROUP = "收藏夹";

    private final ChannelSettingsView view;
    private final PlayerControlsBinding bindings;

    public StarClickListener(ChannelSettingsView view, PlayerControlsBinding bindings) {
        this.view = view;
        this.bindings = bindings;
    }

    /**
     * A copy in the favorites group is always a favorite; its entry is the one with its name.
     */
    private static boolean matches(String entry, Channel channel) {
        if (FAVORITES_GROUP.equals(channel.getGroupName())) {
            return entry.endsWith("," + channel.getName());
        }
        return entry.equals(channel.getGroupName() + "," + channel.getName());
    }

    public static boolean isFavorite(Channel channel) {
        for (String entry : SettingsKeys.favorites.getValue()) {
            if (matches(entry, channel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Channel channel = ViewModelHost.getHostOf(view).getChannelViewModel().peekLatestChannel();
        if (channel == null) {
            return;
        }
        Set<String> favorites = new HashSet<>(SettingsKeys.favorites.getValue());
        boolean favorite = isFavorite(channel);
        if (favorite) {
            favorites.removeIf(entry -> matches(entry, channel));
        } else {
            favorites.add(channel.getGroupName() + "," + channel.getName());
        }
        SettingsKeys.favorites.setValue(favorites);
        bindings.fullscreenButton.setActivated(!favorite);
    }
}
