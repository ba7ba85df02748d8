/*
 * Shows the player layout and routes input around it. Each view model getter asks a
 * ViewModelProvider on this activity, which gives back one shared instance per class, so the alias
 * methods and every caller reach the same state. onCreate sets the layout, starts the collector
 * that finishes the activity, and reports a start channel when the channel view model holds none.
 * Key and touch dispatch first refresh the overlays' timer, and digits can divert keys to the
 * channel number view. Back goes to SwitchTask kind 1, and leaving the app can enter
 * picture-in-picture.
 */
package com.evvitix.webviewtv.activity;

import android.app.PictureInPictureParams;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.ChannelNumberView;
import com.evvitix.webviewtv.view.ChannelPlayerView;

import app.model.ChannelGroup;
import app.overlay.OverlayType;
import app.model.Playlist;
import app.player.viewmodel.AppIntegrityViewModel;
import app.player.viewmodel.ChannelListViewModel;
import app.player.viewmodel.ChannelViewModel;
import app.restore.SwitchTask;
import app.ui.ImmersiveActivity;
import app.viewmodel.WindowViewModel;

import settings.SettingsKeys;

/**
 * The player screen: UiLayout holding the channel player and, beside it, the overlay panels.
 */
public final class MainActivity extends ImmersiveActivity {
    /**
     * Set in onCreate after the layout is inflated; null before that.
     */
    public ChannelPlayerView player;

    public ChannelViewModel getChannelViewModel() {
        return new ViewModelProvider(this).get(ChannelViewModel.class);
    }

    public AppIntegrityViewModel getAppIntegrityViewModel() {
        return new ViewModelProvider(this).get(AppIntegrityViewModel.class);
    }

    public ChannelListViewModel getPlaylistViewModel() {
        return new ViewModelProvider(this).get(ChannelListViewModel.class);
    }

    public WindowViewModel getWindowViewModel() {
        return new ViewModelProvider(this).get(WindowViewModel.class);
    }

    // The same view models under the names the views and updaters ask for them by.
    public ChannelViewModel channel() { return getChannelViewModel(); }
    public ChannelViewModel player() { return getChannelViewModel(); }
    public ChannelViewModel channelModel() { return getChannelViewModel(); }
    public ChannelViewModel fetchRepoCoroutine() { return getChannelViewModel(); }
    public AppIntegrityViewModel integrityViewModel() { return getAppIntegrityViewModel(); }
    public AppIntegrityViewModel uiModel() { return getAppIntegrityViewModel(); }
    public AppIntegrityViewModel getViewModel() { return getAppIntegrityViewModel(); }
    public ChannelListViewModel playlist() { return getPlaylistViewModel(); }
    public ChannelListViewModel channelListViewModel() { return getPlaylistViewModel(); }
    public ChannelListViewModel fetchListModel() { return getPlaylistViewModel(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        player = findViewById(R.id.player);
        // The integrity check's event closes the app.
        MainActivityEventsKt.closeOnPendingEvent(this);
        ChannelViewModel channels = getChannelViewModel();
        // A channel the view model already holds is kept; a start channel is chosen only when it
        // has none.
        if (channels.peekLatestChannel() == null) {
            // For a playlist with no channels startChannel gives null, and that null is what gets
            // reported.
            channels.reportChannelChange(startChannel(getPlaylistViewModel().channelState.getValue()));
        }
    }

    /**
     * The last channel watched ("group, name") while the list still has it, else the first channel.
     */
    public static Channel startChannel(Playlist playlist) {
        String last = SettingsKeys.lastChannel.getValue();
        Channel first = null;
        for (ChannelGroup group : playlist.groups) {
            for (Channel channel : group.channels) {
                // The stored key is the group name, a comma and a space, then the name: group News
                // with channel One matches "News, One". The first match in group order is returned
                // at once.
                if (last.equals(channel.getGroupName() + ", " + channel.getName())) {
                    return channel;
                }
                // Remembered while the search goes on, so a match later in the list still wins
                // over it.
                if (first == null) {
                    first = channel;
                }
            }
        }
        return first;
    }

    /**
     * Every key restarts the overlays' idle timer. A digit on the bare player opens the channel
     * number entry, which then takes every key until it closes.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        AppIntegrityViewModel overlays = getAppIntegrityViewModel();
        overlays.refreshIfDue();
        int code = event.getKeyCode();
        boolean digit = (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9)
                || (code >= KeyEvent.KEYCODE_NUMPAD_0 && code <= KeyEvent.KEYCODE_NUMPAD_9);
        // Only the key-down of a digit switches modes; that same event then passes the check
        // below, so the first digit already reaches the number view.
        if (digit && event.getAction() == KeyEvent.ACTION_DOWN && overlays.mode.getValue() == OverlayType.STANDARD) {
            overlays.mode.setValue(OverlayType.CHANNEL_NUMBER);
        }
        if (overlays.mode.getValue() == OverlayType.CHANNEL_NUMBER) {
            ChannelNumberView numberView = findViewById(R.id.channelNumber);
            if (numberView.getVisibility() != View.VISIBLE) {
                numberView.setVisibility(View.VISIBLE);
            }
            // The number view's answer is returned as is: a key it does not handle is not passed
            // to the activity's own dispatch either.
            return numberView.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every touch restarts the overlays' idle timer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getAppIntegrityViewModel().refreshIfDue();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so what back does rests wholly on SwitchTask
        // kind 1.
        new SwitchTask(1, this).invoke();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The setting is read first; the SDK check guards PictureInPictureParams, which exists
        // only from API 26.
        if (SettingsKeys.pipEnabled.getValue() && Build.VERSION.SDK_INT >= 26) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder()
                    .setAspectRatio(ChannelPlayerView.ASPECT_RATIO_16_9).build());
        }
    }
}
