/*
 * Mutable trip record: name and timestamp go through getters and setters, while origin,
 * destination and distance are public fields read and written directly, with no checks on any
 * value.
 */
package app.navi.route;

/**
 * 行程記錄
 */
public final class TripRecord {

    private String name;
    private long timestamp;
    public String origin;
    public String destination;
    public long distance;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
