/*
 * Wraps one int as an ad identifier so it is typed apart from other int IDs. The static *_impl
 * helpers do each operation on a raw int, and the instance methods pass the single final field to
 * them, so the object never changes after construction.
 */
package com.tortafen.engine.model;

import androidx.annotation.Keep;

/**
 * AD ID
 */
@Keep
public final class AdIndex {
    private final int index;
    public AdIndex(int index) {
        this.index = index;
    }

    public final static AdIndex box_impl(int index) {
        return new AdIndex(index);
    }

    public static int constructor_impl(int index) {
        return index;
    }

    /**
     * A different wrapper type never matches, even with the same int: comparing 3 against a
     * RouteIndex holding 3 fails the instanceof check and returns false, and so does null.
     */
    public static boolean equals_impl(int index, Object other) {
        if(!(other instanceof AdIndex)) {
            return false;
        } else {
            return index == ((AdIndex) other).unbox_impl();
        }
    }

    public final static boolean equals_impl0(int index, int other) {
        return index == other;
    }

    public static int hashCode_impl(int index) {
        // Integer.hashCode returns the int itself, so an index of 42 hashes to 42, which keeps
        // equal values with equal hashes.
        return Integer.hashCode(index);
    }

    public static String toString_impl(int index) {
        return "AdIndex(index=" + index + ")";
    }


    @Override
    public boolean equals(Object other) {
        return equals_impl(index, other);
    }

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
