/*
 * Builds the playlist panel. It binds a divider, the group switch, a progress bar, the channel
 * list and the group list, then starts its load coroutine, and each time it becomes visible it
 * starts a refresh. Key dispatch checks two cases before normal handling. A fresh key press while
 * nothing inside is focused starts a refresh and is consumed. While the group switch is visible,
 * left and right switch groups and show the matching page button as pressed.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.databinding.WidgetGroupSwitchBinding;
import app.databinding.WidgetPlaylistBinding;

import app.adapter.PlaylistRefreshCoroutineKt;
import app.markers.ControlMarker;
import app.ui.updaters.PlaylistLoadCoroutineKt;
import app.ui.util.ViewUtils;
import app.util.ViewFinder;
import app.viewmodel.ViewModels;

import com.evvitix.webviewtv.v2.R;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistView extends LinearLayout implements ControlMarker {

    public static final int NONE;

    public final WidgetPlaylistBinding binding;

    static {
        NONE = 0;
    }

    public PlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_playlist, this);
        // missingId is set before each lookup, so the exception names the first absent view; for
        // example, it is R.id.rvChannels when the channel list is missing.
        int missingId = R.id.flDivider;
        FrameLayout flDivider = (FrameLayout) ViewFinder.findChildViewById(this, R.id.flDivider);
        if (flDivider != null) {
            missingId = R.id.llGroupSwitch;
            GroupSwitchView llGroupSwitch = (GroupSwitchView) ViewFinder.findChildViewById(this, R.id.llGroupSwitch);
            if (llGroupSwitch != null) {
                missingId = R.id.pbUpdating;
                ProgressBar pbUpdating = (ProgressBar) ViewFinder.findChildViewById(this, R.id.pbUpdating);
                if (pbUpdating != null) {
                    missingId = R.id.rvChannels;
                    ChannelListView rvChannels = (ChannelListView) ViewFinder.findChildViewById(this, R.id.rvChannels);
                    if (rvChannels != null) {
                        missingId = R.id.rvGroups;
                        GroupListView rvGroups = (GroupListView) ViewFinder.findChildViewById(this, R.id.rvGroups);
                        if (rvGroups != null) {
                            binding = new WidgetPlaylistBinding(flDivider, llGroupSwitch, pbUpdating, rvChannels, rvGroups);
                            // The panel is clickable so touches stop here, but not focusable, so
                            // focus goes to the lists inside.
                            setClickable(true);
                            setFocusable(false);
                            setOrientation(VERTICAL);

                            PlaylistLoadCoroutineKt.startUpdates(this);
                            return;
                        }
                    }
                }
            }
        }
        Intrinsics.throwJavaNpe("Missing required view with ID: "
                .concat(getResources().getResourceName(missingId)));
        throw null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only a fresh press counts; repeats of a held key and key releases fall through to the
        // checks below.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0 &&
                !hasFocus()) {
            // The refresh starts with false here, unlike the true passed when the panel becomes
            // visible.
            PlaylistRefreshCoroutineKt.startRefresh(this, false);
            return true;
        }

        WidgetPlaylistBinding views = binding;
        if (((GroupSwitchView) views.llGroupSwitch).getVisibility() == VISIBLE) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // left and right keys act on the page buttons of the group switch
                GroupSwitchView groupSwitch = (GroupSwitchView) views.llGroupSwitch;
                int switchKeyCode = event.getKeyCode();
                if (switchKeyCode != KeyEvent.KEYCODE_DPAD_LEFT && switchKeyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
                // Left maps to page up and switchGroup(false); right maps to page down and
                // switchGroup(true).
                boolean left = switchKeyCode == KeyEvent.KEYCODE_DPAD_LEFT;
                WidgetGroupSwitchBinding buttons = groupSwitch.buttons;
                View button = (Button) (left ? buttons.btnPageUp : buttons.btnPageDown);
                // Each down event switches once, and repeats of a held key are down events too, so
                // holding left or right keeps switching groups.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ViewModels.of(groupSwitch).playlist().switchGroup(!left);
                    // The background must be a StateListDrawable; setting its state shows the
                    // button as pressed without giving it focus or a click.
                    Drawable background = button.getBackground();
                    ((StateListDrawable) background).setState(ViewUtils.pressedState);
                    return true;
                }
                // Any other action, usually the key release, returns the button to its normal
                // look.
                Drawable background = button.getBackground();
                ((StateListDrawable) background).setState(ViewUtils.normalState);
                return true;
            }
        }

        // Other keys, and left or right while the group switch is hidden, get normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            return;
        }
        // The refresh starts after the superclass has applied the visibility, and only when the
        // panel becomes visible.
        PlaylistRefreshCoroutineKt.startRefresh(this, true);
    }

}
