/*
 * Robolectric tests that serve the webpage adapter list and the server config from a local
 * MockWebServer. The first sends the set-adapter-url broadcast and checks the saved setting, the
 * adapter lookup and the cache file. The second makes a config refresh due and checks that it
 * downloads, saves and publishes. The third makes every request fail and checks that the refresh
 * stops asking and ends when its job is cancelled. Adapters and config are shared static state, so
 * setup saves them, and teardown puts them back and deletes the written files.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evvitix.webviewtv.core.ServerConfig;
import com.evvitix.webviewtv.core.WebpageAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.config.ServerConfigFetcher;
import serverconfig.ServerConfigStore;
import settings.SettingsKeys;

/** Webpage adapters and server config downloaded from a local server. */
@RunWith(RobolectricTestRunner.class)
public class WebDataRefreshTest {
    /**
     * A single adapter. The lookup in the first test finds it from a full https page url on that
     * host, so its url need not match exactly.
     */
    private static final String ADAPTERS = "[{\"url\": \"new.example\", \"userAgent\": \"TestAgent/2.0\"}]";
    private static final String CONFIG = "{\"announcement\": \"fresh\", \"pcUserAgent\": \"PcAgent/3.0\"}";

    private final MockWebServer server = new MockWebServer();
    private List<WebpageAdapter> adapters;
    private ServerConfig config;

    @Before
    public void start() throws Exception {
        adapters = WebpageAdapterRepository.adapters.getValue();
        config = ServerConfigStore.getConfig();
        // One dispatcher answers both downloads: a path ending in server_config.dat gets CONFIG,
        // and any other path gets ADAPTERS.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("server_config.dat") ? CONFIG : ADAPTERS);
            }
        });
        server.start();
        // The parent folders must exist for the code under test to write the cache file and the
        // config file.
        WebpageAdapterRepository.cacheFile.getParentFile().mkdirs();
        ServerConfigStore.configFile.getParentFile().mkdirs();
    }

    @After
    public void stop() throws Exception {
        // Restored even when a test fails, so later tests start from the application's own values.
        WebpageAdapterRepository.adapters.setValue(adapters);
        ServerConfigStore.configState.setValue(config);
        WebpageAdapterRepository.cacheFile.delete();
        ServerConfigStore.configFile.delete();
        server.shutdown();
    }

    @Test
    public void setAdapterUrlReplacesTheAdapters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = server.url("/webpage_adapter.dat").toString();
        context.sendBroadcast(new Intent("com.evvitix.webviewtv.action.SET_ADAPTER_URL")
                .setPackage(context.getPackageName()).putExtra("url", url));
        // The broadcast is delivered on the main looper, which Robolectric runs only when idled.
        // The download finishes later, hence the polling below.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls for up to 5 seconds (100 × 50 ms) until the published list is a different object
        // from the one saved in setup.
        for (int i = 0; i < 100 && WebpageAdapterRepository.adapters.getValue() == adapters; i++) {
            Thread.sleep(50);
        }
        assertEquals(url, SettingsKeys.adapterUrl.getValue());
        assertEquals("TestAgent/2.0", WebpageAdapterRepository.findAdapterByUrl("https://new.example/live").getUserAgent());
        assertEquals(ADAPTERS, new String(FilesKt.readBytes(WebpageAdapterRepository.cacheFile), StandardCharsets.UTF_8));
    }

    @Test
    public void serverConfigRefreshWhenDueFetchesSavesAndPublishes() throws Exception {
        // GitHub itself is out of reach here; its mirror is the local server
        ServerConfig mirrored = new ServerConfig();
        // With the server root as the one proxy, the config request reaches the local server; the
        // last assertion checks the path it asked for.
        mirrored.setGithubProxies(Collections.singletonList(server.url("/").toString()));
        ServerConfigStore.configState.setValue(mirrored);
        // A last-update time of 0 makes the refresh due.
        SettingsKeys.configLastUpdate.setValue(0L);

        // runBlocking lets Java call the suspending fetchConfig, handing the continuation through
        // the lambda.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new ServerConfigFetcher().fetchConfig(cont));

        assertEquals("fresh", ServerConfigStore.getConfig().getAnnouncement());
        assertEquals(CONFIG, new String(FilesKt.readBytes(ServerConfigStore.configFile), StandardCharsets.UTF_8));
        assertTrue(SettingsKeys.configLastUpdate.getValue() > 0);
        assertTrue(server.takeRequest().getPath().endsWith("/server_config.dat"));
    }

    @Test
    public void failedServerConfigRefreshWaitsAndEndsWhenCancelled() throws Exception {
        QueueDispatcher failing = new QueueDispatcher();
        // With no responses queued, fail-fast gives every request a 500 response.
        failing.setFailFast(new MockResponse().setResponseCode(500));
        server.setDispatcher(failing);
        // The application's own refresh has found nothing due, or failed offline and waits a minute
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ServerConfigManager").isEmpty(); i++) {
            Thread.sleep(50);
        }
        ServerConfig mirrored = new ServerConfig();
        mirrored.setGithubProxies(Collections.singletonList(server.url("/").toString()));
        ServerConfigStore.configState.setValue(mirrored);
        SettingsKeys.configLastUpdate.setValue(0L);
        // Launched on the IO dispatcher in GlobalScope, so the test thread stays free to watch the
        // server and cancel the job.
        Job refresh = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, cont) -> new ServerConfigFetcher().fetchConfig(cont));
        // Blocks until a request reaches the server, then records how many have come in so far.
        server.takeRequest();
        int tries = server.getRequestCount();
        Thread.sleep(500);
        // The next round waits a minute
        assertEquals(tries, server.getRequestCount());
        refresh.cancel(null);
        // Polls for up to 5 seconds; completion shows that the wait before the next try ends on
        // cancellation.
        for (int i = 0; i < 100 && !refresh.isCompleted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(refresh.isCompleted());
    }
}
