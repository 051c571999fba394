/*
 * Feature switch whose isEnabled check always returns true, with no conditions.
 */
package app.feature;

public abstract class Feature {

    public static boolean isEnabled() {
        return true;
    }
}
