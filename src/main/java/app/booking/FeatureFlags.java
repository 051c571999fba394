/*
 * Reports the feature as always enabled, since isEnabled has no condition.
 */
package app.booking;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
