/*
 * Wraps one int category id in an immutable object. The instance methods for equality, hashing and
 * printing forward to static helpers that take the id as a plain int.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class PoiCategoryId {
    private final int id;

    /**
     * Builds a new instance per call, so two boxes of one id are equal yet not the same object.
     */
    public static final PoiCategoryId box_impl(int i) {
        return new PoiCategoryId(i);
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

    public PoiCategoryId(int i) {
        this.id = i;
    }

    public final int unbox_impl() {
        return this.id;
    }

    /**
     * The instanceof check makes null and foreign types unequal before the ids are compared.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof PoiCategoryId)) {
            return false;
        }
        if (i != ((PoiCategoryId) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash is the id, so id 100 hashes to 100.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "PoiCategoryId(id=" + i + ')';
    }

    public final int getId() {
        return this.id;
    }
}
