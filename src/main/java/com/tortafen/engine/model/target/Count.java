/*
 * Wraps an int count in an immutable object, with static helpers for equality, hashing and text
 * that operate directly on the int value.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class Count {
    private final int value;

    public static final Count box_impl(int i) {
        return new Count(i);
    }

    /**
     * No range check is made, so zero and negative counts pass through as given.
     */
    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public String toString() {
        return toString_impl(this.value);
    }

    public Count(int i) {
        this.value = i;
    }

    public final int unbox_impl() {
        return this.value;
    }

    /**
     * Any non-Count argument, null included, gives false before the values are compared.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof Count)) {
            return false;
        }
        if (i != ((Count) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * Uses the count itself as the hash, so Count(7) hashes to 7.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    /**
     * Count(7) prints as Count(value=7).
     */
    public static String toString_impl(int i) {
        return "Count(value=" + i + ')';
    }

    public final int getValue() {
        return this.value;
    }
}
