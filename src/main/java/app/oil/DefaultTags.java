/*
 * Holds a public, mutable static tag string that any caller can read or reassign.
 */
package app.oil;

public abstract class DefaultTags {
    public static String tag = "ud" + ".a";// TAG = ud.a
}
