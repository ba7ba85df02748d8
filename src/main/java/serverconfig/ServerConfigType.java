package serverconfig;

import com.evvitix.webviewtv.core.ServerConfig;

import reflect.TypeRef;

/**
 * The subclass keeps ServerConfig available at runtime as a decoding type.
 */
public final class ServerConfigType extends TypeRef<ServerConfig> {
}
