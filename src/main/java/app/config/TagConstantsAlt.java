/*
 * Holds one public static, non-final String field named tag, with a fixed initial value.
 */
package app.config;

public abstract class TagConstantsAlt {
    public static String tag = "yb.b";
}
