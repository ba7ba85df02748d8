/*
 * Supplies the ServerConfig type token that the config parse and decode calls take.
 */
package serverconfig;

import com.evvitix.webviewtv.core.ServerConfig;

import com.google.gson.reflect.TypeToken;

public final class ServerConfigType extends TypeToken<ServerConfig> {
}
