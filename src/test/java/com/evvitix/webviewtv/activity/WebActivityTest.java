/*
 * Checks that WebActivity loads the URL from its intent and picks the user agent from the webpage
 * adapter that matches that URL. Each test swaps in its own adapter list, and the list bundled
 * with the app is put back afterwards. open builds a fresh activity for each URL and returns its
 * web view.
 */
package com.evvitix.webviewtv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evvitix.webviewtv.core.WebpageAdapter;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.WebpageView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.WebpageAdapterRepository;
import serverconfig.ServerConfigStore;

/** The in-app browser loads its url, with the user agent of the matching webpage adapter. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The shared adapter list read before each test, so restore can put it back and later tests
     * see the original.
     */
    private List<WebpageAdapter> bundled;

    @Before
    public void keep() {
        bundled = WebpageAdapterRepository.adapters.getValue();
    }

    @After
    public void restore() {
        WebpageAdapterRepository.adapters.setValue(bundled);
    }

    @Test
    public void loadsItsUrlWithTheMatchingAdaptersUserAgent() {
        // Two adapters: one matching "example.com/live" with a fixed agent, and one matching
        // "m.example.org" with a null agent and the flag set, for which the test expects the
        // server config's mobile user agent.
        WebpageAdapterRepository.adapters.setValue(Arrays.asList(
                new WebpageAdapter("example.com/live", "TestAgent/1.0", false),
                new WebpageAdapter("m.example.org", null, true)));

        WebpageView web = open("https://example.com/live/1", true);
        assertEquals("https://example.com/live/1", shadowOf((WebView) web.getView()).getLastLoadedUrl());
        assertEquals("TestAgent/1.0", web.getSettings().getUserAgentString());

        web = open("https://m.example.org/tv", true);
        assertEquals(ServerConfigStore.getConfig().getMobileUserAgent(), web.getSettings().getUserAgentString());

        // With auto_user_agent false, only the loaded URL is checked.
        web = open("https://example.com/live/2", false);
        assertEquals("https://example.com/live/2", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    /**
     * setup runs the activity through create, start and resume, so the URL has been loaded by the
     * time the web view is returned.
     */
    private static WebpageView open(String url, boolean autoUserAgent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("auto_user_agent", autoUserAgent);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webView);
    }
}
