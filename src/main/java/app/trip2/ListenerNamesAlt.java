/*
 * Holds one mutable static listener-name string, equal to ListenerNames's value.
 */
package app.trip2;

public abstract class ListenerNamesAlt {
    public static String listenerNameAlt = "de.q5";
}
