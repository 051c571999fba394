/*
 * Holds one mutable static feature-key string, equal to ProviderNames's value.
 */
package app.trip2;

public abstract class FeatureKeys {
    public static String featureKey = "de.a6";
}
