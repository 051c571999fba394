/*
 * Static availability check that returns true unconditionally.
 */
package app.search2;

public abstract class PlatformSupport {

    public static boolean isAvailable() {
        return true;
    }
}
