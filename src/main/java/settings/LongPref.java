package settings;

import android.content.SharedPreferences;

/**
 * A long setting stored in the shared preferences, such as a time in milliseconds.
 */
public final class LongPref {
    public final String key;
    public final long defaultValue;

    public long getValue() {
        return SharedPrefsHolder.getPrefs().getLong(this.key, this.defaultValue);
    }

    public long value() {
        return getValue();
    }

    public void setValue(long newValue) {
        SharedPreferences.Editor edit = SharedPrefsHolder.getPrefs().edit();
        edit.putLong(this.key, newValue);
        edit.apply();
    }

    public LongPref(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Defaults to 0.
     */
    public LongPref(String key) {
        this(key, 0L);
    }
}
