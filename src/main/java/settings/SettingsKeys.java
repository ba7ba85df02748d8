package settings;

import androidx.appcompat.app.u620_2;
import androidx.appcompat.app.u7b1_2;

import defaults.UpdateTimeDefault;

import prefs.StringPref;

/**
 * 设置项存储
 */
public abstract class SettingsKeys {
    /**
     * The string arguments are the stored key names. Renaming one loses the saved value, and keys
     * must stay unique.
     */
    public static final StringPref lastChannel = new StringPref("last_channel");
    public static final StringPref uuid = new StringPref("uuid");
    public static final StringPref playlistUrl = new StringPref("playlist_url");
    public static final StringPref adapterUrl = new StringPref("adapter_url");

    /**
     * Only firstRun and noImageMode default to true. The other boolean settings default to false.
     */
    public static final BooleanPref firstRun = new BooleanPref("first_run", true);
    public static final BooleanPref channelKeyReversed = new BooleanPref("channel_key_reversed");
    public static final BooleanPref noImageMode = new BooleanPref("no_image_mode", true);
    public static final BooleanPref useX5 = new BooleanPref("use_x5");
    public static final BooleanPref fullscreenCompat = new BooleanPref("fullscreen_compat");
    public static final BooleanPref showFavoritesOnly = new BooleanPref("show_favorites_only");
    public static final BooleanPref autoFullscreen = new BooleanPref("auto_fullscreen");
    public static final BooleanPref pipEnabled = new BooleanPref("pip_enabled");
    public static final BooleanPref yspPriority = new BooleanPref("ysp_priority");

    public static final u620_2 leftRightButtonFunction = new u620_2("left_right_button_function");
    public static final u620_2 maxLoadingTime = new u620_2("max_loading_time");
    public static final u620_2 playlistUpdatePeriod = new u620_2(5, "playlist_update_period");
    public static final u620_2 playlistStyle = new u620_2(1, "playlist_style");
    public static final u620_2 channelSwitchStyle = new u620_2(1, "channel_switch_style");
    public static final u620_2 gestureFunction = new u620_2(2, "gesture_function");

    public static final androidx.recyclerview.widget.u52a_2 playlistLastUpdate = new androidx.recyclerview.widget.u52a_2("playlist_last_update", UpdateTimeDefault.VALUE);
    public static final androidx.recyclerview.widget.u52a_2 configLastUpdate = new androidx.recyclerview.widget.u52a_2("config_last_update");
    public static final androidx.recyclerview.widget.u52a_2 adapterLastUpdate = new androidx.recyclerview.widget.u52a_2("adapter_last_update");

    /**
     * SettingsChangeListener matches favorites changes by the fixed key "favorites".
     */
    public static final u7b1_2 favorites = new u7b1_2(26);
}
