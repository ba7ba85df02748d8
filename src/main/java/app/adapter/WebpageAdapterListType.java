/*
 * Gson type token for reading a JSON list of WebpageAdapter entries.
 */
package app.adapter;

import com.evvitix.webviewtv.core.WebpageAdapter;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class WebpageAdapterListType extends TypeToken<List<? extends WebpageAdapter>> {}
