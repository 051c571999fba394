/*
 * Reports a feature flag; the shown check always returns true.
 */
package app.content;

public abstract class FeatureToggle {

    public static boolean isEnabled() {
        return true;
    }

}
