package widgets;

import android.content.Context;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.AppSettingsView;

import app.overlay.ViewUtilsKt;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import serverconfig.ServerConfigStore;

/**
 * The "check for update" row: opens the server's download link unless the app is up to date. kind
 * is the caller's listener kind (0 for this row).
 */
public final class UpdateCheckListener implements Function0<Unit> {
    private final AppSettingsView view;
    public final int kind;
    private final Context context;

    public UpdateCheckListener(AppSettingsView view, int kind, Context context) {
        this.view = view;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        String url = ServerConfigStore.getConfig().getLatestDownloadUrl();
        if (view.isUpToDate() || url == null || url.isEmpty()) {
            AppUtils.showToast(R.string.already_latest);
        } else {
            ViewUtilsKt.openInBrowser(context, url);
        }
        return Unit.INSTANCE;
    }
}
