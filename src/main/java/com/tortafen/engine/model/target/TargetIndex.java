/*
 * Wraps an int target index in an immutable object, with static helpers that give equality, hash
 * and text from the raw int.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class TargetIndex {
    private final int index;

    /**
     * Creates a new instance on each call, so boxed indexes should be compared with equals.
     */
    public static final TargetIndex box_impl(int i) {
        return new TargetIndex(i);
    }

    /**
     * Returns the index unchanged; no bounds are enforced here.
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

    public TargetIndex(int i) {
        this.index = i;
    }

    public final int unbox_impl() {
        return this.index;
    }

    /**
     * Null or an object of another class yields false; otherwise the two ints are compared.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof TargetIndex)) {
            return false;
        }
        if (i != ((TargetIndex) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash is the index, so index 6 hashes to 6.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "TargetIndex(index=" + i + ')';
    }

    public final int getIndex() {
        return this.index;
    }
}
