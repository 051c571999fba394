/*
 * Reports a feature switch that is always on: isEnabled() returns true.
 */
package app.friendgroup.map;

public abstract class ConstantFlags {
    public static boolean isEnabled() {
        return true;
    }
}
