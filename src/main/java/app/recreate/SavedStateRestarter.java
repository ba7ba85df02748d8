/*
 * Holds saved-state bookkeeping for a lifecycle owner and hooks itself to that owner once.
 * attach() must be called while the owner's lifecycle is still INITIALIZED. It runs the callback
 * and then registers a RestarterObserver, which keeps started in step with the owner's start and
 * stop events.
 */
package app.recreate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashMap;

import app.core.CrashDatabase;
import app.log.Logger;
import app.restore.SavedStateOwner;
import app.restore.SwitchTask;

public final class SavedStateRestarter {
    public final Object owner;
    public final SwitchTask callback;
    public final CrashDatabase components;
    public final LinkedHashMap providers;
    public Bundle restoredState;
    public boolean restored;
    public boolean started;
    public boolean attached;

    public SavedStateRestarter(final SavedStateOwner owner, final SwitchTask callback) {
        this.owner = owner;
        this.callback = callback;
        components = new CrashDatabase(22);
        providers = new LinkedHashMap();
        // Starts as true; the observer sets it to false on ON_STOP and back to true on ON_START.
        started = true;
    }

    public final void attach() {
        // Called in any later lifecycle state, attach() only logs a warning and returns without
        // attaching.
        if (!(((LifecycleOwner) owner).getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED)) {
            Logger.warn("Restarter must be created only during owner's initialization stage");
            return;
        }
        if (attached) {
            Logger.warn("SavedStateRegistry was already attached.");
        } else {
            callback.execute();
            ((LifecycleOwner) owner).getLifecycle().addObserver(new RestarterObserver(this));
            attached = true;
        }
    }
}
