/*
 * Holds one mutable static service-name string, equal to ServiceNames's value.
 */
package app.trip2;

public abstract class ServiceNamesAlt {
    public static String serviceNameAlt = "de.n3";
}
