/*
 * Hosts a channel's web player and turns touch and key input into overlay changes and channel or
 * source switches. The constructor tries the player layout and then runs a chain of checks; the
 * first check that fails adds an error view and leaves webViewHolder null, so later code that
 * touches the player checks for null first. Touches go through a GestureDetector back to this
 * view's listener methods, which hand drags and flings to the GestureHandler picked by the
 * gestureFunction setting in onDown. Key events map to overlay states or switching. Overlay
 * changes are written to the app-integrity view model's mode, and channel and source changes go
 * through ChannelViewModel.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.v2.R;

import access.ViewModels;

import host.ViewModelHost;

import app.schedule.WebViewInfo;

import kotlin.jvm.internal.Intrinsics;

import calc.CalcUtils;

import app.player.gesture.NoGestureHandler;

import app.databinding.ChannelPlayerBinding;

import app.player.gesture.GestureHandler;
import app.player.gesture.SwipeGestureHandler;
import app.player.gesture.VolumeBrightnessHandler;

import app.markers.ControlMarker;

import app.overlay.OverlayType;

import app.model.Playlist;

import kotlin.Result.Failure;

import settings.SettingsKeys;

import app.ui.updaters.ViewVisitor;

import app.ui.util.ViewUtils;

import app.player.viewmodel.ChannelViewModel;

public final class ChannelPlayerView extends FrameLayout implements GestureDetector.OnGestureListener, ControlMarker {

    /**
     * Target ratio handed to CalcUtils.resizeToRationalAspectRatioInView in onSizeChanged.
     */
    public static final Rational ASPECT_RATIO_16_9 = new Rational(16, 9);

    /**
     * Null when the constructor showed an error view instead of the player; the constructor,
     * onSizeChanged and setOverlayState check for null before touching the web view or the
     * volume/brightness view.
     */
    public final ChannelPlayerBinding webViewHolder;
    /**
     * Position in this array is the value of the gestureFunction setting; index 0 also serves as
     * the fallback for any value out of range.
     */
    public final GestureHandler[] modeHandlers;
    public final GestureDetector gestureDetector;

    public GestureHandler currentHandler;
    /**
     * Starts at 0 to match currentHandler, so onDown swaps only when the setting differs from 0.
     * It stores the raw setting, even an out-of-range one, so that value maps to handler 0 once
     * and is not rechecked on every touch.
     */
    public int currentModeIndex;

    public ChannelPlayerView(Context context, AttributeSet _attrs) {
        super(context, _attrs, 0);

        // Inflating the web view may fail; an error view is shown instead.
        Object inflateResult;
        try {
            inflateResult = ChannelPlayerBinding.inflate(LayoutInflater.from(getContext()), this);
        } catch (Throwable e) {
            inflateResult = new Failure(e);
        }
        // Any Throwable from inflate, errors included, ends up here; it is printed and inflated
        // becomes null.
        Throwable inflateError = inflateResult instanceof Failure ? ((Failure) inflateResult).exception : null;
        if (inflateError != null) {
            inflateError.printStackTrace();
        }
        ChannelPlayerBinding inflated = inflateResult instanceof Failure ? null : (ChannelPlayerBinding) inflateResult;

        ChannelPlayerBinding binding = null;
        // The checks run in order: failed inflation, then X5 wanted but getTbsVersion is 0, then
        // X5 wanted but isX5Core not true, then default backend below version 78. The first match
        // adds its error view, and binding keeps the inflated binding only when none match.
        if (inflated == null) {
            TextView rootView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_web_view_error, this, false);
            addView(rootView);
        } else if (isX5CoreUsable() && QbSdk.getTbsVersion(context) == 0) {
            TextView rootView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_x5_not_installed, this, false);
            addView(rootView);
        } else {
            boolean x5Supported = true;
            // When isX5CoreUsable is false, x5Supported stays true and this check passes.
            if (isX5CoreUsable()) {
                // Looked up reflectively; any failure counts as not supported.
                try {
                    x5Supported = (Boolean) QbSdk.class.getDeclaredMethod("isX5Core").invoke(null);
                } catch (Throwable e) {
                    x5Supported = false;
                }
            }
            if (!x5Supported) {
                TextView rootView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_x5_not_supported, this, false);
                addView(rootView);
            } else {
                var backend = ViewModels.get(this).getChannelViewModel().playbackBackend;
                // Only a backend whose kind equals WebViewInfo.DEFAULT_VALUE has its version
                // checked: version 77 gets the not-supported view, while 78 keeps the player.
                if (Intrinsics.areEqual(WebViewInfo.DEFAULT_VALUE, backend.kind) && backend.version < 78) {
                    TextView rootView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_web_view_not_supported, this, false);
                    addView(rootView);
                } else {
                    binding = inflated;
                }
            }
        }
        webViewHolder = binding;

        modeHandlers = new GestureHandler[]{
                new NoGestureHandler(),
                new SwipeGestureHandler(this),
                new VolumeBrightnessHandler(this),
        };
        currentHandler = modeHandlers[0];

        // This view is the listener, so every gesture callback below comes from this detector.
        gestureDetector = new GestureDetector(context, this);
        setBackgroundColor(Color.BLACK);
        // Children can never take focus, so D-pad focus cannot move into the web view.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        if (webViewHolder != null) {
            // Runs only when the player was kept; notifyEnabled stays unset otherwise, and
            // ChannelSettingsView then drops aspect-ratio changes.
            webViewHolder.webView.setFullscreenContainer(webViewHolder.root);
            ViewModelHost.getHostOf(this).getChannelViewModel().notifyEnabled = true;
        }
        ViewUtils.forEachLeafView(this, new ViewVisitor(12));
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent motionEvent) {
        // super is never called, so child views, the web view included, receive no touch events.
        // A swipe moves this view, so the event is measured from where the view rests: in this
        // view's own frame the finger would seem to stand still and a fling would go unseen.
        float shift = getTranslationY();
        // Example: with the view moved down 200 px, a finger at local y 50 reaches the detector as
        // y 250. The shift is undone afterwards, so the caller gets the event back unchanged.
        motionEvent.offsetLocation(0f, shift);
        var result = gestureDetector.onTouchEvent(motionEvent);
        motionEvent.offsetLocation(0f, -shift);
        // Reset the current handler once the gesture ends.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Runs on every up or cancel, whatever the detector returned, so a plain tap also ends
            // the handler's swipe.
            currentHandler.onSwipeEnd();
        }
        // The value from onDown decides the gesture: false on ACTION_DOWN tells the parent not to
        // send this view the rest of that gesture.
        return result;
    }

    @Override
    public boolean dispatchGenericMotionEvent(@NonNull MotionEvent motionEvent) {
        // Generic motion, such as mouse wheel or joystick input, is dropped here and never reaches
        // children.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // A long press of ENTER or DPAD_CENTER opens the channel settings without waiting for key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getEventTime() - event.getDownTime()) >= ViewConfiguration.getLongPressTimeout()) {
            var keyCode = event.getKeyCode();
            var shouldOpen = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
            if (shouldOpen) {
                setOverlayState(OverlayType.CHANNEL_SETTINGS);
                return true;
            }
        }
        // Short presses act only on release; other DOWN events fall through to false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    setOverlayState(OverlayType.PLAYLIST);
                    return true;
                }
                case KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                    setOverlayState(OverlayType.EXIT_CONFIRM);
                    return true;
                }
                case KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_MENU -> {
                    setOverlayState(OverlayType.CHANNEL_SETTINGS);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP -> {
                    switchChannel(false);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN -> {
                    switchChannel(true);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Only a setting value of 1 makes left and right switch sources; any other
                    // value returns false and leaves the key unhandled.
                    var behavior = SettingsKeys.leftRightButtonFunction.getInt();
                    if (behavior != 1) {
                        return false;
                    }
                    switchSourceUrl(false);
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    var behavior = SettingsKeys.leftRightButtonFunction.getInt();
                    if (behavior != 1) {
                        return false;
                    }
                    switchSourceUrl(true);
                    return true;
                }
            }
        }
        // super.dispatchKeyEvent is never called, so children never receive keys.
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Keep the web view at a 16:9 aspect ratio, except for the GCK backend.
        if (ViewModels.get(this).getChannelViewModel().playbackBackend.kind.equals("GCK")) {
            return;
        }
        if (webViewHolder != null) {
            var newSize = CalcUtils.resizeToRationalAspectRatioInView(ASPECT_RATIO_16_9,
                    w, h);
            // The computed size becomes the web view's fixed layout size, centred in this view.
            webViewHolder.webView.setLayoutParams(
                    new FrameLayout.LayoutParams(newSize.getWidth(), newSize.getHeight(), Gravity.CENTER));
        }
    }

    @Override
    public boolean onDown(@NonNull MotionEvent motionEvent) {
        // The setting is read on each touch-down, so a change takes effect with the next gesture;
        // the old handler is deactivated before the new one is used.
        var selectedModeIndex = SettingsKeys.gestureFunction.getInt();
        if (selectedModeIndex != currentModeIndex) {
            currentHandler.deactivate();
            // Example: setting 5 with three handlers selects handler 0, and currentModeIndex
            // becomes 5.
            currentHandler = (selectedModeIndex < 0 || selectedModeIndex >= modeHandlers.length) ?
                    modeHandlers[0] : modeHandlers[selectedModeIndex];
            currentModeIndex = selectedModeIndex;
        }
        return currentHandler.onDown(motionEvent);
    }

    @Override
    public void onShowPress(@NonNull MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
        var currentOverlayState = ViewModels.get(this).getAppIntegrityViewModel().overlayState.getValue();
        // A tap while any other overlay shows only closes it; the handler is not consulted for
        // taps.
        if (currentOverlayState != OverlayType.STANDARD) {
            setOverlayState(OverlayType.STANDARD);
            return true;
        }

        // A tap on the right third opens the channel settings, elsewhere the playlist.
        if (motionEvent.getX() / getWidth() > 0.67) {
            setOverlayState(OverlayType.CHANNEL_SETTINGS);
        } else {
            setOverlayState(OverlayType.PLAYLIST);
        }
        return true;
    }

    @Override
    public boolean onScroll(@Nullable MotionEvent ignored, @NonNull MotionEvent current, float distanceX, float distanceY) {
        // Every scroll first returns the overlay to STANDARD, then passes the start event, which
        // may be null, to the handler.
        setOverlayState(OverlayType.STANDARD);
        return currentHandler.onScroll(ignored, current);
    }

    @Override
    public void onLongPress(@NonNull MotionEvent motionEvent) {
        setOverlayState(OverlayType.EXIT_CONFIRM);
    }

    @Override
    public boolean onFling(@Nullable MotionEvent ignored, @NonNull MotionEvent current, float velocityX, float velocityY) {
        // Only the vertical velocity reaches the handler.
        return currentHandler.onFling(current, velocityY);
    }

    /**
     * Finds the selected channel by its group name and its position in that group, then steps
     * within that group only. When nothing is selected, or the channel is in no matching group, it
     * falls back to the first channel of the first non-empty group, or to null if there is none.
     */
    public final void switchChannel(boolean next) {
        var current = ViewModels.get(this).getChannelViewModel().getSelectedChannel();

        var channelData = ViewModelHost.getHostOf(this).getPlaylistViewModel().channelState.getValue();

        Channel selected;
        if (current != null) {
            var groups = channelData.groups;
            var selectedGroupIndex = -1;
            var selectedChannelIndex = -1;
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                if (!Intrinsics.areEqual(groups.get(groupIndex).name, current.getGroupName())) {
                    continue;
                }
                // indexOf uses equals, so when a channel appears twice the first position is used;
                // groups whose name matches but that lack the channel are skipped.
                var channelIndex = groups.get(groupIndex).channels.indexOf(current);
                if (channelIndex >= 0) {
                    selectedGroupIndex = groupIndex;
                    selectedChannelIndex = channelIndex;
                    break;
                }
            }
            if (selectedGroupIndex == -1) {
                selected = groups.isEmpty() ? null : groups.stream().filter(it -> !it.channels.isEmpty()).findFirst().map(it -> (Channel) it.channels.get(0)).orElse(null);
            } else {
                if (SettingsKeys.channelKeyReversed.getBoolean()) {
                    // The reversed setting flips direction only when stepping from a found
                    // channel; the fallbacks ignore it.
                    next = !next;
                }
                var channelList = groups.get(selectedGroupIndex).channels;
                selected = (Channel) channelList.get(CalcUtils.cycleIndex(selectedChannelIndex, channelList.size(), next));
            }
        } else if (channelData != null) {
            var groups = channelData.groups;
            selected = groups.isEmpty() ? null : groups.stream().filter(it -> !it.channels.isEmpty()).findFirst().map(it -> (Channel) it.channels.get(0)).orElse(null);
        } else {
            selected = null;
        }

        // Also runs with null, for example when the playlist has no channels.
        ViewModels.get(this).getChannelViewModel().selectChannel(selected);
    }

    public final void switchSourceUrl(boolean next) {
        var current = ViewModels.get(this).getChannelViewModel().getSelectedChannel();
        // With one or no URLs there is nothing to cycle, so nothing changes.
        if (current == null || current.getUrls().size() <= 1) {
            return;
        }
        ViewModels.get(this).getChannelViewModel();
        var pos = ChannelViewModel.getSourceIndex(current);
        // The index is stepped over the URL count by cycleIndex, then passed to selectSource
        // together with the channel.
        pos = CalcUtils.cycleIndex(pos, current.getUrls().size(), next);
        ViewModels.get(this).getChannelViewModel().selectSource(current, pos);
    }

    public final void setOverlayState(@NonNull OverlayType overlayState) {
        // Any overlay other than STANDARD hides the volume/brightness view; STANDARD leaves its
        // visibility as it is.
        if (overlayState != OverlayType.STANDARD && webViewHolder != null) {
            webViewHolder.volumeBrightnessView.setVisibility(GONE);
        }
        ViewModelHost.getHostOf(this).getAppIntegrityViewModel().mode.setValue(overlayState);
    }

    public final boolean isX5CoreUsable() {
        // A GCK backend never uses X5, whatever useX5 says; otherwise useX5 alone decides.
        return !ViewModels.get(this).getChannelViewModel().playbackBackend.kind.equals("GCK")
                && SettingsKeys.useX5.getBoolean();
    }

}
