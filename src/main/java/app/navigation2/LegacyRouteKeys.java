package app.navigation2;

/**
 * Public and not final, so a write here changes the value for every reader.
 */
public abstract class LegacyRouteKeys {
    public static String target = "xg.k5";
}
