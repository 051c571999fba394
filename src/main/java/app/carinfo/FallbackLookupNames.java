/*
 * Exposes one public, mutable static string holding a class name.
 */
package app.carinfo;

public abstract class FallbackLookupNames {
    public static String className = "wd.z4";
}
