/*
 * Wraps one int brand id in an immutable object. The overridden equals, hashCode and toString all
 * route through static helpers that take the raw id.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class BrandId {
    private final int id;

    /**
     * Creates a distinct instance per call, so two boxes of the same id are equal but not
     * identical.
     */
    public static final BrandId box_impl(int i) {
        return new BrandId(i);
    }

    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.id, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.id);
    }

    @Override
    public String toString() {
        return toString_impl(this.id);
    }

    public BrandId(int i) {
        this.id = i;
    }

    public final int unbox_impl() {
        return this.id;
    }

    /**
     * Matches only another BrandId carrying the same int, and null falls through the instanceof
     * check to false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof BrandId)) {
            return false;
        }
        if (i != ((BrandId) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    /**
     * Compares two raw ids without creating wrappers.
     */
    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "BrandId(id=" + i + ')';
    }

    public final int getId() {
        return this.id;
    }
}
