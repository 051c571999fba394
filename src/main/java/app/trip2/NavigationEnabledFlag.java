/*
 * Always reports the navigation feature as enabled, without checking any condition.
 */
package app.trip2;

public abstract class NavigationEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
