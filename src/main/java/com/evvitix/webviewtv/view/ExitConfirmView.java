/*
 * Builds the exit confirmation panel. It inflates its layout and binds the exit and settings
 * buttons, the logo and two info lines. The info lines show the app version, the WebView name and
 * version, and the Android release, and each button gets a click handler. The WebView details are
 * read from the channel view model, where ChannelWebpageView's constructor stores them. Key
 * handling keeps focus inside the panel: becoming visible, or any key arriving while nothing
 * inside is focused, posts a focus request, while back and escape are left unhandled.
 */
package com.evvitix.webviewtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.WidgetExitConfirmBinding;
import app.markers.ControlMarker;
import app.schedule.WebViewInfo;
import app.ui.updaters.ExitConfirmClickListener;

import app.util.ViewFinder;
import app.ui.updaters.ExitConfirmCoroutineKt;
import host.ViewModelHost;

import com.evvitix.webviewtv.v2.R;

@SuppressLint("SetTextI18n")
public final class ExitConfirmView extends LinearLayout implements ControlMarker {

    public static final int NONE;

    public final WidgetExitConfirmBinding views;

    static {
        NONE = 0;
    }

    public ExitConfirmView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.widget_exit_confirm, this);
        // Each step records the ID it is about to check before the lookup, so a missing view is
        // named exactly in the exception below; for example, when tvAppInfo is absent, missingId
        // holds R.id.tvAppInfo.
        int missingId = R.id.btnExit;
        View btnExit = (FocusableButton) ViewFinder.findChildViewById(this, R.id.btnExit);
        if (btnExit != null) {
            missingId = R.id.btnSettings;
            View btnSettings = (FocusableButton) ViewFinder.findChildViewById(this, R.id.btnSettings);
            if (btnSettings != null) {
                missingId = R.id.ivLogo;
                ImageView ivLogo = (ImageView) ViewFinder.findChildViewById(this, R.id.ivLogo);
                if (ivLogo != null) {
                    missingId = R.id.tvAppInfo;
                    TextView tvAppInfo = (TextView) ViewFinder.findChildViewById(this, R.id.tvAppInfo);
                    if (tvAppInfo != null) {
                        missingId = R.id.tvSystemInfo;
                        TextView tvSystemInfo = (TextView) ViewFinder.findChildViewById(this, R.id.tvSystemInfo);
                        if (tvSystemInfo != null) {
                            WidgetExitConfirmBinding binding = new WidgetExitConfirmBinding(btnExit, btnSettings, ivLogo, tvAppInfo, tvSystemInfo);
                            this.views = binding;
                            // The panel is clickable so touches stop at it, but not focusable, so
                            // focus lands on the buttons inside.
                            this.setClickable(true);
                            this.setFocusable(false);
                            this.setGravity(Gravity.CENTER);
                            this.setOrientation(VERTICAL);
                            this.setClipChildren(false);

                            String versionName;
                            // The app looks up its own package; NameNotFoundException is checked,
                            // so rethrow passes it on unchanged without a throws clause.
                            try {
                                PackageManager pm = context.getPackageManager();
                                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                throw rethrow(e);
                            }
                            WebViewInfo webViewInfo = ViewModelHost.getHostOf(this).getChannelViewModel().playbackBackend;
                            String webViewName = webViewInfo.name;
                            int webViewVersion = webViewInfo.version;
                            String tooOldWarning;
                            // The warning is added only for a WebView reported under the default
                            // name with a version below 78. For example, version 70 gives "App:
                            // 1.0 | <name>: 70 " followed by the too_old text, while version 78 or
                            // any other name ends with the space only.
                            if (Intrinsics.areEqual(WebViewInfo.DEFAULT_VALUE, webViewName) && webViewVersion < 78) {
                                tooOldWarning = context.getString(R.string.too_old);
                            } else {
                                tooOldWarning = "";
                            }
                            tvAppInfo.setText("App: " + versionName + " | " + webViewName + ": " + webViewVersion + ' ' + tooOldWarning);
                            tvSystemInfo.setText("Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");

                            // The second argument tells the shared listener class which button it
                            // serves: 0 for settings, 1 for exit.
                            btnSettings.setOnClickListener(new ExitConfirmClickListener(this, 0));
                            btnExit.setOnClickListener(new ExitConfirmClickListener(this, 1));

                            ExitConfirmCoroutineKt.startUpdates(this);
                            return;
                        }
                    }
                }
            }
        }
        Intrinsics.throwJavaNpe("Missing required view with ID: "
                .concat(getResources().getResourceName(missingId)));
        throw null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Back and escape are reported as unhandled without reaching the buttons, so the
        // activity's own key handling decides what they do.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }

        // With no focus inside, the key is consumed and only posts a focus request; the next key
        // then reaches the focused button.
        if (!hasFocus()) {
            postRequestFocus();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The focus request is posted so it runs after the visibility change has been applied.
        if (visibility == VISIBLE) {
            postRequestFocus();
        }
    }

    private void postRequestFocus() {
        post(this::requestFocus);
    }

    // Rethrows a checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception leaves as is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
