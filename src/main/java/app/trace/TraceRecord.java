package app.trace;

import java.util.HashMap;

/**
 * Plain mutable holder; every field starts as zero or null.
 */
public final class TraceRecord {
    public long startTime;
    public long duration;
    public String name;
    public HashMap attributes;
}
