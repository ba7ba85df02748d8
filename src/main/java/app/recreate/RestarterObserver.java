/*
 * Listens to the owner's lifecycle and copies it into the restarter's started flag, so the
 * restarter knows whether its owner is between ON_START and ON_STOP.
 */
package app.recreate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RestarterObserver implements LifecycleEventObserver {
    public final SavedStateRestarter restarter;

    public RestarterObserver(SavedStateRestarter restarter) {
        this.restarter = restarter;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source,
                               Lifecycle.Event event) {
        // Other lifecycle events leave the flag unchanged.
        if (event == Lifecycle.Event.ON_START) {
            restarter.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            restarter.started = false;
        }
    }
}
