package updaters;

import android.view.View;

import com.evvitix.webviewtv.view.ChannelSettingsView;

/**
 * Long press on the open-source button: opens the current source in an external browser (a click
 * opens it in the app's own WebActivity).
 */
public final class SourceLongClickListener implements View.OnLongClickListener {

    private final ChannelSettingsView view;

    public SourceLongClickListener(ChannelSettingsView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        view.openSource(true);
        return true;
    }
}
