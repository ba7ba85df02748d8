package settings;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of strings stored in the shared preferences, empty by default.
 */
public final class StringSetPref {
    public final String key;

    /**
     * Returns a copy: the set that SharedPreferences hands out must not be changed.
     */
    public Set<String> getValue() {
        return new HashSet<>(SharedPrefsHolder.getPrefs().getStringSet(this.key, Collections.emptySet()));
    }

    public void setValue(Set<String> newValue) {
        SharedPreferences.Editor edit = SharedPrefsHolder.getPrefs().edit();
        edit.putStringSet(this.key, new HashSet<>(newValue));
        edit.apply();
    }

    public StringSetPref(String key) {
        this.key = key;
    }
}
