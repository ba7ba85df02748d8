package app.ui.updaters;

import android.view.View;

import com.evvitix.webviewtv.view.GroupSwitchView;

import host.ViewModelHost;

/**
 * Page button of the group switch: direction 0 moves to the previous group, 1 to the next.
 */
public final class GroupSwitchClickListener implements View.OnClickListener {
    private final GroupSwitchView view;
    private final int direction;

    public GroupSwitchClickListener(GroupSwitchView view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    @Override
    public void onClick(View v) {
        ViewModelHost.getHostOf(view).getPlaylistViewModel().selectNext(direction == 1);
    }
}
