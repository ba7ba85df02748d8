/*
 * A frame layout that pads its content away from a display cutout and publishes that cutout to the
 * window view model.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.markers.ControlMarker;
import host.ViewModelHost;

public final class UiLayout extends FrameLayout implements ControlMarker {

    public UiLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Display cutouts exist from API 28; on older versions, or with no cutout, the padding
        // stays unchanged and nothing is published.
        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                // Padding each side by the cutout's safe inset keeps children clear of it.
                this.setPadding(
                        cutout.getSafeInsetLeft(),
                        cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(),
                        cutout.getSafeInsetBottom()
                );
                ViewModelHost.getHostOf(this).getWindowViewModel().displayCutout.setValue(cutout);
            }
        }
        // The insets still go to the platform's default handling.
        return super.onApplyWindowInsets(insets);
    }

}
