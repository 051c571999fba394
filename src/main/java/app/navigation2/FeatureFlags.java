package app.navigation2;

/**
 * Always enabled: isEnabled returns true without reading any state.
 */
public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
