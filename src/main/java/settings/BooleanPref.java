/*
 * Wraps one boolean key in the app's SharedPreferences. Every getter reads the stored value
 * afresh, and setValue writes with apply.
 */
package settings;

import android.content.SharedPreferences;

public final class BooleanPref {
    public String key;
    public boolean defaultValue;

    public boolean getValue() {
        return SharedPrefsHolder.getPrefs().getBoolean(this.key, this.defaultValue);
    }

    // The other names the callers read it by.
    public boolean isEnabled() {
        return getValue();
    }

    public boolean get() {
        return getValue();
    }

    public boolean getBoolean() {
        return getValue();
    }

    public void setValue(boolean newValue) {
        SharedPreferences.Editor edit = SharedPrefsHolder.getPrefs().edit();
        edit.putBoolean(this.key, newValue);
        edit.apply();
    }

    public BooleanPref(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * With this constructor, a missing key reads as false.
     */
    public BooleanPref(String key) {
        this.key = key;
        this.defaultValue = false;
    }

    /**
     * Leaves key null and the default false until the public fields are assigned.
     */
    public BooleanPref() {
    }
}
