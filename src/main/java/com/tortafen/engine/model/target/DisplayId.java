/*
 * Wraps one int display id in an immutable object. Equality, hash and string form are computed by
 * static helpers on the raw int, which the instance methods call.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class DisplayId {
    private final int id;

    /**
     * Allocates on every call, so identity checks with == between boxed ids are unreliable.
     */
    public static final DisplayId box_impl(int i) {
        return new DisplayId(i);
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

    public DisplayId(int i) {
        this.id = i;
    }

    public final int unbox_impl() {
        return this.id;
    }

    /**
     * Equal only to another DisplayId with the same int; other types and null give false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof DisplayId)) {
            return false;
        }
        if (i != ((DisplayId) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The id is its own hash, so id 2 hashes to 2.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    public static String toString_impl(int i) {
        return "DisplayId(id=" + i + ')';
    }

    public final int getId() {
        return this.id;
    }
}
