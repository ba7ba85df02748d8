package settings;

import android.content.SharedPreferences;

import androidx.appcompat.app.u620_2;
import androidx.appcompat.app.u7b1_2;

import java.util.Set;

import channels.SendPort;

import lang.Equality;

/**
 * Forwards one setting's new value to sink. kind selects how target is read.
 */
public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int kind;
    public final Object target;
    public final SendPort sink;

    public SettingsChangeListener(Object target, SendPort sink, int kind) {
        this.kind = kind;
        this.target = target;
        this.sink = sink;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (kind) {
            case 0: {
                BooleanPref pref = (BooleanPref) target;
                if (Equality.areEqual(key, pref.key)) {
                    Boolean result = pref.getValue();
                    // trySend does not suspend, so this callback never blocks the preference
                    // thread.
                    sink.trySend(result);
                }
                break;
            }
            case 1: {
                u620_2 pref = (u620_2) target;
                if (Equality.areEqual(key, (String) pref.Ԩ)) {
                    Integer value = pref.ֈ();
                    sink.trySend(value);
                }
                break;
            }
            default: {
                u7b1_2 pref = (u7b1_2) target;
                pref.getClass();
                // This branch matches only the literal key "favorites", whatever target is.
                if (Equality.areEqual(key, "favorites")) {
                    Set favorites = pref.ސ();
                    sink.trySend(favorites);
                }
                break;
            }
        }
    }
}
