/*
 * Exposes one public, mutable static class-name string, set to the same value as the fallback one.
 */
package app.carinfo;

public abstract class PrimaryLookupNames {
    public static String className = "wd.z4";
}
