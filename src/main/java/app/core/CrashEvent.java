/*
 * Immutable value describing one crash event: crash id, event type, timestamp, synced flag,
 * duration, reason and extra text. The constructor copies each argument unchanged, nulls included.
 */
package app.core;

public final class CrashEvent {
    public final String crashId;
    public final String eventType;
    public final long timestamp;
    public final boolean synced;
    public final long duration;
    public final String reason;
    public final String extra;
    public CrashEvent(String crashId, String eventType, long timestamp, boolean synced, long duration, String reason, String extra) {
        this.crashId = crashId;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.synced = synced;
        this.duration = duration;
        this.reason = reason;
        this.extra = extra;
    }
}
