/*
 * Holds the player's overlay mode and loading flags. On construction it checks the installed app's
 * signing certificates and package name against the server config: each signer is hashed with
 * SHA-256 and compared as hex, ignoring case, with the expected value. If no signer matches or the
 * package name differs, a delayed notification job is launched. refreshIfDue, throttled to once
 * per second, restarts refreshJob, which was built around ModeChangeCoroutine.
 */
package app.player.viewmodel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.evvitix.webviewtv.app.LiveApplication;
import app.overlay.OverlayType;
import app.schedule.DelayedAppLaunch;
import app.schedule.RestartableJob;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.context.AppContext;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.channels.BufferOverflow;

import serverconfig.ServerConfigStore;

import kotlinx.coroutines.Job;

import okio.ByteString;

public final class AppIntegrityViewModel extends ViewModel {
    /**
     * Holds the SystemClock.uptimeMillis value of the last accepted refresh, which refreshIfDue
     * compares against.
     */
    public long lastRefresh;
    public final MutableStateFlow<OverlayType> mode = StateFlowKt.MutableStateFlow(OverlayType.STANDARD);
    // The overlay mode under the names its readers use.
    public final MutableStateFlow<OverlayType> state = mode;
    public final MutableStateFlow<OverlayType> overlayType = mode;
    public final MutableStateFlow<OverlayType> overlayState = mode;
    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Replays the last five events to new collectors with no extra buffer; when it is full the
     * oldest is dropped, so emitting does not suspend.
     */
    public final MutableSharedFlow<Unit> events = SharedFlowKt.MutableSharedFlow(5, 0, BufferOverflow.DROP_OLDEST);
    public final MutableSharedFlow<Unit> pendingEvents = SharedFlowKt.MutableSharedFlow(5, 0, BufferOverflow.DROP_OLDEST);
    public final RestartableJob refreshJob = new RestartableJob(ViewModelKt.getViewModelScope(this), new ModeChangeCoroutine(this, null));

    public AppIntegrityViewModel() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        File config = ServerConfigStore.configFile;
        String expected = ServerConfigStore.getConfig().getSignature();
        Context context = AppContext.application;
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo info = pm.getPackageInfo("com.evvitix.webviewtv.v2", 134217728).signingInfo;
            signatures = info.getApkContentsSigners();
        } else {
            signatures = pm.getPackageInfo("com.evvitix.webviewtv.v2", 64).signatures;
        }
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        int length = signatures.length;
        boolean ok = false;
        // A single matching signer is enough; an empty array leaves ok false.
        for (int i = 0; i < length; i++) {
            byte[] digest = sha256.digest(signatures[i].toByteArray());
            String current = ByteString.of(digest).hex();
            if (current.equalsIgnoreCase(expected)) {
                ok = true;
                break;
            }
        }
        LiveApplication application = AppContext.application;
        boolean pkgOk = Intrinsics.areEqual(application.getPackageName(), "com.evvitix.webviewtv.v2");
        // 签名或包名不符
        if (!ok || !pkgOk) {
            DelayedAppLaunch.launchNotifyAfterRandomDelay(this);
        }
    }

    public final void reset() {
        refreshIfDue();
    }

    public final void refreshIfDue() {
        long now = SystemClock.uptimeMillis();
        // Calls less than 1000 ms apart are dropped. For example, of calls at 5000 and 5600 only
        // the first restarts the job.
        if (now - this.lastRefresh >= 1000) {
            this.lastRefresh = now;
            RestartableJob job = this.refreshJob;
            Job running = job.job;
            if (running != null) {
                // The previous run is cancelled before the new launch so the two do not overlap.
                running.cancel(null);
            }
            job.job = DelayedAppLaunch.launchDelayedAppLaunch(job);
        }
    }
}
