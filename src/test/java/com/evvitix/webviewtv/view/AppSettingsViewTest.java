/*
 * Tests the app settings panel and the exit confirmation through the running MainActivity. start
 * pushes the clock forward, launches the app and looks up both views. Tests open them with BACK,
 * with the exit view's buttons, with the channel-settings button, or by setting the overlay mode
 * directly. They then click rows found by title and check the saved settings or later behaviour.
 * idle and waitFor advance app time through TestDevice and then run the tasks that are due.
 */
package com.evvitix.webviewtv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.TestDevice;
import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.ServerConfig;
import com.evvitix.webviewtv.v2.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import app.config.ChannelRepository;
import app.model.ChannelGroup;
import app.overlay.OverlayType;
import serverconfig.ServerConfigStore;
import settings.SettingItem;
import settings.SettingsKeys;

/** The app settings panel and the exit confirmation, driven through the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AppSettingsViewTest {
    /**
     * Set in start and shared by every test and helper.
     */
    private MainActivity activity;
    private AppSettingsView settings;
    private ExitConfirmView exit;

    @Before
    public void start() {
        // Uptime well past the two seconds of the ten-tap window, as on a device.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        activity = TestDevice.startApp().get();
        settings = activity.findViewById(R.id.appSettings);
        exit = activity.findViewById(R.id.exitConfirm);
        // Lets startup settle before a test sends its first key.
        idle(500);
    }

    @Test
    public void backOpensExitConfirmationWithInfoAndBackAgainClosesIt() {
        // The first BACK opens the confirmation in EXIT_CONFIRM mode with app and system info; a
        // second BACK closes it and returns to STANDARD.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(OverlayType.EXIT_CONFIRM, activity.getAppIntegrityViewModel().mode.getValue());
        String appInfo = exit.views.tvAppInfo.getText().toString();
        assertTrue(appInfo, appInfo.startsWith("App: 2.0 | "));
        assertTrue(exit.views.tvSystemInfo.getText().toString().startsWith("Android "));
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(OverlayType.STANDARD, activity.getAppIntegrityViewModel().mode.getValue());
    }

    @Test
    public void exitButtonEndsTheApp() {
        key(KeyEvent.KEYCODE_BACK);
        exit.views.btnExit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsFromExitConfirmationAreFollowed() {
        // Records which channel UP reaches, then returns with DOWN, so that later the reversed
        // DOWN can be compared against it.
        Channel start = activity.getChannelViewModel().peekLatestChannel();
        key(KeyEvent.KEYCODE_DPAD_UP);
        Channel up = activity.getChannelViewModel().peekLatestChannel();
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(start, activity.getChannelViewModel().peekLatestChannel());

        key(KeyEvent.KEYCODE_BACK);
        exit.views.btnSettings.performClick();
        idle(300);
        assertEquals(View.VISIBLE, settings.getVisibility());
        // The two clicks set reversed keys on and the gesture function to 0.
        row(R.string.turn_channel_reverse).performClick();
        row(R.string.vertical_swipe_gesture).performClick();
        assertTrue(SettingsKeys.channelKeyReversed.getValue());
        assertEquals(0, SettingsKeys.gestureFunction.getValue());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, settings.getVisibility());

        // Reversed keys: DOWN now goes where UP went.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(up, activity.getChannelViewModel().peekLatestChannel());
        // The gesture mode is read on the next touch.
        long now = SystemClock.uptimeMillis();
        // onDown is called directly because the player reads the gesture mode when a touch begins.
        activity.player.onDown(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0, activity.player.currentModeIndex);
        // Favorites only: the list holds only the favorites group.
        key(KeyEvent.KEYCODE_BACK);
        exit.views.btnSettings.performClick();
        idle(300);
        row(R.string.channel_list).performClick();
        assertTrue(SettingsKeys.showFavoritesOnly.getValue());
        // Polls until every group is named as the favorites group, since the list is rebuilt apart
        // from the click.
        waitFor(() -> {
            for (ChannelGroup group : ChannelRepository.channelState.getValue().groups) {
                if (!"收藏夹".equals(group.name)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void settingsOpenFromChannelSettings() {
        key(KeyEvent.KEYCODE_MENU);
        activity.findViewById(R.id.settings).performClick();
        idle(300);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(OverlayType.APP_SETTINGS, activity.getAppIntegrityViewModel().mode.getValue());
    }

    @Test
    public void refreshNowDownloadsTheChannelList() throws Exception {
        // The server answers the first request with an empty JSON list; takeRequest waits up to 10
        // s of real time for the download the row starts.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("[]"));
            SettingsKeys.playlistUrl.setValue(server.url("/list.dat").toString());
            openSettings();
            row(R.string.refresh_channel_list).performClick();
            idle(300);
            assertEquals("/list.dat", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        }
    }

    @Test
    public void showsTheServerAnnouncementAndImage() {
        // Only the announcement and the image are set on top of the copied signature.
        ServerConfig config = configWith("Maintenance tonight", null);
        // A 1x1 PNG.
        config.setImage("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        ServerConfigStore.configState.setValue(config);
        openSettings();
        assertEquals("Maintenance tonight", settings.binding.serverInfoText.getText().toString());
        assertTrue(settings.binding.serverInfoText.isShown());
        assertTrue(settings.binding.serverInfoImage.isShown());
    }

    @Test
    public void tenQuickTapsSwitchToTheDeveloperPlaylist() {
        // Port 9 on loopback, so the switch can be checked without any download succeeding.
        String developerUrl = "http://127.0.0.1:9/dev.dat";
        ServerConfigStore.configState.setValue(configWith("", developerUrl));
        openSettings();
        boolean favoritesOnly = SettingsKeys.showFavoritesOnly.getValue();
        // Nine quick taps must not switch the playlist; the tenth does, inside the two-second
        // window that start makes room for.
        for (int i = 0; i < 9; i++) {
            row(R.string.channel_list).performClick();
        }
        assertTrue(!developerUrl.equals(SettingsKeys.playlistUrl.getValue()));
        row(R.string.channel_list).performClick();
        assertEquals(developerUrl, SettingsKeys.playlistUrl.getValue());
        // Ten taps toggle favorites-only an even number of times.
        assertEquals(favoritesOnly, SettingsKeys.showFavoritesOnly.getValue());
    }

    private static ServerConfig configWith(String announcement, String developerUrl) {
        // Only the signature is copied from the current config; every other field of the new
        // config is left at its default.
        ServerConfig old = ServerConfigStore.getConfig();
        ServerConfig config = new ServerConfig();
        config.setSignature(old.getSignature());
        config.setAnnouncement(announcement);
        config.setDeveloperPlaylistUrl(developerUrl);
        return config;
    }

    private void openSettings() {
        // Sets the overlay mode directly instead of going through keys, then checks that the panel
        // became visible.
        activity.getAppIntegrityViewModel().mode.setValue(OverlayType.APP_SETTINGS);
        idle(300);
        assertEquals(View.VISIBLE, settings.getVisibility());
    }

    /** The row with this title, scrolled into view. */
    private View row(int titleRes) {
        RecyclerView list = settings.binding.rvSettings;
        // Finds the item by its title resource, scrolls it into view and idles so the list binds
        // its holder; an item without a holder, or no matching row, fails the test.
        for (int i = 0; i < settings.items.size(); i++) {
            if (((SettingItem) settings.items.get(i)).titleRes == titleRes) {
                list.scrollToPosition(i);
                idle(100);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                assertNotNull(holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + titleRes);
    }

    private void key(int code) {
        // The down and the up are 50 ms apart in app time, and the 300 ms afterwards lets overlay
        // changes finish.
        long down = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        idle(50);
        activity.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        idle(300);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Checks up to 100 times, 100 ms of app time apart, so about 10 s, then asserts one last
        // time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long ms) {
        // TestDevice.idle advances the clock; the extra idle then runs tasks that are already due,
        // including those posted during the last slice.
        TestDevice.idle(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
