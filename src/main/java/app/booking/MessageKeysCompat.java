/*
 * Holds the same value as MessageKeys in a separate field that can change independently.
 */
package app.booking;

public abstract class MessageKeysCompat {
    public static String value = "nb.m";
}
