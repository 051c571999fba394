/*
 * Wraps one float scale factor in an immutable object. Its equals, hashCode and toString delegate
 * to static helpers that operate on the raw float.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class ScaleFactor {
    private final float factor;

    /**
     * Returns a newly allocated wrapper each time, and constructor_impl applies no checks.
     */
    public static final ScaleFactor box_impl(float f) {
        return new ScaleFactor(f);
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

    public ScaleFactor(float f) {
        this.factor = f;
    }

    public final float unbox_impl() {
        return this.factor;
    }

    /**
     * Compares with Float.compare, so NaN factors are equal to each other while 0.0f and -0.0f
     * differ, matching the hash.
     */
    public static boolean equals_impl(float f, Object obj) {
        if (!(obj instanceof ScaleFactor)) {
            return false;
        }
        if (Float.compare(f, ((ScaleFactor) obj).unbox_impl()) != 0) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(float f, float f2) {
        return Float.compare(f, f2) == 0;
    }

    /**
     * Float.hashCode hashes the float's bits, so equal bit patterns give equal hashes.
     */
    public static int hashCode_impl(float f) {
        return Float.hashCode(f);
    }

    /**
     * A factor of 2.0f prints as ScaleFactor(factor=2.0).
     */
    public static String toString_impl(float f) {
        return "ScaleFactor(factor=" + f + ')';
    }

    public final float getFactor() {
        return this.factor;
    }
}
