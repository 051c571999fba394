/*
 * Reports the car-info feature as enabled; the check unconditionally returns true.
 */
package app.carinfo;

public abstract class FeatureFlags {
    public static boolean isCarInfoEnabled() { return true; }
}
