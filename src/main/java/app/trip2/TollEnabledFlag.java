/*
 * Always reports the toll feature as enabled, without checking any condition.
 */
package app.trip2;

public abstract class TollEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
