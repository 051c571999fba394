/*
 * Wraps one float mileage number in an immutable object. Equality, hashing and text are done by
 * static helpers on the raw float, which the instance methods call.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class RoadMileageNumber {
    private final float number;

    /**
     * Allocates a fresh wrapper on every call, without checking the float.
     */
    public static final RoadMileageNumber box_impl(float f) {
        return new RoadMileageNumber(f);
    }

    public static float constructor_impl(float f) {
        return f;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.number, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.number);
    }

    @Override
    public String toString() {
        return toString_impl(this.number);
    }

    public RoadMileageNumber(float f) {
        this.number = f;
    }

    public final float unbox_impl() {
        return this.number;
    }

    /**
     * Float.compare treats NaN as equal to NaN and keeps 0.0f apart from -0.0f, so these results
     * agree with Float.hashCode.
     */
    public static boolean equals_impl(float f, Object obj) {
        if (!(obj instanceof RoadMileageNumber)) {
            return false;
        }
        if (Float.compare(f, ((RoadMileageNumber) obj).unbox_impl()) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same Float.compare rule on two raw floats, so 0.0f and -0.0f compare unequal here
     * too.
     */
    public static final boolean equals_impl0(float f, float f2) {
        return Float.compare(f, f2) == 0;
    }

    public static int hashCode_impl(float f) {
        return Float.hashCode(f);
    }

    /**
     * A value of 12.5f prints as RoadMileageNumber(number=12.5).
     */
    public static String toString_impl(float f) {
        return "RoadMileageNumber(number=" + f + ')';
    }

    public final float getNumber() {
        return this.number;
    }
}
