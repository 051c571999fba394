/*
 * Holds one mutable static service-name string, equal to ServiceNamesAlt's value.
 */
package app.trip2;

public abstract class ServiceNames {
    public static String serviceName = "de.n3";
}
