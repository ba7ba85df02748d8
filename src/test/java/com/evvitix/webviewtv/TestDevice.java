package com.evvitix.webviewtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part: a device holds a signing certificate for every installed app, which
 * Robolectric's package manager leaves out. This one is a test key, so the app's integrity
 * check stays failing, as for any build not signed with the release key.
 */
public final class TestDevice {
    private TestDevice() {
    }

    public static void signApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Signature testKey = new Signature("00");
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{testKey});
        info.signatures = new Signature[]{testKey};
        info.signingInfo = signing;
    }
}
