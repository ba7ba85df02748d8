/*
 * Sends analytics events through MobclickAgent, with one kind of event per instance, chosen by an
 * integer set at construction. Each shared instance is a two-argument callback whose invoke
 * dispatches on that kind and returns Unit.INSTANCE. Page tracking reads and updates
 * AnalyticsSetup.currentPage, which keeps page start and end calls paired.
 */
package app.analytics;

import com.umeng.analytics.MobclickAgent;
import com.evvitix.webviewtv.core.Channel;

import java.util.Collections;

import base.Unit;

import compare.Equality;

import continuation.ContinuationSeed;

import function.Function2;

import global.AppContext;

import playlist.PlaylistLoader;

import text.Strings;

public final class AnalyticsAction implements Function2 {

    /**
     * Selects the branch in invoke: 0 reports the process being killed, 1 tracks the shown channel
     * as a page, and any other value logs a playlist load.
     */
    public final int kind;

    public AnalyticsAction(int kind) {
        this.kind = kind;
    }

    public static final AnalyticsAction PAGE_TRACK = new AnalyticsAction(1);

    public static final AnalyticsAction PLAYLIST_LOAD = new AnalyticsAction(2);

    public static final AnalyticsAction KILL_PROCESS = new AnalyticsAction(0);

    @Override
    public final Object invoke(Object o, ContinuationSeed continuation) {
        switch (kind) {
            // Expects a Boolean argument; only true sends the event, with the playlist source url
            // as its single parameter.
            default:
                if (((Boolean) o).booleanValue()) {
                    PlaylistLoader loader = PlaylistLoader.INSTANCE;
                    MobclickAgent.onEventObject(AppContext.app, "load_playlist", Collections.singletonMap("url", PlaylistLoader.getSourceUrl()));
                    PlaylistLoader.getSourceUrl();
                }
                return Unit.INSTANCE;
            case 0:
                MobclickAgent.onKillProcess(AppContext.app);
                return Unit.INSTANCE;
            case 1:
                Channel channel = (Channel) o;
                // Acts only when the channel name differs from the current page. Going from page A
                // to channel B ends A, starts B and stores B; a null channel ends A and clears the
                // stored name.
                if (!Equality.areEqual(AnalyticsSetup.currentPage, channel != null ? channel.getName() : null)) {
                    if (channel != null) {
                        channel.getName();
                    }
                    if (AnalyticsSetup.currentPage != null && !Strings.contains(AnalyticsSetup.currentPage, "新唐人", false)) {
                        MobclickAgent.onPageEnd(AnalyticsSetup.currentPage);
                    }
                    if (channel != null) {
                        String name = channel.getName();
                        if (name != null && !Strings.contains(name, "新唐人", false)) {
                            MobclickAgent.onPageStart(name);
                        }
                    }
                    AnalyticsSetup.currentPage = channel != null ? channel.getName() : null;
                }
                return Unit.INSTANCE;
        }
    }
}
