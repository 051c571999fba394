/*
 * Holds one mutable static provider-name string, equal to FeatureKeys's value.
 */
package app.trip2;

public abstract class ProviderNames {
    public static String providerName = "de.a6";
}
