/*
 * Holds one parsed favorite entry, a group name and a channel name, that is matched against each
 * channel.
 */
package app.config;

public final class ChannelFilter {
    public final String groupName;

    public final String channelName;

    public ChannelFilter(String groupName, String channelName) {
        this.groupName = groupName;
        this.channelName = channelName;
    }
}
