/*
 * Holds the same value as IntentKeys in a separate field that can change independently.
 */
package app.booking;

public abstract class IntentKeysCompat {
    public static String value = "nb.i";
}
