/*
 * Holds one public, non-final static string that any code may reassign.
 */
package app.booking;

public abstract class IntentKeys {
    public static String value = "nb.i";
}
