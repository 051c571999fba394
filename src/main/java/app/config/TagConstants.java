/*
 * Holds one public static, non-final String field named tag, with a fixed initial value.
 */
package app.config;

abstract public class TagConstants {
    public static String tag = "yb.b";
}
