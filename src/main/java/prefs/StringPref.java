/*
 * Wraps one string key in the app's SharedPreferences. Reads query the preferences on every call,
 * and writes use apply, so a new value is visible at once and saved to disk in the background.
 */
package prefs;

import android.content.SharedPreferences;

import settings.SharedPrefsHolder;

public final class StringPref {
    public final String key;

    public final String defaultValue;

    public String getValue() {
        String value = SharedPrefsHolder.getPrefs().getString(this.key, this.defaultValue);
        return value;
    }

    public String value() {
        return getValue();
    }

    public void set(String newValue) {
        setValue(newValue);
    }

    public void setValue(String newValue) {
        SharedPreferences.Editor edit = SharedPrefsHolder.getPrefs().edit();
        edit.putString(this.key, newValue);
        edit.apply();
    }

    public StringPref(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Without an explicit default, a missing key reads as the empty string.
     */
    public StringPref(String key) {
        this.key = key;
        this.defaultValue = "";
    }
}
