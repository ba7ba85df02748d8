/*
 * Robolectric tests of the playlist code against a local MockWebServer. They cover which playlist
 * PlaylistLoader uses with and without a saved file, and downloading, saving and publishing. They
 * also cover the wait after a failed refresh, the set-playlist-url broadcast, the favorites group
 * in ChannelRepository's list, the developer-playlist setting, AppUtils.buildPlaylist and when an
 * update is due. SettingsKeys values and the loader's state are shared across tests, so tests set
 * what they need first and put some values back at the end. Playlists are compared as text through
 * names, and results that arrive later through waitFor.
 */
package app.config;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvitix.webviewtv.core.Channel;
import com.evvitix.webviewtv.core.ServerConfig;
import com.evvitix.webviewtv.core.Url;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.build.BuildTime;
import app.model.Playlist;
import app.util.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import serverconfig.ServerConfigStore;
import settings.SettingsInitializer;
import settings.SettingsKeys;

@RunWith(RobolectricTestRunner.class)
public class PlaylistDataTest {
    private static final long DAY = 86_400_000L;
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void startPlaylistIsSavedThenBundledThenEmpty() {
        File saved = PlaylistLoader.INSTANCE.getPlaylistFile();
        saved.getParentFile().mkdirs();
        saved.delete();
        // With no saved file, the bundled playlist is used 119 days after the build timestamp and
        // nothing is used at 121 days, so the bundled list stops applying between those two ages.
        assertEquals("央视频道", PlaylistLoader.INSTANCE.localPlaylist(BuildTime.timestamp + 119 * DAY).groups.get(0).name);
        assertTrue(PlaylistLoader.INSTANCE.localPlaylist(BuildTime.timestamp + 121 * DAY).groups.isEmpty());
        // A saved file wins even past that age; it is deleted again afterwards so later tests
        // start without it.
        FilesKt.writeBytes(saved, json("S", "s1").getBytes(UTF_8));
        assertEquals("S:s1", names(PlaylistLoader.INSTANCE.localPlaylist(BuildTime.timestamp + 121 * DAY)));
        saved.delete();
    }

    @Test
    public void refreshDownloadsSavesAndPublishes() throws Exception {
        // The 300 ms body delay keeps the update running long enough for isUpdating to be seen as
        // true.
        server.enqueue(new MockResponse().setBody(json("R", "r1")).setBodyDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        SettingsKeys.playlistUrl.setValue(server.url("/list.dat").toString());
        PlaylistLoader.requestUpdate(true);
        waitFor(() -> PlaylistLoader.isUpdating.getValue());
        waitFor(() -> names(PlaylistLoader.playlist.getValue()).equals("R:r1") && !PlaylistLoader.isUpdating.getValue());
        assertEquals("/list.dat", server.takeRequest().getPath());
        assertEquals(json("R", "r1"), new String(FilesKt.readBytes(PlaylistLoader.INSTANCE.getPlaylistFile()), UTF_8));
        // After a successful download, the update is no longer due.
        assertFalse(PlaylistLoader.INSTANCE.needUpdate());

        // A 500 response makes downloadPlaylist throw an IOException and leaves the published
        // playlist as the very same object as before.
        server.enqueue(new MockResponse().setResponseCode(500));
        Playlist before = PlaylistLoader.playlist.getValue();
        Exception failure = assertThrows(Exception.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> PlaylistLoader.INSTANCE.downloadPlaylist(cont)));
        assertTrue(failure instanceof IOException);
        assertSame(before, PlaylistLoader.playlist.getValue());
    }

    @Test
    public void failedRefreshWaitsUntilANewerRequest() throws InterruptedException {
        // The loader's own first request finds nothing due
        SettingsKeys.playlistLastUpdate.setValue(System.currentTimeMillis());
        // Waits until the loader is collecting refresh requests, so the request below is not sent
        // before anything listens.
        waitFor(() -> PlaylistLoader.INSTANCE.getRefreshRequests().getSubscriptionCount().getValue() > 0);
        server.enqueue(new MockResponse().setResponseCode(500));
        SettingsKeys.playlistUrl.setValue(server.url("/list.dat").toString());
        PlaylistLoader.requestUpdate(true);
        // Waits for the failing request, then half a second more to see whether another one
        // follows.
        waitFor(() -> server.getRequestCount() > 0);
        Thread.sleep(500);
        // The failed refresh waits a minute to try again; a newer request cancels it and runs its own
        assertEquals(1, server.getRequestCount());
        server.enqueue(new MockResponse().setBody(json("N", "n1")));
        PlaylistLoader.requestUpdate(true);
        waitFor(() -> names(PlaylistLoader.playlist.getValue()).equals("N:n1") && !PlaylistLoader.isUpdating.getValue());
    }

    @Test
    public void setPlaylistUrlBroadcastTakesOnlyHttpUrls() {
        SettingsKeys.playlistUrl.setValue("");
        // An ftp address is ignored, and the setting keeps its empty value.
        send("ftp://example.org/list.dat");
        assertEquals("", SettingsKeys.playlistUrl.getValue());
        server.enqueue(new MockResponse().setBody(json("B", "b1")));
        String url = server.url("/b.dat").toString();
        // An http address is stored and starts a download, which the last wait checks for.
        send(url);
        assertEquals(url, SettingsKeys.playlistUrl.getValue());
        waitFor(() -> names(PlaylistLoader.playlist.getValue()).equals("B:b1"));
    }

    @Test
    public void channelListPutsFavoritesFirst() {
        SettingsKeys.showFavoritesOnly.setValue(false);
        // Starts from no favorites and all groups shown, since both settings are shared with other
        // tests.
        SettingsKeys.favorites.setValue(Set.of());
        PlaylistLoader.playlist.setValue(AppUtils.buildPlaylist(List.of(ch("G", "a"), ch("G", "b"), ch("H", "c"))));
        waitFor(() -> names(ChannelRepository.channelState.getValue()).equals("G:a,b|H:c"));
        // Favorites are stored as "group,name". The channel then appears in a group listed first,
        // named by the same literal as StarClickListener.FAVORITES_GROUP, and also still in its
        // own group.
        SettingsKeys.favorites.setValue(Set.of("H,c"));
        waitFor(() -> names(ChannelRepository.channelState.getValue()).equals("收藏夹:c|G:a,b|H:c"));
        SettingsKeys.showFavoritesOnly.setValue(true);
        waitFor(() -> names(ChannelRepository.channelState.getValue()).equals("收藏夹:c"));
        // With favorites-only on and no favorites, the favorites group still appears, with no
        // channels.
        SettingsKeys.favorites.setValue(Set.of());
        waitFor(() -> names(ChannelRepository.channelState.getValue()).equals("收藏夹:"));
        SettingsKeys.showFavoritesOnly.setValue(false);
    }

    @Test
    public void developerPlaylistSwitch() {
        ServerConfig config = ServerConfigStore.getConfig();
        String bundled = config.getDeveloperPlaylistUrl();
        SettingsKeys.playlistUrl.setValue("http://old.example/list.dat");
        SettingsKeys.playlistLastUpdate.setValue(System.currentTimeMillis());
        // With no developer url, SettingsInitializer(2) keeps the user's playlist url and does not
        // make an update due.
        config.setDeveloperPlaylistUrl(null);
        new SettingsInitializer(2).invoke();
        assertEquals("http://old.example/list.dat", SettingsKeys.playlistUrl.getValue());
        assertFalse(PlaylistLoader.INSTANCE.needUpdate());

        server.enqueue(new MockResponse().setBody(json("D", "d1")));
        config.setDeveloperPlaylistUrl(server.url("/dev.dat").toString());
        new SettingsInitializer(2).invoke();
        // The shared config is restored right after the switch, before any assertion can fail and
        // leave the test url in place.
        config.setDeveloperPlaylistUrl(bundled);
        assertEquals(server.url("/dev.dat").toString(), SettingsKeys.playlistUrl.getValue());
        // The switch shows this toast, and the download from the new url publishes its playlist.
        assertEquals("Switched to the developer channel list", ShadowToast.getTextOfLatestToast());
        waitFor(() -> names(PlaylistLoader.playlist.getValue()).equals("D:d1"));
    }

    @Test
    public void buildPlaylistGroupsNumbersAndChecks() {
        Playlist playlist = AppUtils.buildPlaylist(List.of(ch("G", "a"), ch("H", "b"), ch("G", "c")));
        // Groups keep the order of their first channel, channels keep input order within a group,
        // and numbering restarts at 1 in each group. So c, second in G, gets number 2, and b,
        // first in H, gets 1.
        assertEquals("G:a,c|H:b", names(playlist));
        assertEquals(2, playlist.groups.get(0).channels.get(1).getNumber());
        assertEquals(1, playlist.groups.get(1).channels.get(0).getNumber());
        // A null list gives an empty playlist, a blank channel name gives null, and a channel with
        // no urls or a blank url throws IllegalArgumentException.
        assertTrue(AppUtils.buildPlaylist(null).groups.isEmpty());
        assertNull(AppUtils.buildPlaylist(List.of(ch("G", " "))));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.buildPlaylist(List.of(new Channel("x", "G", List.of()))));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.buildPlaylist(List.of(new Channel("x", "G", List.of(new Url(" "))))));
    }

    @Test
    public void updateIsDueOncePeriodDaysHavePassed() {
        long now = System.currentTimeMillis();
        // With a 5-day period, 4 days since the last update is not due and 6 days is; raising the
        // period to 7 makes 6 days not due again.
        SettingsKeys.playlistUpdatePeriod.setValue(5);
        SettingsKeys.playlistLastUpdate.setValue(now - 4 * DAY);
        assertFalse(PlaylistLoader.INSTANCE.needUpdate());
        SettingsKeys.playlistLastUpdate.setValue(now - 6 * DAY);
        assertTrue(PlaylistLoader.INSTANCE.needUpdate());
        SettingsKeys.playlistUpdatePeriod.setValue(7);
        assertFalse(PlaylistLoader.INSTANCE.needUpdate());
        // Puts back a 5-day period and a fresh last update for later tests.
        SettingsKeys.playlistUpdatePeriod.setValue(5);
        SettingsKeys.playlistLastUpdate.setValue(now);
    }

    private static Channel ch(String group, String name) {
        // One channel in the given group, with a single url built from its name.
        return new Channel(name, group, List.of(new Url("https://tv.example/" + name)));
    }

    private static String json(String group, String name) {
        // The same channel as ch, written as a one-element JSON array in the form the loader
        // downloads and saves.
        return "[{\"name\":\"" + name + "\",\"groupName\":\"" + group + "\",\"urls\":[{\"url\":\"https://tv.example/" + name + "\"}]}]";
    }

    private static String names(Playlist playlist) {
        // Flattens a playlist to text such as "G:a,c|H:b": each group's name, a colon and its
        // channel names joined by commas, with groups joined by bars.
        return playlist.groups.stream().map(g -> g.name + ":" + g.channels.stream().map(Channel::getName)
                .collect(Collectors.joining(","))).collect(Collectors.joining("|"));
    }

    private static void send(String url) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.evvitix.webviewtv.action.SET_PLAYLIST_URL").setPackage(app.getPackageName()).putExtra("url", url));
        // Idling the main looper delivers the broadcast before send returns, so the setting can be
        // checked at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work runs meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        // Tries up to 500 times with 20 ms between, about 10 seconds, idling the main looper each
        // round so work posted to it runs. The final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
