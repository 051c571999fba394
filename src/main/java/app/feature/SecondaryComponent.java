/*
 * Holds a static string tag, assigned once when the class initializes.
 */
package app.feature;

public abstract class SecondaryComponent {
    public static String tag;

    static {
        tag = "ob.c";
    }
}
