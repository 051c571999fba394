/*
 * Keeps a resolution number as a typed wrapper over one final int. The static helpers hold the
 * logic for raw ints and the instance overrides forward the field to them, so a value boxed with
 * box_impl behaves the same as one built with the constructor.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * Resolution ID
 */
@Keep
public final class ResolutionIndex {
    private final int index;
    public ResolutionIndex(int index) {
        this.index = index;
    }

    public static final ResolutionIndex box_impl(int index) {
        return new ResolutionIndex(index);
    }

    public static int constructor_impl(int index) {
        return index;
    }

    /**
     * Returns false for null or any other class, including other wrappers holding the same int.
     */
    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof ResolutionIndex)) {
            return false;
        } else {
            return index == ((ResolutionIndex) other).unbox_impl();
        }
    }

    public static final boolean equals_impl0(int index, int other) {
        return index == other;
    }

    /**
     * The hash is the int itself, so a resolution of 2 hashes to 2.
     */
    public static int hashCode_impl(int index) {
        return Integer.hashCode(index);
    }

    public static String toString_impl(int index) {
        return "ResolutionIndex(index=" + index + ")";
    }


    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

    /**
     * Same result as unbox_impl; both return the stored field.
     */
    public final int getIndex() {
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
