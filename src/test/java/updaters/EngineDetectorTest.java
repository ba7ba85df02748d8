/*
 * Checks how EngineDetector labels the current WebView package reported by Robolectric's
 * ShadowWebView, and the major version it takes from versionName. Each case sets the package
 * through detect, and reset clears it so it does not leak into later tests.
 */
package updaters;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.schedule.WebViewInfo;

/** The web view label and major version shown in the exit panel and the settings. */
@RunWith(RobolectricTestRunner.class)
public class EngineDetectorTest {

    @After
    public void reset() {
        ShadowWebView.setCurrentWebViewPackage(null);
    }

    @Test
    public void labelsTheSystemWebViewPackageWithItsMajorVersion() {
        // A known package gets its label and the number before the first dot, e.g. "120.0.6099.43"
        // gives 120.
        assertInfo("GW", 120, detect("com.google.android.webview", "120.0.6099.43"));
        // A version name with no leading number gives 0, and an unknown package gets UKN and 0
        // even when its version is numeric.
        assertInfo("AW", 0, detect("com.android.webview", "dev build"));
        assertInfo("UKN", 0, detect("org.example.webview", "99.1"));
        ShadowWebView.setCurrentWebViewPackage(null);
        // With no package set at all, the result is UKN with version 0.
        assertInfo("UKN", 0, EngineDetector.detect(RuntimeEnvironment.getApplication()));
    }

    private static WebViewInfo detect(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        ShadowWebView.setCurrentWebViewPackage(info);
        return EngineDetector.detect(RuntimeEnvironment.getApplication());
    }

    private static void assertInfo(String name, int version, WebViewInfo info) {
        assertEquals(name, info.name);
        assertEquals(version, info.version);
    }
}
