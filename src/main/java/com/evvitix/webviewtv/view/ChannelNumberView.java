/*
 * A text view that collects up to three typed digits and then switches to the channel at that
 * 1-based position in the current group. Each key event restarts a three-second timer, and when it
 * fires, switchToChannelNumber runs. Showing the view clears the text and starts the timer, and
 * hiding it cancels the timer. A confirm key runs the switch at once, while other non-digit keys
 * return the overlay to STANDARD.
 */
package com.evvitix.webviewtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvitix.webviewtv.core.Channel;

import java.util.HashSet;
import java.util.List;

import app.markers.ControlMarker;

import host.ViewModelHost;

import app.ui.updaters.ChannelNumberUpdaterKt;

import app.model.ChannelGroup;

import app.overlay.OverlayType;

import kotlin.Result;

import app.player.viewmodel.AppIntegrityViewModel;
import app.player.viewmodel.ChannelListViewModel;

@SuppressLint("AppCompatCustomView")
public final class ChannelNumberView extends TextView implements ControlMarker {
    /**
     * KEYCODE_ENTER (66), KEYCODE_NUMPAD_ENTER (160) and KEYCODE_DPAD_CENTER (23).
     */
    public static final HashSet<Integer> confirmKeys;
    /**
     * Despite the name, this commits the typed number by calling switchToChannelNumber.
     */
    public final Runnable clearInputRunnable;

    static {
        HashSet<Integer> keys = new HashSet<>(3);
        keys.add(66);
        keys.add(160);
        keys.add(23);
        confirmKeys = keys;
    }

    public ChannelNumberView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.clearInputRunnable = () -> switchToChannelNumber(this);
        setSingleLine();
        ChannelNumberUpdaterKt.startUpdates(this);
    }

    private final int getChannelNumber() {
        Object parsed;
        try {
            parsed = Integer.parseInt(getText().toString());
        } catch (Throwable th) {
            parsed = new Result.Failure(th);
        }
        // Text that does not parse, including empty text, counts as 0, which gives index -1 and so
        // no channel.
        Integer fallback = 0;
        return ((Number) (parsed instanceof Result.Failure ? fallback : parsed)).intValue();
    }

    // Leaves number input and switches to the channel at the typed (1-based) position of the selected group.
    public static void switchToChannelNumber(ChannelNumberView view) {
        AppIntegrityViewModel integrityViewModel = ViewModelHost.getHostOf(view).integrityViewModel();
        OverlayType overlayType = OverlayType.STANDARD;
        integrityViewModel.overlayType.setValue(overlayType);
        int channelNumber = view.getChannelNumber();
        ChannelListViewModel channelListViewModel = ViewModelHost.getHostOf(view).channelListViewModel();
        int index = channelNumber - 1;
        ChannelGroup channelList = channelListViewModel.currentGroup.getValue();
        Channel channel = null;
        List channels;
        if (channelList != null) {
            channels = channelList.channels;
        } else {
            channels = null;
        }
        // For example, a typed "12" gives index 11, and that index is used only if the group has
        // at least 12 channels. Otherwise only the overlay change happens.
        if (channels != null && index >= 0 && index < channels.size()) {
            channel = (Channel) channels.get(index);
        }
        if (channel != null) {
            ViewModelHost.getHostOf(view).player().selectChannel(channel);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Object parsed;
        removeCallbacks(this.clearInputRunnable);
        // Any key, digit or not, restarts the three-second countdown.
        postDelayed(this.clearInputRunnable, 3000L);
        try {
            parsed = Integer.parseInt(String.valueOf(event.getDisplayLabel()));
        } catch (Throwable th) {
            parsed = new Result.Failure(th);
        }
        // Keys whose display label is not a digit map to -1.
        int displayNumber = ((Number) (parsed instanceof Result.Failure ? Integer.valueOf(-1) : parsed)).intValue();
        if (displayNumber >= 0) {
            // Digits are appended only on ACTION_DOWN (0) and only while fewer than three are
            // shown, so the largest number is 999.
            if (event.getAction() == 0 && getText().toString().length() < 3) {
                StringBuilder sb = new StringBuilder().append((Object) getText());
                setText(sb.append(displayNumber).toString());
            }
        } else if (event.getAction() == 1) {
            Runnable viewAction = this.clearInputRunnable;
            if (confirmKeys.contains(event.getKeyCode())) {
                viewAction.run();
            } else {
                ViewModelHost.getHostOf(this).integrityViewModel().overlayType.setValue(OverlayType.STANDARD);
            }
        }
        // Every key is consumed, including ones that are ignored.
        return true;
    }

    @Override
    public void setVisibility(int value) {
        super.setVisibility(value);
        Runnable viewAction = this.clearInputRunnable;
        // 0 is View.VISIBLE. Each showing starts with empty input and a fresh timer.
        if (value == 0) {
            setText((CharSequence) null);
            removeCallbacks(viewAction);
            postDelayed(viewAction, 3000L);
            return;
        }
        removeCallbacks(viewAction);
    }
}
