/*
 * Wraps an int resource id in an immutable object, with static helpers doing equality, hashing and
 * text on the raw id.
 */
package com.tortafen.engine.model.target;

import androidx.annotation.Keep;

@Keep
public final class ResourceId {
    private final int id;

    public static final ResourceId box_impl(int i) {
        return new ResourceId(i);
    }

    /**
     * Accepts any int unchanged, so zero or negative ids are allowed through.
     */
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

    public ResourceId(int i) {
        this.id = i;
    }

    public final int unbox_impl() {
        return this.id;
    }

    /**
     * Returns true only for another ResourceId holding the same int; null yields false.
     */
    public static boolean equals_impl(int i, Object obj) {
        if (!(obj instanceof ResourceId)) {
            return false;
        }
        if (i != ((ResourceId) obj).unbox_impl()) {
            return false;
        }
        return true;
    }

    public static final boolean equals_impl0(int i, int i2) {
        return i == i2;
    }

    /**
     * The hash is the id itself, so id 8 hashes to 8.
     */
    public static int hashCode_impl(int i) {
        return i;
    }

    /**
     * Id 8 prints as ResourceId(id=8).
     */
    public static String toString_impl(int i) {
        return "ResourceId(id=" + i + ')';
    }

    public final int getId() {
        return this.id;
    }
}
