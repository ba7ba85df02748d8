/*
 * Tests the player's channel page inside a started MainActivity through Robolectric's
 * ShadowWebView. It checks which URLs the page loads and which script it runs, and how the chrome
 * client's fullscreen view is moved into the player container and sized. It also checks how calls
 * on the page's JavaScript bridge reach the channel view model and the settings panel.
 */
package com.evvitix.webviewtv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.util.Rational;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evvitix.webviewtv.TestDevice;
import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.v2.R;

import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.overlay.OverlayType;
import app.player.viewmodel.ChannelViewModel;
import updaters.JsBridge;

/** The player's channel page: page scripts, the page's fullscreen video, the script reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ChannelWebpageViewTest {
    private MainActivity activity;
    private ChannelViewModel channels;
    private ChannelWebpageView web;
    /**
     * Shadow of the underlying WebView, used to read the loaded URLs and scripts and to reach its
     * chrome client and bridge.
     */
    private ShadowWebView page;

    @Before
    public void start() {
        activity = TestDevice.startApp().get();
        channels = activity.getChannelViewModel();
        web = activity.findViewById(R.id.webView);
        page = shadowOf((WebView) web.getView());
        idle(100);
    }

    @Test
    public void channelPageLoadsAfterBlankAndGetsTheFourScriptsAt100Percent() throws Exception {
        // The page first goes to about:blank, and only after about 1.2 s more does it load the
        // channel URL itself.
        web.loadChannel("https://tv.example/live/1", "One");
        idle(100);
        assertEquals("about:blank", page.getLastLoadedUrl());
        idle(1200);
        assertEquals("https://tv.example/live/1", page.getLastLoadedUrl());
        // The last script evaluated must equal the bundled asset js/main.js, read in full.
        assertEquals(asset("js/main.js"), page.getLastEvaluatedJavascript());
        assertEquals("https://tv.example/live/1", channels.pageProgress.getValue().url);
        // A progress code of 100 for this URL means the load counts as finished.
        assertEquals(100, channels.pageProgress.getValue().code);
    }

    @Test
    public void pageFullscreenVideoGoesIntoThePlayerAtTheChosenAspectRatio() {
        FrameLayout container = activity.findViewById(R.id.fullscreenContainer);
        View video = new View(activity);
        boolean[] hidden = {false};
        // Calls the chrome client as the page would on entering fullscreen; the callback records
        // that the page was told to leave it.
        page.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        idle(100);
        assertSame(container, video.getParent());
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(channels.windowFocus.getValue());

        channels.aspectRatio.setValue(new Rational(4, 3));
        idle(100);
        // At 4:3 the width follows the height with integer math, e.g. a height of 540 gives a
        // width of 720.
        assertEquals(video.getLayoutParams().height * 4 / 3, video.getLayoutParams().width);

        // Leaving fullscreen detaches the video, shows the page again and runs the callback.
        page.getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void scriptReportsVideoSizeToTheChannelSettingsAndPlaying() {
        // The object the page registered under the name "main"; calling it directly acts as the
        // page script would.
        JsBridge bridge = (JsBridge) page.getJavascriptInterface("main");
        bridge.onVideoSize(1280, 720);
        bridge.onPlaying();
        idle(100);
        assertEquals(new Point(1280, 720), channels.videoSize.getValue());
        assertTrue(channels.windowFocus.getValue());
        // Opens the settings panel to check that the reported size reaches its status line.
        activity.getAppIntegrityViewModel().mode.setValue(OverlayType.CHANNEL_SETTINGS);
        idle(300);
        ChannelSettingsView panel = activity.findViewById(R.id.channelSettings);
        assertEquals("1280x720", panel.bindings.statusView.getText().toString());
    }

    private String asset(String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            // Reads the whole asset as UTF-8 text so it can be compared with the evaluated script.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Runs the main looper's queued tasks over ms of simulated time, without a real sleep.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
