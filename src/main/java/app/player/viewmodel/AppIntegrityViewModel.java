package app.player.viewmodel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.SystemClock;

import androidx.appcompat.app.RestartableJob;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.evvitix.webviewtv.app.LiveApplication;
import app.overlay.OverlayType;
import app.schedule.DelayedAppLaunch;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import appcore.AppContext;

import checks.Equality;

import flows.Flows;
import flows.HistoryBuffer;
import flows.MutableObservableValue;

import scope.TaskScope;

import serverconfig.ServerConfigStore;

import tasks.CoroutineLauncher;
import tasks.Task;
import tasks.TaskImpl;

import util.Hex;

/**
 * Holds the overlay mode, a loading flag and two five-entry event buffers. Construction also
 * checks the signing certificate and package name against expected values.
 */
public final class AppIntegrityViewModel extends ViewModel {
    public long lastRefresh;
    public final MutableObservableValue mode = Flows.stateFlow(OverlayType.STANDARD);
    public final MutableObservableValue loading = Flows.stateFlow(Boolean.FALSE);
    public final HistoryBuffer events = Flows.historyBuffer(5);
    public final HistoryBuffer pendingEvents = Flows.historyBuffer(5);
    public final RestartableJob refreshJob = new RestartableJob(ViewModelKt.getViewModelScope(this), new ModeChangeCoroutine(this, null));

    public AppIntegrityViewModel() throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        File config = ServerConfigStore.configFile;
        String expected = ServerConfigStore.getConfig().getSignature();
        Context context = AppContext.application;
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        // API 28 and later expose signers through signingInfo. Older releases expose them only
        // through the signatures field.
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo info = pm.getPackageInfo("com.evvitix.webviewtv.v2", 134217728).signingInfo;
            signatures = info.getApkContentsSigners();
        } else {
            signatures = pm.getPackageInfo("com.evvitix.webviewtv.v2", 64).signatures;
        }
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        int length = signatures.length;
        boolean ok = false;
        // Passes if any signer's SHA-256 hex digest equals the configured signature, ignoring
        // case. With no signers it fails.
        for (int i = 0; i < length; i++) {
            byte[] digest = sha256.digest(signatures[i].toByteArray());
            String current = Hex.encode(digest);
            if (current.equalsIgnoreCase(expected)) {
                ok = true;
                break;
            }
        }
        LiveApplication application = AppContext.application;
        boolean pkgOk = Equality.areEqual(application.getPackageName(), "com.evvitix.webviewtv.v2");
        // 签名或包名不符
        if (!ok || !pkgOk) {
            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, new DelayedAppLaunch(this, null, 1), 3);
        }
    }

    public final void refreshIfDue() {
        long now = SystemClock.uptimeMillis();
        // Allows at most one restart per 1000 ms of uptime. uptimeMillis does not jump when the
        // wall clock is changed.
        if (now - this.lastRefresh >= 1000) {
            this.lastRefresh = now;
            RestartableJob job = this.refreshJob;
            Task running = (TaskImpl) job.job;
            // The earlier run is cancelled first, so only the latest launch stays active.
            if (running != null) {
                running.cancel(null);
            }
            job.job = CoroutineLauncher.launch((TaskScope) job.scope, null, new DelayedAppLaunch(job, null, 0), 3);
        }
    }
}
