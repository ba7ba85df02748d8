/*
 * Gives the playlist panel's coroutines direct access to its views, which show the progress bar
 * while updating and either the group list with its divider or the group switch row, by the list
 * style setting.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evvitix.webviewtv.view.ChannelListView;
import com.evvitix.webviewtv.view.GroupListView;
import com.evvitix.webviewtv.view.GroupSwitchView;

/**
 * Holds the views of widget_playlist; the constructor stores them in argument order.
 */
public final class WidgetPlaylistBinding {
	public final FrameLayout flDivider;

	public final GroupSwitchView llGroupSwitch;

	public final ProgressBar pbUpdating;

	/**
	 * Focus goes here first whenever it holds any rows.
	 */
	public final ChannelListView rvChannels;

	public final GroupListView rvGroups;

	public WidgetPlaylistBinding(FrameLayout flDivider, GroupSwitchView llGroupSwitch,
								 ProgressBar pbUpdating, ChannelListView rvChannels, GroupListView rvGroups) {
		this.flDivider = flDivider;
		this.llGroupSwitch = llGroupSwitch;
		this.pbUpdating = pbUpdating;
		this.rvChannels = rvChannels;
		this.rvGroups = rvGroups;
	}
}
