/*
 * Holds one mutable static handler-name string, equal to HandlerNamesAlt's value.
 */
package app.trip2;

public abstract class HandlerNames {
    public static String handlerName = "de.h4";
}
