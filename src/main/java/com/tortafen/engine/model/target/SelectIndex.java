/*
 * Wraps an int selection index in an immutable object, with static helpers for equality, hashing
 * and text on the raw int.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class SelectIndex {
    private final int index;

    /**
     * Each call allocates, so two boxes of index 0 are equal but not identical.
     */
    public static final SelectIndex box_impl(int i) {
        return new SelectIndex(i);
    }

    /**
     * Passes the index straight through, so -1 or any other int is accepted.
     */
    public static int constructor_impl(int i) {
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.index, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.index);
    }

    @Override
    public String toString() {
        return toString_impl(this.index);
    }

    public SelectIndex(int i) {
        this.index = i;
    }

    public final int unbox_impl() {
        return this.index;
    }

    /**
     * Another type or null returns false; two SelectIndex objects are equal when their ints match.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof SelectIndex)) {
            return false;
        }
        if (i != ((SelectIndex) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash is the index itself, so index 3 hashes to 3.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "SelectIndex(index=" + i + ')';
    }

    public final int getIndex() {
        return this.index;
    }
}
