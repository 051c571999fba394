/*
 * Holds one public, mutable static string field, name, set at class load.
 */
package app.flags;

public abstract class ModuleNames {
    public static String name = "j8.a";

}
