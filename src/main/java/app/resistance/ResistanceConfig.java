package app.resistance;

import kotlin.ranges.RangesKt;

/**
 * Configuration of resistance that allows to have different dragging factor when scroll is in
 * under-scrolling and in over-scrolling states.
 *
 * @param basis The amplitude of the sine-shaped resistance curve.
 * @param factorAtMin The dragging resistance factor when under-scrolling.
 * @param factorAtMax The dragging resistance factor when over-scrolling.
 */

public final class ResistanceConfig {

    private final float basis;

    private final float factorAtMin;

    private final float factorAtMax;

    public ResistanceConfig(float basis, float factorAtMin, float factorAtMax) {
        this.basis = basis;
        this.factorAtMin = factorAtMin;
        this.factorAtMax = factorAtMax;
    }

    /**
     * The result follows a sine of the normalized offset, so its magnitude never exceeds basis /
     * factor.
     */
    public final float calculateResistance(float offsetFromBounds) {

        // Negative offsets use factorAtMin; zero and positive offsets use factorAtMax.
        float factor = offsetFromBounds < 0 ? this.factorAtMin : this.factorAtMax;

        // A zero factor turns resistance off and also keeps the division below from dividing by
        // zero.
        if (factor == 0) {

            return 0;
        }

        float normalizedOffset = RangesKt.coerceIn(offsetFromBounds / basis, -1f, 1f);

        // Example: with basis 100, factor 2 and a normalized offset of 0.5, the result is 50 *
        // sin(pi/4) ≈ 35.4.
        return ( basis / factor) * (float) Math.sin(normalizedOffset * 3.1415927F / 2);
    }

    @Override
    public boolean equals(Object other) {

        if (this == other) return true;

        if (!(other instanceof ResistanceConfig)) return false;

        ResistanceConfig config = (ResistanceConfig) other;

        // Field-wise equality; hashCode combines the same three fields.
        return this.basis == config.basis && this.factorAtMin == config.factorAtMin && this.factorAtMax == config.factorAtMax;
    }

    @Override
    public int hashCode() {

        int result = Float.hashCode(this.basis);

        result = 31 * result + Float.hashCode(this.factorAtMin);

        result = 31 * result + Float.hashCode(this.factorAtMax);

        return result;
    }

    @Override
    public String toString() {

        return "ResistanceConfig(basis=" + this.basis + ", factorAtMin=" + this.factorAtMin + ", factorAtMax=" + this.factorAtMax +")";
    }
}
