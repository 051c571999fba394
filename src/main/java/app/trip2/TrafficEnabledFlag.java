/*
 * Always reports the traffic feature as enabled, without checking any condition.
 */
package app.trip2;

public abstract class TrafficEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
