package app.player.viewmodel;

import android.content.SharedPreferences;
import android.graphics.Point;

import androidx.lifecycle.ViewModel;

import com.evvitix.webviewtv.app.schedule.SourceInfo;
import com.evvitix.webviewtv.app.schedule.UiState;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.Url;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import checks.Equality;

import flows.Flows;
import flows.HistoryBuffer;
import flows.MutableObservableValue;

import settings.SettingsKeys;
import settings.SharedPrefsHolder;

import text.Strings;

import util.EmptyListHolder;

public final class ChannelViewModel extends ViewModel {
    public boolean notifyEnabled;
    public final HistoryBuffer history = Flows.historyBuffer(4);
    public final MutableObservableValue screenSize = Flows.stateFlow(new Point());
    public final MutableObservableValue uiState = Flows.stateFlow(UiState.IDLE);
    public final MutableObservableValue isLoading;
    public final MutableObservableValue hasError;
    public final MutableObservableValue currentSource;
    public SourceInfo lastSource;

    public ChannelViewModel() {
        Boolean initial = Boolean.FALSE;
        this.isLoading = Flows.stateFlow(initial);
        this.hasError = Flows.stateFlow(initial);
        this.currentSource = Flows.stateFlow(new PlayModeCode("about:blank", 100));
        this.lastSource = new SourceInfo("UKN", 0);
    }

    /**
     * Builds a per-channel preference key. For example, group "News" and name "CH1" give
     * "source_index[News, CH1]".
     */
    public static String sourceKey(Channel channel) {
        return "source_index[" + channel.getGroupName() + ", " + channel.getName() + "]";
    }

    public static Url currentUrl(Channel channel) {
        // Throws if the channel has no URLs, because index 0 is then out of range.
        return channel.getUrls().get(savedSourceIndex(channel));
    }

    public static int defaultSourceIndex(Channel channel) {
        // With the priority setting on, the first URL containing "yangshipin.cn" is chosen. With
        // the setting off, or with no match, index 0 is used.
        if (!SettingsKeys.yspPriority.get()) {
            return 0;
        }
        Iterator<Url> it = channel.getUrls().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (Strings.contains(it.next().getUrl(), "yangshipin.cn", false)) {
                break;
            } else {
                index++;
            }
        }
        return index >= 0 ? index : 0;
    }

    public static int savedSourceIndex(Channel channel) {
        String key = sourceKey(channel);
        // A missing or out-of-range stored index falls back to the default. This way a stale index
        // left after the URL list shrinks is never used.
        if (!SharedPrefsHolder.getPrefs().contains(key)) {
            return defaultSourceIndex(channel);
        }
        int value = SharedPrefsHolder.getPrefs().getInt(key, 0);
        if (value < 0 || value >= channel.getUrls().size()) {
            return defaultSourceIndex(channel);
        }
        return value;
    }

    public final Channel peekLatestChannel() {
        HistoryBuffer history = this.history;
        List latest;
        synchronized (history) {
            int size = (int) (history.getSize() + history.tail - history.head);
            if (size == 0) {
                latest = EmptyListHolder.INSTANCE;
            } else {
                ArrayList result = new ArrayList<>(size);
                Object[] buffer = history.buffer;
                // 环形缓冲区：从 head 开始按掩码取下标
                for (int i = 0; i < size; i++) {
                    // Masking with length - 1 only wraps correctly for a power-of-two buffer
                    // length. For example, length 8, head 6 and i 3 give slot 1.
                    int index = (int) (history.head + i);
                    result.add(buffer[buffer.length - 1 & index]);
                }
                latest = result;
            }
        }
        // Returns the element at head, or null when the buffer is empty.
        return (Channel) (latest.isEmpty() ? null : latest.get(0));
    }

    public final void reportChannelChange(Channel channel) {
        // Nothing is recorded while notifyEnabled is false. A null channel is still added to
        // history but leaves lastChannel unchanged.
        if (this.notifyEnabled) {
            this.history.add(channel);
            if (channel != null) {
                SettingsKeys.lastChannel.set(channel.getGroupName() + ", " + channel.getName());
            }
        }
    }

    public final void setCurrentSource(Channel channel, int newIndex) {
        String key = sourceKey(channel);
        SharedPreferences.Editor editor = SharedPrefsHolder.getPrefs().edit();
        editor.putInt(key, newIndex);
        editor.apply();
        // Re-adds the channel to history only when it equals the entry at head.
        if (Equality.areEqual(peekLatestChannel(), channel)) {
            reportChannelChange(channel);
        }
    }
}
