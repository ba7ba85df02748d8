/*
 * Holds the player's UI state flows and remembers, per channel, which of its URLs to play. The
 * chosen source index is stored in shared preferences under a key built from the group and channel
 * names. savedSourceIndex falls back to defaultSourceIndex when nothing is stored or the stored
 * index is out of range. Channel changes go through history, whose replay cache gives the current
 * channel, and are published only while notifyEnabled is set.
 */
package app.player.viewmodel;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.Rational;

import androidx.lifecycle.ViewModel;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.Url;

import java.util.Iterator;
import java.util.List;

import app.schedule.WebViewInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import settings.SettingsKeys;
import settings.SharedPrefsHolder;

import kotlin.text.StringsKt;

import kotlinx.coroutines.channels.BufferOverflow;

public final class ChannelViewModel extends ViewModel {
    /**
     * False by default; until it is set, reportChannelChange neither emits nor saves the last
     * channel.
     */
    public boolean notifyEnabled;
    /**
     * Replays the newest channel to new collectors and buffers four more; when full the oldest is
     * dropped, so tryEmit does not fail.
     */
    public final MutableSharedFlow<Channel> history = SharedFlowKt.MutableSharedFlow(1, 4, BufferOverflow.DROP_OLDEST);
    public final MutableStateFlow<Point> videoSize = StateFlowKt.MutableStateFlow(new Point());
    public final MutableStateFlow<Boolean> isLoading;
    public final MutableStateFlow<Boolean> hasError;
    public final MutableStateFlow<PlayModeCode> pageProgress;
    public WebViewInfo playbackBackend;
    public final MutableStateFlow<Rational> aspectRatio = StateFlowKt.MutableStateFlow(new Rational(16, 9));
    public final MutableStateFlow<Boolean> windowFocus = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    // The same flows under the names their collectors use.
    public final MutableSharedFlow<Channel> channel = history;
    public final MutableSharedFlow<Channel> eventFlow = history;
    public final MutableStateFlow<Point> settingsEvent = videoSize;
    public final MutableStateFlow<Rational> pageEvent = aspectRatio;
    public final MutableStateFlow<Boolean> loadingEvent = windowFocus;
    public final MutableStateFlow<PlayModeCode> stateFlow;
    public final MutableStateFlow<PlayModeCode> loadingUpdate;

    public ChannelViewModel() {
        Boolean initial = Boolean.FALSE;
        this.isLoading = StateFlowKt.MutableStateFlow(initial);
        this.hasError = StateFlowKt.MutableStateFlow(initial);
        // Starts at a blank page with progress 100.
        this.pageProgress = StateFlowKt.MutableStateFlow(new PlayModeCode("about:blank", 100));
        this.playbackBackend = new WebViewInfo("UKN", 0);
        this.stateFlow = this.pageProgress;
        this.loadingUpdate = this.pageProgress;
    }

    public static String sourceKey(Channel channel) {
        // Group News and channel One give source_index[News, One]; channels with the same group
        // and name share one saved index.
        return "source_index[" + channel.getGroupName() + ", " + channel.getName() + "]";
    }

    public static Url currentUrl(Channel channel) {
        return channel.getUrls().get(savedSourceIndex(channel));
    }

    public static int defaultSourceIndex(Channel channel) {
        if (!SettingsKeys.yspPriority.get()) {
            return 0;
        }
        // Only when the yspPriority setting is on does it pick the first URL containing
        // yangshipin.cn; when no URL contains it, index becomes -1 and 0 is returned.
        Iterator<Url> it = channel.getUrls().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (StringsKt.contains(it.next().getUrl(), "yangshipin.cn", false)) {
                break;
            } else {
                index++;
            }
        }
        return index >= 0 ? index : 0;
    }

    public static int savedSourceIndex(Channel channel) {
        String key = sourceKey(channel);
        if (!SharedPrefsHolder.getPrefs().contains(key)) {
            return defaultSourceIndex(channel);
        }
        int value = SharedPrefsHolder.getPrefs().getInt(key, 0);
        // A stale index is ignored in favour of the default, for example 3 saved before the
        // channel dropped to two URLs.
        if (value < 0 || value >= channel.getUrls().size()) {
            return defaultSourceIndex(channel);
        }
        return value;
    }

    // The same calls under the names the views use.
    public static int getSourceIndex(Channel channel) { return savedSourceIndex(channel); }
    public static Url getSource(Channel channel) { return currentUrl(channel); }
    public final Channel getSelectedChannel() { return peekLatestChannel(); }
    public final Channel currentChannel() { return peekLatestChannel(); }
    public final void selectChannel(Channel channel) { reportChannelChange(channel); }
    public final void selectSource(Channel channel, int index) { setCurrentSource(channel, index); }

    public final Channel peekLatestChannel() {
        List latest;
        // The replay cache keeps only the newest channel, so its head is the latest one.
        latest = this.history.getReplayCache();
        return (Channel) (latest.isEmpty() ? null : latest.get(0));
    }

    public final void reportChannelChange(Channel channel) {
        if (this.notifyEnabled) {
            this.history.tryEmit(channel);
            if (channel != null) {
                // Saved as the group and name joined by a comma and a space, the same pair that
                // sourceKey uses.
                SettingsKeys.lastChannel.setValue(channel.getGroupName() + ", " + channel.getName());
            }
        }
    }

    public final void setCurrentSource(Channel channel, int newIndex) {
        String key = sourceKey(channel);
        SharedPreferences.Editor editor = SharedPrefsHolder.getPrefs().edit();
        editor.putInt(key, newIndex);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value, so savedSourceIndex sees it at once.
        editor.apply();
        // Re-emitting the current channel lets history collectors pick up the new source, still
        // subject to notifyEnabled. Other channels simply keep the saved index for later.
        if (Intrinsics.areEqual(peekLatestChannel(), channel)) {
            reportChannelChange(channel);
        }
    }
}
