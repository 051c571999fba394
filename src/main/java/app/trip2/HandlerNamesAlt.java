/*
 * Holds one mutable static handler-name string, equal to HandlerNames's value.
 */
package app.trip2;

public abstract class HandlerNamesAlt {
    public static String handlerNameAlt = "de.h4";
}
