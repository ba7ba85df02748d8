/*
 * Loads the server configuration once, at class initialization, and keeps it in configState for
 * getConfig. It first parses server_config.dat from the app's files directory. On any exception it
 * resets configLastUpdate to 0 and decodes the bundled asset of the same name instead. A failure
 * in that fallback escapes the static block and fails class initialization.
 */
package serverconfig;

import android.content.Context;

import com.evvitix.webviewtv.core.ServerConfig;

import java.io.File;
import java.io.InputStream;

import codec.DataCodec;

import app.playlist.loader.PlaylistLoader;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.context.AppContext;

import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

import settings.SettingsKeys;

public final class ServerConfigStore {
    public static final File configFile;
    public static final ServerConfigType configType;
    public static final MutableStateFlow<ServerConfig> configState;

    public static final ServerConfig getConfig() {
        return (ServerConfig) configState.getValue();
    }

    static {
        try {
            Context context = AppContext.app;
            File filesDir = context.getFilesDir();
            configFile = new File(filesDir, "server_config.dat");
            configType = new ServerConfigType();
            ServerConfig config;
            try {
                config = PlaylistLoader.parse(FilesKt.readBytes(configFile), configType);
            } catch (Exception ex) {
                ex.getMessage();

                // Fall back to the bundled default config
                SettingsKeys.configLastUpdate.setValue(0L);
                Context assetContext = AppContext.app;
                InputStream defaultData = assetContext.getAssets().open("server_config.dat");
                byte[] bytes;
                // Try-with-resources on the existing stream closes the asset even if reading
                // fails.
                try (defaultData) {
                    bytes = ByteStreamsKt.readBytes(defaultData);
                }
                DataCodec codec = DataCodec.INSTANCE;
                config = (ServerConfig) DataCodec.decode(bytes, configType);
            }

            configState = StateFlowKt.MutableStateFlow(config);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Generic throws trick that lets a checked exception such as IOException leave the static
     * block without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
