/*
 * Holds one mutable static adapter-name string, equal to AdapterNamesAlt's value.
 */
package app.trip2;

public abstract class AdapterNames {
    public static String adapterName = "de.v5";
}
