/*
 * Drives the playlist panel of a started MainActivity with a fixed six-channel playlist in groups
 * Alpha, Beta and Gamma, with B2 playing when each test begins. Tests send keys and taps, then
 * check which group and channel the panel's lists show, select and focus, and what the view models
 * hold. resetSettings runs in setup as well as after each test. The idle helper both sleeps
 * briefly and advances the main looper, so background work such as a playlist download can finish
 * while waitUntil polls for up to ten seconds of looper time.
 */
package com.evvitix.webviewtv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvitix.webviewtv.TestDevice;
import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.Url;
import com.evvitix.webviewtv.v2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.PlaylistLoader;
import app.model.ChannelGroup;
import app.overlay.OverlayType;
import app.player.viewmodel.ChannelListViewModel;
import app.util.AppUtils;
import settings.SettingsKeys;

/** The playlist panel, driven through the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class PlaylistViewTest {
    private MainActivity activity;
    private ChannelListViewModel groups;
    private PlaylistView panel;

    @Before
    public void start() {
        activity = TestDevice.startApp().get();
        groups = activity.getPlaylistViewModel();
        panel = activity.findViewById(R.id.playlist);
        // Reset before the playlist is built too, so the favorites and the list style start at
        // their defaults.
        resetSettings();
        List<Channel> list = new ArrayList<>();
        // Each entry is "group/channel", e.g. "Beta/B2" becomes channel B2 in group Beta with one
        // local URL.
        for (String name : new String[]{"Alpha/A1", "Alpha/A2", "Alpha/A3", "Beta/B1", "Beta/B2", "Gamma/G1"}) {
            String[] parts = name.split("/");
            list.add(new Channel(parts[1], parts[0], List.of(new Url("http://127.0.0.1/" + parts[1]))));
        }
        PlaylistLoader.playlist.setValue(AppUtils.buildPlaylist(list));
        // The groups reach the view model asynchronously, so the test waits until exactly these
        // three names appear in this order.
        waitUntil(() -> names().equals(List.of("Alpha", "Beta", "Gamma")));
        // B2, the second channel of Beta, is playing, which is why the panel opens at group index
        // 1 and channel index 1.
        activity.getChannelViewModel().reportChannelChange(group("Beta").channels.get(1));
        idle(200);
    }

    @Test
    public void opensByEnterOrTapWithPlayingChannelSelected() {
        key(KeyEvent.KEYCODE_ENTER);
        assertOpenOnPlayingChannel();
        close();
        assertEquals(View.GONE, panel.getVisibility());
        View root = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // A tap at 100,200, near the left of the screen, opens the panel too.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 200, 0));
        idle(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 200, 0));
        idle(400);
        assertOpenOnPlayingChannel();
    }

    @Test
    public void movesGroupByListAndByLeftRight() {
        key(KeyEvent.KEYCODE_ENTER);
        // Left from the channel list moves focus to the groups list, and down there moves from
        // Beta to Gamma and switches the channel list with it.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(panel.binding.rvGroups.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Gamma", groups.currentGroup.getValue().name);
        assertEquals("Gamma", panel.binding.rvChannels.getGroup().name);
        close();
        // Style 0 replaces the groups list with the group switch row; resetSettings restores 1
        // afterwards.
        SettingsKeys.playlistStyle.setValue(0);
        key(KeyEvent.KEYCODE_ENTER);
        TextView name = panel.binding.llGroupSwitch.buttons.tvGroupName;
        assertEquals("Beta", name.getText().toString());
        // Down and up are sent separately so the page-down button can be seen in its pressed state
        // between them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(50);
        // state_pressed in the drawable's current state set shows that the right arrow pressed the
        // page-down button.
        StateListDrawable next = (StateListDrawable) panel.binding.llGroupSwitch.buttons.btnPageDown.getBackground();
        assertTrue(contains(next.getState(), android.R.attr.state_pressed));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(100);
        assertEquals("Gamma", name.getText().toString());
        assertEquals("Gamma", panel.binding.rvChannels.getGroup().name);
        // Two left presses from Gamma step back through Beta to Alpha.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Alpha", name.getText().toString());
        // From Alpha, clicking page-down moves on to Beta.
        panel.binding.llGroupSwitch.buttons.btnPageDown.performClick();
        idle(100);
        assertEquals("Beta", groups.currentGroup.getValue().name);
    }

    @Test
    public void choosingChannelPlaysItAndCloses() {
        key(KeyEvent.KEYCODE_ENTER);
        // Up from B2 selects B1, and Enter then plays it and closes the panel.
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals("B1", activity.getChannelViewModel().peekLatestChannel().getName());
        assertEquals(OverlayType.STANDARD, activity.getAppIntegrityViewModel().mode.getValue());
        assertEquals(View.GONE, panel.getVisibility());
        key(KeyEvent.KEYCODE_ENTER);
        // The panel reopens on B1, and clicking row 0, the already-playing B1, keeps it playing.
        panel.binding.rvChannels.getLayoutManager().findViewByPosition(0).performClick();
        idle(200);
        assertEquals("B1", activity.getChannelViewModel().peekLatestChannel().getName());
        key(KeyEvent.KEYCODE_ENTER);
        // Group row 2 is Gamma, whose only channel, G1, is row 0.
        panel.binding.rvGroups.getLayoutManager().findViewByPosition(2).performClick();
        idle(200);
        panel.binding.rvChannels.getLayoutManager().findViewByPosition(0).performClick();
        idle(200);
        assertEquals("G1", activity.getChannelViewModel().peekLatestChannel().getName());
    }

    @Test
    public void listStyleSettingShowsGroupSwitchRow() {
        key(KeyEvent.KEYCODE_ENTER);
        // The default style 1 shows the groups list and the divider and hides the switch row.
        assertEquals(View.VISIBLE, panel.binding.rvGroups.getVisibility());
        assertEquals(View.VISIBLE, panel.binding.flDivider.getVisibility());
        assertEquals(View.GONE, panel.binding.llGroupSwitch.getVisibility());
        close();
        SettingsKeys.playlistStyle.setValue(0);
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, panel.binding.rvGroups.getVisibility());
        assertEquals(View.GONE, panel.binding.flDivider.getVisibility());
        assertEquals(View.VISIBLE, panel.binding.llGroupSwitch.getVisibility());
        assertTrue(panel.binding.rvChannels.hasFocus());
    }

    @Test
    public void updatingIndicatorShowsWhileRefreshRuns() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The server holds the body back for 1.5 s so the indicator stays visible over several
            // polls; its playlist has a single Delta group.
            server.enqueue(new MockResponse().setBodyDelay(1500, TimeUnit.MILLISECONDS)
                    .setBody("[{\"name\":\"D1\",\"groupName\":\"Delta\",\"urls\":[{\"url\":\"http://127.0.0.1/d1\"}]}]"));
            // Pointing the playlist URL at the mock server makes the refresh fetch this response.
            SettingsKeys.playlistUrl.setValue(server.url("/list.dat").toString());
            key(KeyEvent.KEYCODE_ENTER);
            // Waits for the indicator to be hidden first, so the next time it shows is known to
            // belong to this refresh.
            waitUntil(() -> panel.binding.pbUpdating.getVisibility() == View.GONE);
            // The indicator should show while this refresh runs and hide when it ends.
            PlaylistLoader.requestUpdate(true);
            waitUntil(() -> panel.binding.pbUpdating.getVisibility() == View.VISIBLE);
            waitUntil(() -> panel.binding.pbUpdating.getVisibility() == View.GONE);
            // The downloaded playlist replaces the old one, leaving only Delta.
            waitUntil(() -> names().equals(List.of("Delta")));
            assertEquals(1, panel.binding.rvGroups.getAdapter().getItemCount());
        }
    }

    @Test
    public void favoritesGroupListsSavedFavorites() {
        // Two "group,name" favorites, which should produce a favorites group holding B2 and G1 at
        // the top of the list.
        SettingsKeys.favorites.setValue(Set.of("Beta,B2", "Gamma,G1"));
        waitUntil(() -> names().get(0).equals("收藏夹"));
        key(KeyEvent.KEYCODE_ENTER);
        TextView first = (TextView) panel.binding.rvGroups.getLayoutManager().findViewByPosition(0);
        assertEquals("收藏夹", first.getText().toString());
        first.performClick();
        idle(200);
        // The group holds both favorites, and row 1 being G1 shows that B2 comes first.
        assertEquals(2, panel.binding.rvChannels.getAdapter().getItemCount());
        View row = panel.binding.rvChannels.getLayoutManager().findViewByPosition(1);
        assertEquals("G1", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /** Settings outlive a test (the preferences are held statically), so each test leaves them clean. */
    @After
    public void resetSettings() {
        SettingsKeys.favorites.setValue(Set.of());
        SettingsKeys.playlistStyle.setValue(1);
        SettingsKeys.showFavoritesOnly.setValue(false);
        SettingsKeys.playlistUrl.setValue("");
    }

    /**
     * Both ways of opening must reach this state: three groups, Beta selected at index 1, and its
     * channel list focused with B2 at index 1.
     */
    private void assertOpenOnPlayingChannel() {
        assertEquals(OverlayType.PLAYLIST, activity.getAppIntegrityViewModel().mode.getValue());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(3, panel.binding.rvGroups.getAdapter().getItemCount());
        assertEquals(1, panel.binding.rvGroups.getSelectedPosition());
        assertEquals("Beta", panel.binding.rvChannels.getGroup().name);
        assertEquals(1, panel.binding.rvChannels.getSelectedPosition());
        assertTrue(panel.binding.rvChannels.hasFocus());
    }

    /**
     * Group names in the view model's current order; the failure message in waitUntil also uses
     * it.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (ChannelGroup group : groups.channelState.getValue().groups) {
            names.add(group.name);
        }
        return names;
    }

    /**
     * Looks the group up by its position in names(); an unknown name gives index -1, and get then
     * throws.
     */
    private ChannelGroup group(String name) {
        return groups.channelState.getValue().groups.get(names().indexOf(name));
    }

    /**
     * Linear search of a drawable state set for one attribute.
     */
    private static boolean contains(int[] states, int state) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    private void close() {
        activity.getAppIntegrityViewModel().mode.setValue(OverlayType.STANDARD);
        idle(100);
    }

    /** Sends a key as the window does: an unhandled arrow moves focus to the next view that way. */
    private void key(int code) {
        // The result of the down event decides whether focus is moved by hand; keys other than the
        // four arrows get direction 0 and never move focus.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = panel.getRootView().findFocus();
        // Focus moves only when a view is focused and a neighbour lies in that direction;
        // otherwise it stays where it is.
        if (!handled && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus(direction);
        }
        idle(50);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(300);
    }

    private void waitUntil(BooleanSupplier condition) {
        // Polls up to 100 times at 100 ms each, so at most 10 s of looper time; the final
        // assertion fails with the current group names.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue("groups " + names(), condition.getAsBoolean());
    }

    private static void idle(long ms) {
        try {
            // A short real sleep of at most 20 ms lets other threads, such as the playlist
            // download, make progress, since idleFor only advances the looper's clock.
            Thread.sleep(Math.min(ms, 20));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
