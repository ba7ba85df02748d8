/*
 * Declares the app's persistent settings as static preference wrappers, each bound to a storage
 * key and, for some, an explicit default.
 */
package settings;

import app.build.BuildTime;

import prefs.StringPref;

/**
 * 设置项存储
 */
public abstract class SettingsKeys {
    /**
     * String settings default to the empty string.
     */
    public static final StringPref lastChannel = new StringPref("last_channel");
    public static final StringPref uuid = new StringPref("uuid");
    public static final StringPref playlistUrl = new StringPref("playlist_url");
    public static final StringPref adapterUrl = new StringPref("adapter_url");

    /**
     * Booleans default to false, except firstRun and noImageMode, which start true.
     */
    public static final BooleanPref firstRun = new BooleanPref("first_run", true);
    public static final BooleanPref channelKeyReversed = new BooleanPref("channel_key_reversed");
    public static final BooleanPref noImageMode = new BooleanPref("no_image_mode", true);
    public static final BooleanPref useX5 = new BooleanPref("use_x5");
    public static final BooleanPref fullscreenCompat = new BooleanPref("fullscreen_compat");
    /**
     * ChannelRepository reads this setting to choose between only favorites and favorites followed
     * by all channels.
     */
    public static final BooleanPref showFavoritesOnly = new BooleanPref("show_favorites_only");
    public static final BooleanPref autoFullscreen = new BooleanPref("auto_fullscreen");
    public static final BooleanPref pipEnabled = new BooleanPref("pip_enabled");
    public static final BooleanPref yspPriority = new BooleanPref("ysp_priority");

    public static final IntPref leftRightButtonFunction = new IntPref("left_right_button_function");
    public static final IntPref maxLoadingTime = new IntPref("max_loading_time");
    /**
     * These IntPref constructors take an extra first argument before the key.
     */
    public static final IntPref playlistUpdatePeriod = new IntPref(5, "playlist_update_period");
    public static final IntPref playlistStyle = new IntPref(1, "playlist_style");
    public static final IntPref channelSwitchStyle = new IntPref(1, "channel_switch_style");
    public static final IntPref gestureFunction = new IntPref(2, "gesture_function");

    /**
     * Only this LongPref gets a second argument, BuildTime.timestamp.
     */
    public static final LongPref playlistLastUpdate = new LongPref("playlist_last_update", BuildTime.timestamp);
    public static final LongPref configLastUpdate = new LongPref("config_last_update");
    public static final LongPref adapterLastUpdate = new LongPref("adapter_last_update");

    /**
     * Entries are stored as group,name pairs. SettingsChangeListener matches the literal key
     * favorites, so this key must stay as it is. Changing any key here orphans values already
     * saved under the old one.
     */
    public static final StringSetPref favorites = new StringSetPref("favorites");
}
