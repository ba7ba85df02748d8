/*
 * Opens the app's SharedPreferences lazily through SettingsInitializer(0) on the first getPrefs
 * call, then reuses that instance. AppContext.app must be set by then.
 */
package settings;

import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedPrefsHolder {
    public static final Lazy lazyPrefs;

    public static final SharedPreferences getPrefs() {
        return (SharedPreferences) lazyPrefs.getValue();
    }

    static {
        SettingsInitializer initializer = new SettingsInitializer(0);
        lazyPrefs = LazyKt.lazy(initializer);
    }
}
