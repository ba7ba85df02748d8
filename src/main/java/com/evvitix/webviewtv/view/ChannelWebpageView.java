package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Rational;
import android.util.SparseLongArray;

import host.ViewModelHost;

import app.adapter.WebpageAdapterRepository;
import app.markers.ControlMarker;
import app.markers.PlaybackMarker;
import app.player.viewmodel.ChannelViewModel;
import app.player.viewmodel.PlayModeCode;
import settings.SettingsKeys;

import app.viewmodel.ViewModels;
import app.ui.updaters.ChannelWebpageCoroutineKt;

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
    // Marks this view's pages as channel pages: WebpageView runs the page scripts only in those.
    public final PlaybackMarker updater = new PlaybackMarker() {
    };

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
        ViewModelHost.getHostOf(this).getChannelViewModel().playbackBackend = getWebViewInfo();

        ChannelWebpageCoroutineKt.startUpdates(this);
    }

    /**
     * On every page load, resets the aspect ratio, image loading and user agent for the new URL.
     * View model updates are posted only while the channel is active.
     */
    @Override
    public final void onLoadUrl(String url) {
        super.onLoadUrl(url);
        ChannelViewModel channel = ViewModels.of(this).channel();
        Rational ratio = ChannelPlayerView.ASPECT_RATIO_16_9;
        if (channel.notifyEnabled) {
            channel.aspectRatio.setValue(ratio);
        }

        this.setImageEnabled(!SettingsKeys.noImageMode.get());

        // update user agent
        File adapterDir = WebpageAdapterRepository.directory;
        // The user agent comes from the adapter that matches this URL, so it can change from one
        // page to the next.
        String userAgent = WebpageAdapterRepository.userAgentOf(WebpageAdapterRepository.findAdapterByUrl(url));
        this.setUserAgentString(userAgent);
    }

    @Override
    public final void onWindowFocus(boolean hasWindowFocus) {
        // Losing focus first posts a 0x0 screen size, then the focus state. Both posts happen only
        // while the channel is active.
        if (!hasWindowFocus) {
            // reset original width and height
            ChannelViewModel channel = ViewModelHost.getHostOf(this).getChannelViewModel();
            Point size = new Point(0, 0);
            if (channel.notifyEnabled) {
                channel.videoSize.setValue(size);
            }
        }
        ChannelViewModel channel = ViewModels.of(this).channel();
        if (!channel.notifyEnabled) {
            return;
        }
        channel.windowFocus.setValue(hasWindowFocus);
    }

    @Override
    public final void onProgressChanged(int progress) {
        super.onProgressChanged(progress);

        String url = getUrl();
        ChannelViewModel channel = ViewModels.of(this).channel();
        if (!channel.notifyEnabled) {
            return;
        }
        // Each progress value is paired with the URL current when it was reported.
        channel.pageProgress.setValue(new PlayModeCode(url, progress));
    }

    /**
     * Title and URL are stored before any pending load is flushed. The load itself is then
     * launched on the main thread, once about:blank has loaded.
     */
    public final void loadChannel(String url, String title) {
        this.title = title;
        setLoadedUrl(url);
        if (pendingLoad != null) {
            flushPendingLoad();
        }

        loadAfterBlank(url);
    }

    /**
     * The page script's video size shows in the channel settings; posted only while the channel
     * is active.
     */
    @Override
    public final void onVideoSize(int width, int height) {
        ChannelViewModel channel = ViewModelHost.getHostOf(this).getChannelViewModel();
        if (channel.notifyEnabled) {
            channel.videoSize.setValue(new Point(width, height));
        }
    }

    /**
     * A playing video counts as shown, as the fullscreen view does: the loading view hides.
     */
    @Override
    public final void onVideoPlaying() {
        onWindowFocus(true);
    }

}
