/*
 * Captures the generic type List of Channel so that Gson can deserialize such lists despite type
 * erasure.
 */
package app.config;

import com.evvitix.webviewtv.core.Channel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class ChannelListType extends TypeToken<List<? extends Channel>> {
}
