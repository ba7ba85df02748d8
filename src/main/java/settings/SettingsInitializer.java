/*
 * Bundles three no-argument actions behind one Function0, selected by kind. 0 opens the app's
 * default SharedPreferences for SharedPrefsHolder, and 1 forces a playlist refresh. Any other
 * value switches to the developer playlist from the server config, if one is set. Each non-zero
 * branch returns Unit.
 */
package settings;

import android.content.SharedPreferences;

import com.evvitix.webviewtv.app.LiveApplication;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.AppSettingsView;

import java.io.File;

import kotlin.jvm.functions.Function0;

import app.config.PlaylistLoader;

import kotlin.Unit;

import app.context.AppContext;

import serverconfig.ServerConfigStore;

import app.util.AppUtils;

public final class SettingsInitializer implements Function0 {
    public final int kind;

    public SettingsInitializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int which = kind;

        switch (which) {
            case 0: {
                // Default shared preferences of the application
                LiveApplication localContext = AppContext.app;
                // The package name plus _preferences, opened with mode 0 (MODE_PRIVATE), is the
                // file Android's default preferences use.
                String name = localContext.getPackageName() + "_preferences";

                SharedPreferences preferences = localContext.getSharedPreferences(name, 0);
                return preferences;
            }
            case 1: {
                Unit unit = Unit.INSTANCE;
                PlaylistLoader loader = PlaylistLoader.instance;
                PlaylistLoader.forceRefresh(true);
                return unit;
            }
            default: {
                // Switch to the developer playlist when the server config provides one
                Unit unit = Unit.INSTANCE;
                File configFile = ServerConfigStore.configFile;
                String developerPlaylistUrl = ServerConfigStore.getConfig().getDeveloperPlaylistUrl();
                // A missing URL becomes the empty string, which the length test treats as nothing
                // to switch to.
                if (developerPlaylistUrl == null) {
                    developerPlaylistUrl = "";
                }

                CharSequence it = developerPlaylistUrl;
                if (it.length() > 0) {
                    PlaylistLoader loader = PlaylistLoader.instance;
                    // The URL is stored before forceRefresh, so the refresh starts after the new
                    // setting is in place.
                    SettingsKeys.playlistUrl.setValue(developerPlaylistUrl);
                    PlaylistLoader.forceRefresh(true);
                    AppUtils.showToast(R.string.switch_to_developer_list);
                }

                return unit;
            }
        }
    }
}
