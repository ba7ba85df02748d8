/*
 * Holds the exit panel's views so code can reach them without looking each up; the constructor
 * stores each argument in the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of widget_exit_confirm.
 */
public final class WidgetExitConfirmBinding {
    public final View btnExit;
    public final View btnSettings;
    /**
     * The bundled logo, which the exit panel replaces with the server config's logo when that one
     * decodes.
     */
    public final ImageView ivLogo;
    public final TextView tvAppInfo;
    public final TextView tvSystemInfo;

    public WidgetExitConfirmBinding(View btnExit, View btnSettings, ImageView ivLogo, TextView tvAppInfo, TextView tvSystemInfo) {
        this.btnExit = btnExit;
        this.btnSettings = btnSettings;
        this.ivLogo = ivLogo;
        this.tvAppInfo = tvAppInfo;
        this.tvSystemInfo = tvSystemInfo;
    }
}
