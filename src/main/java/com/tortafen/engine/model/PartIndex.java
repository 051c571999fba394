/*
 * Types a part number as its own class around one immutable int. Equality, hashing and text form
 * are each done once in a static helper on the raw int, and the overridden Object methods reuse
 * those helpers with the stored field.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * Part ID
 */
@Keep
public final class PartIndex {
    private final int index;
    public PartIndex(int index) {
        this.index = index;
    }

    /**
     * Allocates a new object on every call, so two boxes of 5 are equal by equals but not by ==.
     */
    public final static PartIndex box_impl(int index) {
        return new PartIndex(index);
    }

    public static int constructor_impl(int index) {
        return index;
    }

    /**
     * Unboxes the other object and compares ints, so only a PartIndex with the same number counts
     * as equal.
     */
    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof PartIndex)) {
            return false;
        } else {
            return index == ((PartIndex) other).unbox_impl();
        }
    }

    /**
     * Compares two raw ints directly without creating any wrapper object.
     */
    public final static boolean equals_impl0(int index, int other) {
        return index == other;
    }

    public static int hashCode_impl(int index) {
        return Integer.hashCode(index);
    }

    public static String toString_impl(int index) {
        return "PartIndex(index=" + index + ")";
    }


    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

    public final int getPartIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(index);
    }

    @Override
    public String toString() {
        return toString_impl(index);
    }

    public final int unbox_impl() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        int value = index;
        return value;
    }
}
