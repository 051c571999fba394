/*
 * Immutable int wrapper, used as the lookup key for ad items and stored ad settings.
 */
package app.promo;

public class FeatureKey {
    private final int value;

    public FeatureKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
