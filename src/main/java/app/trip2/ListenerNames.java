/*
 * Holds one mutable static listener-name string, equal to ListenerNamesAlt's value.
 */
package app.trip2;

public abstract class ListenerNames {
    public static String listenerName = "de.q5";
}
