/*
 * Wraps one int engine resolution index in an immutable object. The instance's equals, hashCode
 * and toString delegate to static helpers that act on the raw int.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class EngineResolutionIndex {
    private final int index;

    /**
     * Returns a new wrapper each time, so equal indexes may be different objects.
     */
    public static final EngineResolutionIndex box_impl(int i) {
        return new EngineResolutionIndex(i);
    }

    /**
     * Returns the index unchanged; negative or out-of-range values are not checked here.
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

    public EngineResolutionIndex(int i) {
        this.index = i;
    }

    public final int unbox_impl() {
        return this.index;
    }

    /**
     * A non-matching type or null returns false; otherwise the two ints decide.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof EngineResolutionIndex)) {
            return false;
        }
        if (i != ((EngineResolutionIndex) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * Hash is the index itself, so index 4 hashes to 4.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "EngineResolutionIndex(index=" + i + ')';
    }

    public final int getIndex() {
        return this.index;
    }
}
