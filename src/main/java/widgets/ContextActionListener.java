/*
 * Runs one of three settings actions, chosen by kind, when Kotlin code invokes it as a no-argument
 * function. Kind 0 builds an about dialog from the app name and the installed version. Kind 1 and
 * any other value each start WebActivity on one of the two constant pages, passing the address in
 * the "url" extra.
 */
package widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.evvitix.webviewtv.activity.WebActivity;
import com.evvitix.webviewtv.v2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings rows that open something: 0 the about dialog, 1 the X5 debug page, 2 a browser test
 * page (both in WebActivity).
 */
public final class ContextActionListener implements Function0<Unit> {
    public static final String TBS_DEBUG_URL = "http://debugtbs.qq.com";
    public static final String BROWSER_TEST_URL = "https://html5test.co";

    private final Context context;
    private final int kind;

    public ContextActionListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                String versionName;
                try {
                    // The version is read from this package's own PackageInfo; if the lookup
                    // throws NameNotFoundException, the dialog shows an empty version instead of
                    // failing.
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    versionName = "";
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.about_app)
                        .setMessage(context.getString(R.string.about_message, context.getString(R.string.app_name), versionName))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            }
            case 1:
                openPage(TBS_DEBUG_URL);
                break;
            default:
                openPage(BROWSER_TEST_URL);
                break;
        }
        // A Function0<Unit> has to hand back the Unit singleton to its Kotlin callers.
        return Unit.INSTANCE;
    }

    private void openPage(String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
    }
}
