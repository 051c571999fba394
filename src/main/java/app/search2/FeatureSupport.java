/*
 * Static support check that returns true unconditionally.
 */
package app.search2;

public abstract class FeatureSupport {

    public static boolean isSupported() {
        return true;
    }
}
