package com.evvitix.webviewtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;

import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.v2.R;
import com.tencent.smtt.sdk.WebView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part, which Robolectric's device leaves out: a signing certificate for every
 * installed app, a system WebView package, and a web engine that reports each page load to the
 * page client. The certificate is a test key, so the app's integrity check stays failing, as for
 * any build not signed with the release key.
 */
public final class TestDevice {
    private TestDevice() {
    }

    /** Starts MainActivity on this device; its web view reports page loads from before it resumes. */
    public static ActivityController<MainActivity> startApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Signature testKey = new Signature("00");
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{testKey});
        info.signatures = new Signature[]{testKey};
        info.signingInfo = signing;
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        WebView web = controller.get().findViewById(R.id.webView);
        shadowOf((android.webkit.WebView) web.getView()).performSuccessfulPageLoadClientCallbacks();
        return controller.start().postCreate(null).resume().visible();
    }

    /** Runs the main looper for ms of app time, giving background threads a moment too. */
    public static void idle(long ms) {
        for (long done = 0; done < ms; done += 100) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - done)));
        }
    }
}
