package settings;

import android.content.SharedPreferences;

import functions.LazyValue;

/**
 * Opens the shared preferences on first use, not at class load.
 */
public abstract class SharedPrefsHolder {
    public static final LazyValue lazyPrefs;

    public static final SharedPreferences getPrefs() {
        return (SharedPreferences) lazyPrefs.get();
    }

    static {
        // kind 0 makes the initializer return the app's preferences.
        SettingsInitializer initializer = new SettingsInitializer(0);
        lazyPrefs = new LazyValue(initializer);
    }
}
