package settings;

import android.content.SharedPreferences;

/**
 * An int setting stored in the shared preferences.
 */
public final class IntPref {
    public final String key;
    public final int defaultValue;

    public int getValue() {
        return SharedPrefsHolder.getPrefs().getInt(this.key, this.defaultValue);
    }

    // The other names the callers read it by.
    public int getInt() {
        return getValue();
    }

    public int value() {
        return getValue();
    }

    public void setValue(int newValue) {
        SharedPreferences.Editor edit = SharedPrefsHolder.getPrefs().edit();
        edit.putInt(this.key, newValue);
        edit.apply();
    }

    public IntPref(int defaultValue, String key) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Defaults to 0.
     */
    public IntPref(String key) {
        this(0, key);
    }
}
