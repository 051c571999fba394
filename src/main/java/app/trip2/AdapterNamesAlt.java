/*
 * Holds one mutable static adapter-name string, equal to AdapterNames's value.
 */
package app.trip2;

public abstract class AdapterNamesAlt {
    public static String adapterNameAlt = "de.v5";
}
