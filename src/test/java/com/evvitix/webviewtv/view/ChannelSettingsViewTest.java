/*
 * Drives the channel settings panel of a started MainActivity through key, touch and click events,
 * then checks the panel's widgets and the view model values behind them. Each test starts after
 * the first channel page has loaded. open and close switch the overlay mode directly and let the
 * main looper run, while key imitates a short or held press. The tests cover how the panel opens,
 * the aspect ratio buttons, choosing a source, the favorites toggle, and opening the source URL in
 * the app or in a browser.
 */
package com.evvitix.webviewtv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.evvitix.webviewtv.TestDevice.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.evvitix.webviewtv.TestDevice;
import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.v2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config.ChannelRepository;
import app.model.ChannelGroup;
import app.overlay.OverlayType;
import app.player.viewmodel.ChannelViewModel;
import app.schedule.WebViewInfo;
import settings.SettingsKeys;

/** The channel settings panel, driven through the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class ChannelSettingsViewTest {
    /**
     * Set fresh in start for each test; panel is the view under test, and channels is the view
     * model whose values it shows and changes.
     */
    private MainActivity activity;
    private ChannelViewModel channels;
    private ChannelSettingsView panel;

    @Before
    public void start() {
        activity = TestDevice.startApp().get();
        channels = activity.getChannelViewModel();
        panel = activity.findViewById(R.id.channelSettings);
        // until the channel's page, which resets the aspect ratio, has loaded after about:blank
        idle(1500);
    }

    @Test
    public void opensByMenuLongEnterAndTapAndShowsTimeSourceAndSize() {
        // Set before the panel opens so the status line has a size to show; the last assertion
        // expects it as 1920x1080.
        channels.videoSize.setValue(new Point(1920, 1080));
        // A short MENU press opens the panel, while ENTER is sent with held=true as a long press.
        key(KeyEvent.KEYCODE_MENU, false);
        assertOpen();
        close();
        key(KeyEvent.KEYCODE_ENTER, true);
        assertOpen();
        close();
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The tap lands at 90% of the decor view's width and half its height, on the right side of
        // the screen.
        float x = root.getWidth() * 0.9f, y = root.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
        assertOpen();
        // The clock must show two-digit hours, minutes and seconds.
        assertTrue(panel.bindings.clockView.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The channel number line starts with the saved source index counted from 1, e.g. index 0
        // shows as "1/".
        assertTrue(panel.bindings.channelNumberView.getText().toString().startsWith(
                (ChannelViewModel.savedSourceIndex(channels.peekLatestChannel()) + 1) + "/"));
        assertEquals("1920x1080", panel.bindings.statusView.getText().toString());
    }

    @Test
    public void switchesAspectRatio() {
        // Choosing 4:3 returns the overlay to STANDARD, so the second part of the test must open
        // the panel again.
        open();
        panel.bindings.rbAspectRatio43.performClick();
        idle(100);
        assertEquals(new Rational(4, 3), channels.aspectRatio.getValue());
        assertEquals(OverlayType.STANDARD, activity.getAppIntegrityViewModel().mode.getValue());
        assertTrue(panel.bindings.rbAspectRatio43.isActivated());
        assertFalse(panel.bindings.rbAspectRatio169.isActivated());
        // The GCK backend cannot change it and says so.
        channels.playbackBackend = new WebViewInfo("GCK", 1);
        open();
        panel.bindings.rbAspectRatio169.performClick();
        idle(100);
        // The ratio is still the 4:3 from the first part, so the 16:9 click changed nothing.
        assertEquals(new Rational(4, 3), channels.aspectRatio.getValue());
        assertEquals(activity.getString(R.string.aspect_ratio_unsupported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesAnotherSource() {
        // Scans every group and keeps the first channel with more than one URL; later matches are
        // skipped because channel is already set.
        Channel channel = null;
        for (ChannelGroup group : ChannelRepository.channelState.getValue().groups) {
            for (Channel c : group.channels) {
                if (channel == null && c.getUrls().size() > 1) {
                    channel = c;
                }
            }
        }
        assertNotNull("the bundled playlist has a channel with two sources", channel);
        // Makes it the current channel so the panel lists its sources.
        channels.reportChannelChange(channel);
        open();
        ChannelSourceListView list = panel.findViewById(R.id.rvSources);
        // Picks whichever of the first two sources is not saved: saved 0 gives 1, and anything
        // else gives 0.
        int other = ChannelViewModel.savedSourceIndex(channel) == 0 ? 1 : 0;
        list.findViewHolderForAdapterPosition(other).itemView.performClick();
        idle(300);
        // The clicked row becomes the saved source index, and the number line and the row's
        // activated state follow it.
        assertEquals(other, ChannelViewModel.savedSourceIndex(channel));
        assertTrue(panel.bindings.channelNumberView.getText().toString().startsWith((other + 1) + "/"));
        assertTrue(list.findViewHolderForAdapterPosition(other).itemView.isActivated());
    }

    @Test
    public void starPutsTheChannelInAndOutOfFavorites() {
        open();
        // Read before the click because the favorites entry is keyed by this channel's group and
        // name.
        Channel channel = channels.peekLatestChannel();
        panel.bindings.fullscreenButton.performClick();
        idle(300);
        // Favorites are stored as "group,name" strings, e.g. channel B2 in group Beta is stored as
        // "Beta,B2".
        assertTrue(SettingsKeys.favorites.getValue().contains(channel.getGroupName() + "," + channel.getName()));
        assertTrue(panel.bindings.fullscreenButton.isActivated());
        // The channel also appears in the favorites group of the channel state, found by name
        // through inFavorites.
        assertTrue(inFavorites(channel.getName()));
        // A second click removes it again, from both the button's activated state and the group.
        panel.bindings.fullscreenButton.performClick();
        idle(300);
        assertFalse(panel.bindings.fullscreenButton.isActivated());
        assertFalse(inFavorites(channel.getName()));
    }

    @Test
    public void opensTheSourceInTheAppAndInABrowser() {
        // The URL of the channel's current source, which both launches must carry.
        String url = ChannelViewModel.currentUrl(channels.peekLatestChannel()).getUrl();
        open();
        // A plain click starts the in-app WebActivity with the URL in the "url" extra.
        panel.bindings.closeButton.performClick();
        Intent internal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evvitix.webviewtv.activity.WebActivity", internal.getComponent().getClassName());
        assertEquals(url, internal.getStringExtra("url"));
        // A long click instead sends an ACTION_VIEW intent on the same URL to an outside app.
        panel.bindings.closeButton.performLongClick();
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals(Uri.parse(url), external.getData());
        // With nothing to handle ACTION_VIEW, a toast says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // that no registered activity resolves, so this long click now cannot start anything.
        panel.bindings.closeButton.performLongClick();
        assertEquals(activity.getString(R.string.no_browser_installed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * True only if a group with the favorites name holds a channel with exactly this name; if
     * there is no such group, the result is false.
     */
    private boolean inFavorites(String name) {
        for (ChannelGroup group : ChannelRepository.channelState.getValue().groups) {
            if (group.name.equals("收藏夹")) {
                for (Channel c : group.channels) {
                    if (c.getName().equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void open() {
        // Setting the overlay mode is what shows the panel; the 300 ms idle lets the change reach
        // the view.
        activity.getAppIntegrityViewModel().mode.setValue(OverlayType.CHANNEL_SETTINGS);
        idle(300);
    }

    private void close() {
        activity.getAppIntegrityViewModel().mode.setValue(OverlayType.STANDARD);
        idle(300);
        // Each close also checks that the panel is hidden.
        assertEquals(View.GONE, panel.getVisibility());
    }

    private void assertOpen() {
        assertEquals(OverlayType.CHANNEL_SETTINGS, activity.getAppIntegrityViewModel().mode.getValue());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /**
     * Imitates one key press; with held, it adds the repeat event (repeat count 1,
     * FLAG_LONG_PRESS) that Android sends once the long-press timeout has passed.
     */
    private void key(int code, boolean held) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        if (held) {
            // Waits past the long-press timeout plus 100 ms, so any timed long-press handling sees
            // that time pass before the repeat arrives.
            idle(ViewConfiguration.getLongPressTimeout() + 100);
            activity.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 1,
                    0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
            idle(100);
        }
        // The up event keeps the first event's down time, so the pair reads as one press.
        activity.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        idle(300);
    }
}
