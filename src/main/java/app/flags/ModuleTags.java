/*
 * Holds one public, mutable static string field, tag, set at class load.
 */
package app.flags;

public abstract class ModuleTags {
    public static String tag = "j8.a";
}
