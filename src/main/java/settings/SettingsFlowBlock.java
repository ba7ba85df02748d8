package settings;

import android.content.SharedPreferences;

import app.restore.SwitchTask;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * The block of callbackFlow for one setting: sends its current value, then every change, until
 * the flow is closed. kind is the SettingsChangeListener kind: 0 boolean, 1 int, 2 favorites.
 */
public final class SettingsFlowBlock implements Function2<ProducerScope<Object>, Continuation<? super kotlin.Unit>, Object> {
    public final Object pref;
    public final int kind;

    public SettingsFlowBlock(Object pref, int kind) {
        this.pref = pref;
        this.kind = kind;
    }

    @Override
    public Object invoke(ProducerScope<Object> scope, Continuation<? super kotlin.Unit> completion) {
        SettingsChangeListener listener = new SettingsChangeListener(pref, scope, kind);
        // Listens before reading, so that a change made meanwhile is not missed.
        SharedPreferences preferences = SharedPrefsHolder.getPrefs();
        preferences.registerOnSharedPreferenceChangeListener(listener);
        // The current value first, so that a combine over this flow emits before any change.
        Object value = kind == 0 ? ((BooleanPref) pref).getValue()
                : kind == 1 ? (Object) ((IntPref) pref).getValue() : ((StringSetPref) pref).getValue();
        scope.offer(value);
        // Suspends until the collector goes away; SwitchTask kinds 2 to 4 unregister the listener.
        return ProduceKt.awaitClose(scope, new SwitchTask(kind + 2, listener), completion);
    }
}
