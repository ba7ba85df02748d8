/*
 * Holds the app settings panel's views; the constructor stores each argument in its final field,
 * so a binding keeps the same views for its whole life.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of widget_settings: the settings list and the server announcement.
 */
public final class WidgetSettingsBinding {
    public final RecyclerView rvSettings;
    public final ImageView serverInfoImage;
    public final TextView serverInfoText;

    public WidgetSettingsBinding(RecyclerView rvSettings, ImageView serverInfoImage, TextView serverInfoText) {
        this.rvSettings = rvSettings;
        this.serverInfoImage = serverInfoImage;
        this.serverInfoText = serverInfoText;
    }
}
