package app.navigation2;

/**
 * Holds the same value as LegacyRouteKeys.target, but in a separate field; changing one leaves the
 * other.
 */
public abstract class RouteKeys {
    public static String target = "xg.k5";
}
