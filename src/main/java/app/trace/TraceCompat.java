/*
 * Reports whether system tracing is enabled by asking android.os.Trace.
 */
package app.trace;

import android.os.Trace;

public abstract class TraceCompat {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
