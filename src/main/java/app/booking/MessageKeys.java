/*
 * Holds one public, non-final static string that any code may reassign.
 */
package app.booking;

public abstract class MessageKeys {
    public static String value = "nb.m";
}
