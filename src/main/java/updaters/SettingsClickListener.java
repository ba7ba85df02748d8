package updaters;

import android.util.Rational;
import android.view.View;

import com.evvitix.webviewtv.view.ChannelSettingsView;

import app.overlay.OverlayType;
import host.ViewModelHost;

/**
 * Clicks on the channel settings panel's buttons. The action is chosen by the button: 1 sets
 * 16:9, 2 sets 4:3, 3 opens the current source in the app's WebActivity, 4 opens the app
 * settings, 0 (the exit button) asks whether to exit.
 */
public final class SettingsClickListener implements View.OnClickListener {

    private final ChannelSettingsView view;
    private final int action;

    public SettingsClickListener(ChannelSettingsView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1 -> ChannelSettingsView.applyAspectRatio(view, new Rational(16, 9));
            case 2 -> ChannelSettingsView.applyAspectRatio(view, new Rational(4, 3));
            case 3 -> view.openSource(false);
            case 4 -> ViewModelHost.getHostOf(view).getAppIntegrityViewModel().mode.setValue(OverlayType.APP_SETTINGS);
            default -> ViewModelHost.getHostOf(view).getAppIntegrityViewModel().mode.setValue(OverlayType.EXIT_CONFIRM);
        }
    }
}
