/*
 * Mutable holder for one t_sla row; toString prints uuid, time and data for logging.
 */
package app.core;

public final class SlaData {
    public long time;
    public String uuid;
    public String data;

    @Override
    public final String toString() {
        return "SLAData{uuid='" + this.uuid + '\'' + ", time=" + this.time + ", data='" + this.data + '\'' + '}';
    }
}
