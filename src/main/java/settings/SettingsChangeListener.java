/*
 * Forwards changes to one setting into a coroutine channel. kind decides how target is read: 0 as
 * a BooleanPref, 1 as an IntPref, and any other value as a StringSetPref. Changes to other keys
 * are ignored.
 */
package settings;

import android.content.SharedPreferences;

import java.util.Set;

import kotlinx.coroutines.channels.SendChannel;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;
    public final SendChannel sink;

    public SettingsChangeListener(Object target, SendChannel sink, int kind) {
        this.kind = kind;
        this.target = target;
        this.sink = sink;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (kind) {
            case 0: {
                BooleanPref pref = (BooleanPref) target;
                if (Intrinsics.areEqual(key, pref.key)) {
                    Boolean result = pref.getValue();
                    // offer does not suspend, so this callback never blocks the preference
                    // thread.
                    sink.offer(result);
                }
                break;
            }
            case 1: {
                IntPref pref = (IntPref) target;
                if (Intrinsics.areEqual(key, pref.key)) {
                    Integer value = pref.getValue();
                    sink.offer(value);
                }
                break;
            }
            default: {
                StringSetPref pref = (StringSetPref) target;
                // Throws NullPointerException if target is null, before the key is tested.
                pref.getClass();
                // This branch matches the literal key favorites rather than a key taken from
                // target, so it only reacts to that setting.
                if (Intrinsics.areEqual(key, "favorites")) {
                    Set favorites = pref.getValue();
                    sink.offer(favorites);
                }
                break;
            }
        }
    }
}
