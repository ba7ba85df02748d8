/*
 * Tests the player inside the running MainActivity: channel switching by arrow keys and vertical
 * swipes, source switching, volume and brightness drags, number entry and the overlay timeout.
 * start installs a fixed four-channel playlist, waits for the channel repository to group it, sets
 * the last channel and launches the app. The helpers key, drag and idle advance the main looper in
 * 100 ms slices. channel, loadedUrl and mode read back the current channel, the web view's URL and
 * the overlay type.
 */
package com.evvitix.webviewtv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvitix.webviewtv.TestDevice;
import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.Url;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.ChannelPlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ChannelRepository;
import app.config.PlaylistLoader;
import app.overlay.OverlayType;
import app.player.viewmodel.ChannelViewModel;
import app.util.AppUtils;
import settings.SettingsKeys;

/** The player and its remote keys, gestures, number entry and overlay timeout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlayerTest {
    private MainActivity activity;
    private ChannelPlayerView player;

    /** Group "News" holds A (two sources), B, C; group "Sport" holds D. */
    private void start(String lastChannel) {
        List<Channel> channels = new ArrayList<>();
        channels.add(new Channel("A", "News", List.of(new Url("http://a.test/1"), new Url("http://a.test/2"))));
        channels.add(new Channel("B", "News", List.of(new Url("http://b.test/"))));
        channels.add(new Channel("C", "News", List.of(new Url("http://c.test/"))));
        channels.add(new Channel("D", "Sport", List.of(new Url("http://d.test/"))));
        // Setting the playlist is not enough on its own; the grouping appears in ChannelRepository
        // apart from this call.
        PlaylistLoader.playlist.setValue(AppUtils.buildPlaylist(channels));
        // Polls for up to 2 s of real time until the first group holds A, B and C; if that never
        // happens the test goes on and its assertions fail.
        for (int i = 0; i < 200 && ChannelRepository.channelState.getValue().groups.get(0).channels.size() != 3; i++) {
            SystemClock.sleep(10);
        }
        // The saved last channel uses the "group, name" form, such as "News, B".
        SettingsKeys.lastChannel.setValue(lastChannel);
        activity = TestDevice.startApp().get();
        player = activity.findViewById(R.id.player);
        idle(1000);
    }

    private void idle(long ms) {
        // Always advances whole 100 ms slices, so idle(50) still advances 100 ms; each slice
        // sleeps 2 ms so background threads can post.
        for (long done = 0; done < ms; done += 100) {
            SystemClock.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void key(int code) {
        long t = SystemClock.uptimeMillis();
        // The up is sent right after the down, with an event time 50 ms later but no looper time
        // in between.
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, code, 0));
        idle(100);
    }

    /** Drags from (x, y1) to (x, y2), fractions of the player's size, in ms, then waits for the animations. */
    private void drag(float x, float y1, float y2, long ms) {
        float w = player.getWidth(), h = player.getHeight();
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * w, y1 * h, 0));
        // Drags shorter than 100 ms use three steps so each still advances the clock: 20 ms gives
        // three steps of 6 ms, quick enough to count as a fling.
        int steps = ms < 100 ? 3 : 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / steps));
            float y = (y1 + (y2 - y1) * i / steps) * h;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x * w, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x * w, y2 * h, 0));
        // One second lets the snap-back or page-change animation finish before the test asserts.
        idle(1000);
    }

    private String channel() {
        return activity.getChannelViewModel().peekLatestChannel().getName();
    }

    /**
     * Returns null when the player holds no web view, and waits up to 2 s for about:blank to be
     * replaced.
     */
    private String loadedUrl() {
        WebView web = find(player, WebView.class);
        // The channel's page follows about:blank about a second later.
        for (int i = 0; i < 20 && web != null && "about:blank".equals(shadowOf(web).getLastLoadedUrl()); i++) {
            idle(100);
        }
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private OverlayType mode() {
        return activity.getAppIntegrityViewModel().mode.getValue();
    }

    @Test
    public void startPlaysLastChannelWithBar() {
        // B is second in the News group, so the bar shows number 2.
        start("News, B");
        assertEquals("B", channel());
        assertTrue(player.webViewHolder != null);
        View bar = activity.findViewById(R.id.channelBarView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2", ((TextView) bar.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("B", ((TextView) bar.findViewById(R.id.tvChannelName)).getText().toString());
        assertEquals("http://b.test/", loadedUrl());
    }

    @Test
    public void upDownKeysWrapAndReverse() {
        start("News, A");
        // From A, DOWN gives B; UP twice goes B to A, then wraps to C, the last channel; with keys
        // reversed, UP from C wraps forward to A.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("B", channel());
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("C", channel());
        SettingsKeys.channelKeyReversed.setValue(true);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("A", channel());
    }

    @Test
    public void swipeSwitchesPastAQuarterOrOnFling() {
        SettingsKeys.gestureFunction.setValue(1);
        start("News, A");
        // A 15% drag is below a quarter of the height: the channel stays A and the player returns
        // to translation 0. A 30% drag switches to B, and a 24% drag in 20 ms counts as a fling
        // and switches back to A.
        drag(0.5f, 0.6f, 0.45f, 1000);
        assertEquals("A", channel());
        assertEquals(0f, player.getTranslationY(), 0f);
        drag(0.5f, 0.7f, 0.4f, 1000);
        assertEquals("B", channel());
        drag(0.5f, 0.3f, 0.54f, 20);
        assertEquals("A", channel());
        // A drag that starts in the top 8% band moves nothing.
        drag(0.5f, 0.05f, 0.6f, 1000);
        assertEquals("A", channel());
    }

    @Test
    public void leftRightSwitchSourceRememberedPerChannel() {
        start("News, A");
        // Under the default left/right function, RIGHT leaves the saved source at index 0; under
        // function 1 it loads the second URL, and that choice survives switching to B and back.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0, ChannelViewModel.savedSourceIndex(activity.getChannelViewModel().peekLatestChannel()));
        SettingsKeys.leftRightButtonFunction.setValue(1);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("http://a.test/2", loadedUrl());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, ChannelViewModel.savedSourceIndex(activity.getChannelViewModel().peekLatestChannel()));
        assertEquals("http://a.test/2", loadedUrl());
    }

    @Test
    public void dragChangesVolumeRightAndBrightnessLeft() {
        SettingsKeys.gestureFunction.setValue(2);
        start("News, A");
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Raising from zero on the right side sets the volume to (int)(0.3 × max), e.g. 4 when the
        // maximum is 15; dragging down the left side sets brightness to 0.
        drag(0.8f, 0.6f, 0.4f, 500);
        assertEquals((int) (0.3f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(0.2f, 0.1f, 0.9f, 500);
        assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Edge bands adjust nothing.
        drag(0.2f, 0.95f, 0.3f, 500);
        assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void channelNumberPicksChannelInGroup() {
        start("News, A");
        // Digit 3 opens number entry showing "3"; after about 3 s the entry commits to C, the
        // third channel in News, and the overlay returns to STANDARD.
        key(KeyEvent.KEYCODE_3);
        View number = activity.findViewById(R.id.channelNumber);
        assertEquals(OverlayType.CHANNEL_NUMBER, mode());
        assertEquals("3", ((TextView) number).getText().toString());
        idle(3100);
        assertEquals("C", channel());
        assertEquals(OverlayType.STANDARD, mode());
        assertEquals(View.GONE, number.getVisibility());
        // Out of range: nothing is switched, the entry closes on the confirm key.
        key(KeyEvent.KEYCODE_1);
        key(KeyEvent.KEYCODE_2);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("C", channel());
        assertEquals(OverlayType.STANDARD, mode());
    }

    @Test
    public void overlaysCloseAfterEightIdleSeconds() {
        start("News, A");
        // ENTER opens the playlist overlay; about 7.1 s later it is still open, and by about 8.6 s
        // it has closed.
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(OverlayType.PLAYLIST, mode());
        idle(7000);
        assertEquals(OverlayType.PLAYLIST, mode());
        idle(1500);
        assertEquals(OverlayType.STANDARD, mode());
    }
}
