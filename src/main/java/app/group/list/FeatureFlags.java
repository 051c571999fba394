/*
 * Offers one flag check that returns true in every case.
 */
package app.group.list;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
