package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Rational;
import android.util.SparseLongArray;

import androidx.appcompat.app.u7b1_2;
import androidx.lifecycle.u794_2;
import androidx.lifecycle.u79f_2;

import app.adapter.WebpageAdapterRepository;
import app.coroutines.CoroutineDispatchers;
import app.coroutines.Coroutines;
import app.dispatchers.DispatchContexts;
import app.markers.ControlMarker;
import app.player.viewmodel.ChannelViewModel;
import app.player.viewmodel.PageProgress;
import app.schedule.AspectRatio;
import app.scheduler.Dispatcher;
import settings.SettingsKeys;
import app.ui.updaters.ChannelWebpageCoroutine;
import app.util.ViewFinder;
import app.viewmodel.ViewModels;

import java.io.File;

/**
 * Webview with channel switching support.
 */
public final class ChannelWebpageView extends WebpageView implements ControlMarker {

    /**
     * Constant always 0; nothing in this class reads it.
     */
    public static final int NONE;

    public String title;

    public final SparseLongArray pageTimestamps = new SparseLongArray();
    public final u7b1_2 updater = new u7b1_2(27, this);

    static {
        NONE = 0;
    }

    /**
     * Configures the page for channel playback and publishes its WebView info before any channel
     * is loaded.
     */
    public ChannelWebpageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setApp(updater);
        // Media on channel pages may start without a user gesture.
        setMediaPlaybackRequiresUserGestureEnabled(false);
        setDisplayZoomControlsEnabled(false);

        // ExitConfirmView reads this value in its constructor to show the WebView name and
        // version.
        ViewModels.of(this).channel().webViewInfo = getWebViewInfo();

        Coroutines.launch(
                u79f_2.Ԫ(ViewModels.of(this)),
                null,
                new ChannelWebpageCoroutine(this, null, 2),
                3
        );
    }

    /**
     * On every page load, resets the aspect ratio, image loading and user agent for the new URL.
     * View model updates are posted only while the channel is active.
     */
    @Override
    public final void onLoadUrl(String url) {
        super.onLoadUrl(url);
        ChannelViewModel channel = ViewModels.of(this).channel();
        Rational ratio = AspectRatio.ratio;
        if (channel.active) {
            channel.aspectRatio.post(ratio);
        }

        this.setImageEnabled(!SettingsKeys.noImageMode.get());

        // update user agent
        File adapterDir = WebpageAdapterRepository.directory;
        // The user agent comes from the adapter that matches this URL, so it can change from one
        // page to the next.
        String userAgent = ViewFinder.userAgentOf(WebpageAdapterRepository.findAdapterByUrl(url));
        this.setUserAgentString(userAgent);
    }

    @Override
    public final void onWindowFocus(boolean hasWindowFocus) {
        // Losing focus first posts a 0x0 screen size, then the focus state. Both posts happen only
        // while the channel is active.
        if (!hasWindowFocus) {
            // reset original width and height
            ChannelViewModel channel = ViewModels.of((ChannelWebpageView) updater.ԩ).channel();
            Point size = new Point(0, 0);
            if (channel.active) {
                channel.screenSize.post(size);
            }
        }
        ChannelViewModel channel = ViewModels.of(this).channel();
        if (!channel.active) {
            return;
        }
        channel.windowFocus.post(hasWindowFocus);
    }

    @Override
    public final void onProgressChanged(int progress) {
        super.onProgressChanged(progress);

        String url = getUrl();
        ChannelViewModel channel = ViewModels.of(this).channel();
        if (!channel.active) {
            return;
        }
        // Each progress value is paired with the URL current when it was reported.
        channel.pageProgress.post(new PageProgress(url, progress));
    }

    /**
     * Title and URL are stored before any pending load is flushed. The load itself is then
     * launched on the IO dispatch context.
     */
    public final void loadChannel(String url, String title) {
        this.title = title;
        this.url = url;
        if (pendingLoad != null) {
            flushPendingLoad();
        }

        Dispatcher dispatcher = CoroutineDispatchers.defaultDispatcher;
        Coroutines.launch(
                Coroutines.scope(DispatchContexts.io),
                null,
                new u794_2(this, url, null, 5),
                3
        );
    }

}
