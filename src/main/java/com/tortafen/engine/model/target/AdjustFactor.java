/*
 * Wraps one float adjust factor in an immutable object, and its instance methods delegate to
 * static helpers that work on the raw float.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class AdjustFactor {
    private final float factor;

    /**
     * Each call allocates a fresh wrapper, and constructor_impl passes the float through
     * unchecked.
     */
    public static final AdjustFactor box_impl(float f) {
        return new AdjustFactor(f);
    }

    public static float constructor_impl(float f) {
        return f;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.factor, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.factor);
    }

    @Override
    public String toString() {
        return toString_impl(this.factor);
    }

    public AdjustFactor(float f) {
        this.factor = f;
    }

    public final float unbox_impl() {
        return this.factor;
    }

    /**
     * Uses Float.compare rather than ==, so NaN equals NaN while 0.0f and -0.0f are unequal, which
     * matches Float.hashCode below.
     */
    public static boolean equals_impl(float f, Object obj) {
        if (!(obj instanceof AdjustFactor)) {
            return false;
        }
        if (Float.compare(f, ((AdjustFactor) obj).unbox_impl()) != 0) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(float f, float f2) {
        return Float.compare(f, f2) == 0;
    }

    public static int hashCode_impl(float f) {
        return Float.hashCode(f);
    }

    /**
     * A factor of 1.5f renders as AdjustFactor(factor=1.5).
     */
    public static String toString_impl(float f) {
        return "AdjustFactor(factor=" + f + ')';
    }

    public final float getFactor() {
        return this.factor;
    }
}
