/*
 * Starts analytics and, for a matching build, registers crash handling, a persistent uuid and the
 * device model. It hashes each signing certificate of the fixed package name with SHA-256 and
 * compares the hashes with the signature from the server config. The analytics channel is
 * "official" only when a hash matches and the running package has that same name, otherwise
 * "third". Page collection is switched to manual, so pages are recorded only through
 * AnalyticsAction's start and end calls. Any exception, checked or not, reaches the caller
 * unwrapped.
 */
package app.analytics;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.UUID;

import compare.Equality;

import serverconfig.ServerConfigStore;

import app.core.AppInfo;
import app.core.CrashLog;
import crash.CrashRegistry;

import encoding.Hex;

import global.AppContext;

import app.crash.CrashModule;

import settings.SettingsKeys;

import support.WindowHelper;

import text.Strings;

public abstract class AnalyticsSetup {

    /**
     * Name of the page last started by AnalyticsAction, or null when none is open; it is compared
     * before each page change.
     */
    public static String currentPage;

    public static void initAnalytics() {
        try {
            boolean match = false;
            String channel;
            String signImpl = ServerConfigStore.getConfig().getSignature();
            PackageManager packageManager = AppContext.app.getPackageManager();
            Signature[] signers;
            // Android 9 (API 28) and later report signers through SigningInfo, requested with the
            // GET_SIGNING_CERTIFICATES flag; older versions use the GET_SIGNATURES flag and the
            // signatures array.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageManager.getPackageInfo("com.evvitix.webviewtv.v2", 134217728).signingInfo;
                signers = signingInfo.getApkContentsSigners();
            } else {
                signers = packageManager.getPackageInfo("com.evvitix.webviewtv.v2", 64).signatures;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signer : signers) {
                byte[] hash = digest.digest(signer.toByteArray());
                // Hex case is ignored, so both an upper-case and a lower-case digest from the
                // server config match.
                if (Hex.toHex(hash).equalsIgnoreCase(signImpl)) {
                    match = true;
                    break;
                }
            }
            boolean samePackage = Equality.areEqual(AppContext.app.getPackageName(), "com.evvitix.webviewtv.v2");
            boolean official = match && samePackage;
            if (official) {
                channel = "official";
            } else {
                channel = "third";
            }
            UMConfigure.preInit(AppContext.app, "YOUR_UMENG_APPKEY", channel);
            UMConfigure.init(AppContext.app, 2, "");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            // Crash reporting is enabled only for the correctly signed official package.
            if (official) {
                CrashModule module = CrashModule.INSTANCE;
                module.id = 1004;
                // The contains check under the class lock keeps the module from being registered
                // twice if this runs again.
                synchronized (CrashRegistry.class) {
                    ArrayList list = CrashRegistry.modules;
                    if (!list.contains(module)) {
                        list.add(module);
                    }
                }
                CrashRegistry.init(AppContext.app);
                String uuid = (String) SettingsKeys.uuid.getValue();
                // The uuid is generated once and saved, so later starts reuse the same value.
                if (Strings.isNullOrEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString();
                    SettingsKeys.uuid.setValue(uuid);
                }
                WindowHelper.setUuid(AppContext.app, uuid);
                String deviceModel = Build.MANUFACTURER + '/' + Build.MODEL + '/' + Build.PRODUCT;
                if (!TextUtils.isEmpty(deviceModel)) {
                    AppInfo appInfo = AppInfo.getInstance(AppContext.app);
                    CrashLog.log(0, "change deviceModel，old:%s new:%s", appInfo.deviceModel, deviceModel);
                    appInfo.deviceModel = deviceModel;
                    if (!TextUtils.isEmpty(deviceModel)) {
                        CrashLog.save("deviceModel", deviceModel);
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
